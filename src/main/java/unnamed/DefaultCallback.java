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
    public boolean accept(ShareItem shareitem)
    {
        return false;
    }

    @Override
    public void finish(ShareItem shareitem)
    {
    }

    @Override
    public boolean reject(ShareItem shareitem)
    {
        return true;
    }
}
