/*
 * Defines two modes with no fields and no behaviour.
 */
package unnamed;

public enum WallpaperMode {
    NORMAL,
    WALLPAPER
}
