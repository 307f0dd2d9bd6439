/*
 * Kinds of save passed to SaveListener.onSave with each wobble id.
 */
package unnamed;

public enum SaveType {
	Normal, Share, Temp, AutoSave, Wallpaper
}
