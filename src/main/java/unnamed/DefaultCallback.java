package unnamed;

/**
 * Begins every pinch and handles none of its steps: onScale is always false, onScaleBegin always
 * true, and onScaleEnd does nothing.
 */
public class DefaultCallback
    implements ScaleCallback
{

    public DefaultCallback()
    {
    }

    @Override
    public boolean onScale(ScaleDetector detector)
    {
        return false;
    }

    @Override
    public void onScaleEnd(ScaleDetector detector)
    {
    }

    @Override
    public boolean onScaleBegin(ScaleDetector detector)
    {
        return true;
    }
}
