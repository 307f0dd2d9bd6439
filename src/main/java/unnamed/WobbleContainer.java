/*
 * addWobbleView takes a view's callback type, while selectWobbleView accepts any object.
 */
package unnamed;

/**
 * The layout that holds the wobble views: each view adds itself, and a touched view asks to be
 * selected.
 */
public interface WobbleContainer {

	public abstract void addWobbleView(WobbleViewCallback view);

	void selectWobbleView(Object view);

}
