/*
 * Maps a Class to an int id; implementations decide the mapping.
 */
package unnamed;

public interface ClassIdResolver
{

    public abstract int resolveId(Class type);
}
