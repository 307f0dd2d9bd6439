/*
 * Single-touch wobble with a circular hit area; each constructor hands its sizes to
 * ParentSingleTouchWobbleView and then installs the checker.
 */
package com.quavevel.editor.button;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.CircleBounds;
import unnamed.WobbleContainer;

/*
 *  Single touch wobble button.
 */
public class SingleTouchWobbleView extends ParentSingleTouchWobbleView
{
    public SingleTouchWobbleView(Context context, AttributeSet attrs, int defStyle, WobbleContainer result, int baseWidth, int baseHeight, int baseOffset, float maxBoundX, float maxBoundY)
    {
        super(context, attrs, defStyle, result, baseWidth, baseHeight, baseOffset);
        // Every overload installs the same zero-sized CircleBounds, so each instance ends
        // construction with a circular checker.
        this.setButtonChecker(new CircleBounds(0, 0, 0, 0));
    }

    public SingleTouchWobbleView(Context context, AttributeSet attrs, WobbleContainer result, int baseWidth, int baseHeight, int baseOffset, float maxBoundX, float maxBoundY)
    {
        super(context, attrs, result, baseWidth, baseHeight, baseOffset);
        this.setButtonChecker(new CircleBounds(0, 0, 0, 0));
    }

    public SingleTouchWobbleView(Context context, WobbleContainer result, int maxBoundX, int maxBoundY, int baseWidth)
    {
        super(context, result, maxBoundX, maxBoundY, baseWidth);
        this.setButtonChecker(new CircleBounds(0, 0, 0, 0));
    }
}
