/*
 * Runnable that, when run, passes its stored image to the manager's save task.
 */
package unnamed;

class ManagerTaskRunnable implements Runnable {
	final WobbleManager manager;
	private final WobbleImage image;

	ManagerTaskRunnable(WobbleManager manager, WobbleImage image) {
		this.manager = manager;
		this.image = image;
	}
	
	@Override
	public void run() {
		manager.saveTask.execute(image);
	}
}
