package unnamed;

public class RectTarget
    implements MotionListener
{

    /**
     * Arguments are left, top, right, bottom.
     */
    public RectTarget(float left, float top, float right, float bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    // Moves the left edge, keeping the width
    @Override
    public void onMoveX(float x)
    {
        // With left 10 and right 30, onMoveX(15) gives left 15 and right 35.
        right = right - (left - x);
        left = x;
    }

    @Override
    public void onResizeHeight(float height)
    {
        // The top edge stays.
        bottom = top + height;
    }

    @Override
    public boolean onTap(float x, float y)
    {
        // Strict comparisons: a tap exactly on an edge misses.
        return x > left && x < right && y > top && y < bottom;
    }

    @Override
    public void onResizeWidth(float width)
    {
        // The left edge stays.
        right = left + width;
    }

    // Moves the top edge, keeping the height
    @Override
    public void onMoveY(float y)
    {
        bottom = bottom - (top - y);
        top = y;
    }

    private float left;
    private float top;
    private float right;
    private float bottom;
}
