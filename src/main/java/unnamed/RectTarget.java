package unnamed;

public class RectTarget
    implements MotionListener
{

    /**
     * Arguments are left, top, right, bottom.
     */
    public RectTarget(float f, float f1, float f2, float f3)
    {
        left = f;
        top = f1;
        right = f2;
        bottom = f3;
    }

    // Moves the left edge, keeping the width
    @Override
    public void onRoll(float f)
    {
        // With left 10 and right 30, onRoll(15) gives left 15 and right 35.
        right = right - (left - f);
        left = f;
    }

    @Override
    public void onSpin(float f)
    {
        // Height becomes f; the top edge stays.
        bottom = top + f;
    }

    @Override
    public boolean onTap(float f, float f1)
    {
        // Strict comparisons: a tap exactly on an edge misses.
        return f > left && f < right && f1 > top && f1 < bottom;
    }

    @Override
    public void onZoom(float f)
    {
        // Width becomes f; the left edge stays.
        right = left + f;
    }

    // Moves the top edge, keeping the height
    @Override
    public void onPitch(float f)
    {
        bottom = bottom - (top - f);
        top = f;
    }

    private float left;
    private float top;
    private float right;
    private float bottom;
}
