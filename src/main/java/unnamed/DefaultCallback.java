package unnamed;

/**
 * Turns every item down: accept is always false, reject always true, and finish does nothing.
 */
public class DefaultCallback
    implements ItemCallback
{

    public DefaultCallback()
    {
    }

    @Override
    public boolean accept(ScaleDetector detector)
    {
        return false;
    }

    @Override
    public void finish(ScaleDetector detector)
    {
    }

    @Override
    public boolean reject(ScaleDetector detector)
    {
        return true;
    }
}
