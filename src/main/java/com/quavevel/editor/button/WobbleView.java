/*
 * Wobble built on ParentWobbleView that takes a ScaleDetector, and in each constructor replaces
 * the hit checker with a zero-sized CircleBounds through the parent's setButtonChecker.
 */
package com.quavevel.editor.button;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.CircleBounds;
import unnamed.WobbleContainer;
import unnamed.ScaleDetector;

public class WobbleView extends ParentWobbleView
{
    public WobbleView(Context context, AttributeSet attrs, int defStyle, WobbleContainer result, ScaleDetector scaler, int baseWidth, int baseHeight)
    {
        super(context, attrs, defStyle, result, scaler, baseWidth, baseHeight);
        super.setButtonChecker(new CircleBounds(0, 0, 0, 0));
    }

    /**
     * This overload and the next take height before width, unlike the first, and pass them on in
     * that order.
     */
    public WobbleView(Context context, AttributeSet attrs, WobbleContainer result, ScaleDetector scaler, int baseHeight, int baseWidth)
    {
        super(context, attrs, result, scaler, baseHeight, baseWidth);
        super.setButtonChecker(new CircleBounds(0, 0, 0, 0));
    }

    public WobbleView(Context context, WobbleContainer result, ScaleDetector scaler, int baseHeight, int baseWidth)
    {
        super(context, result, scaler, baseHeight, baseWidth);
        super.setButtonChecker(new CircleBounds(0, 0, 0, 0));
    }
}
