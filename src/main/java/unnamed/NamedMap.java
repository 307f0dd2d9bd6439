/*
 * A HashMap that also carries a name and a PlistType source. Both start null and can only be set
 * through protected setters, and getLabel returns the same value as getName.
 */
package unnamed;

import java.util.HashMap;

public class NamedMap extends HashMap
{
    private PlistType source;
    private String name;

    public NamedMap()
    {
        name = null;
    }

    public PlistType getSource()
    {
        return source;
    }

    protected void setSource(PlistType t)
    {
        source = t;
    }

    protected void setName(String s)
    {
        name = s;
    }

    public String getName()
    {
        return name;
    }

    public String getLabel()
    {
        return name;
    }
}
