/*
 * A callback that receives a new time and intensity pair, both as ints.
 */
package unnamed;

public interface SettingsChangeListener {
    void onSettingsChanged(int time, int intensity);
}
