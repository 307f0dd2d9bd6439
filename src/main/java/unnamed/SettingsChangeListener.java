package unnamed;

public interface SettingsChangeListener {
    /**
     * Called with time first, then intensity.
     */
    void onSettingsChanged(int i, int i2);
}
