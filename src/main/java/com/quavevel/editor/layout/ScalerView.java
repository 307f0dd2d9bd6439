/*
 * Full-size view that sends every touch it receives to a ScaleDetector whose listener is given
 * this view. It keeps the wobble list it was built with, and the static getWobbles hands that list
 * to any caller holding the view.
 */
package com.quavevel.editor.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

import unnamed.ScaleDetector;
import unnamed.ScaleListener;

/*
 *  Scaler View
 *  
 *  A mediator view that passes touch events to a scale detector.
 *  
 *  This view has an array of wobble objects.
 */
public class ScalerView extends android.view.View
{
    private ScaleDetector scaler;
    /**
     * WobblesLayout passes its own list, so wobbles it adds or removes show up here.
     */
    private ArrayList wobbles;

    private void init(Context context, ArrayList wobbles)
    {
        // create Scaler
        this.scaler = new ScaleDetector(context.getApplicationContext(), new ScaleListener(this, null));

        // set wobbles
        this.wobbles = wobbles;
    }

    public ScalerView(Context context, AttributeSet xml, int styleDef, ArrayList wobbles)
    {
        super(context, xml, styleDef);
        this.init(context, wobbles);
    }

    public ScalerView(Context context, AttributeSet xml, ArrayList wobbles)
    {
        super(context, xml);
        this.init(context, wobbles);
    }

    public ScalerView(Context context, ArrayList wobbles)
    {
        super(context);
        this.init(context, wobbles);
    }

    public static ArrayList getWobbles(ScalerView layout)
    {
        return layout.wobbles;
    }

    public ScaleDetector getScaler()
    {
        return this.scaler;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The detector's result decides whether the event counts as consumed by this view.
        return this.scaler.onTouchEvent(event);
    }
}
