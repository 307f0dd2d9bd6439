package com.quavevel.editor.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quavevel.editor.button.AbstractWobbleView;

import java.util.ArrayList;

/*
 *  Wobble Filter
 *  
 *  This view passes user touches on to the wobbles in the given list,
 *  starting with the last one.
 */
public class FilterView extends View
{
    /**
     * Held by reference, not copied, so wobbles added by the owner are seen here.
     */
    private ArrayList wobbles;

    /**
     * Null is rejected. An empty list is allowed: no wobble gets touches and events are not
     * consumed.
     */
    private void setWobbles(Context context, ArrayList wobbles)
    {
        if (wobbles == null)
        {
            throw new IllegalArgumentException();
        }

        // Keep the wobble list
        this.wobbles = wobbles;
    }

    public FilterView(Context context, AttributeSet xml, int styleDef, ArrayList wobbles)
    {
        super(context, xml, styleDef);
        this.setWobbles(context, wobbles);
    }

    public FilterView(Context context, AttributeSet xml, ArrayList wobbles)
    {
        super(context, xml);
        this.setWobbles(context, wobbles);
    }

    public FilterView(Context context, ArrayList wobbles)
    {
        super(context);
        this.setWobbles(context, wobbles);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // For each wobble
        for (int nameCount = this.wobbles.size(); nameCount > 0; nameCount--)
        {
            // Reverse Ordering
            AbstractWobbleView item = (AbstractWobbleView) this.wobbles.get(nameCount - 1);

            // Check for match
            if (item.onTouchEvent(event))
            {
                // The first wobble that consumes the event stops the walk; earlier ones are not
                // asked.
                return true;
            }
        }

        // Unconsumed, so the event can reach views below this one.
        return false;
    }
}
