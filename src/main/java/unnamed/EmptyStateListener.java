/*
 * StateListener whose start and stop calls do nothing.
 */
package unnamed;

public class EmptyStateListener implements StateListener {
	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}
}
