/*
 * Two argument-free lifecycle callbacks, start and stop.
 */
package unnamed;

/**
 * Something the renderer starts once it owns the native side and stops when it gives it back.
 */
public interface StateListener {
	void start();

	void stop();
}
