package unnamed;

class ManagerTaskRunnable implements Runnable {
	final WobbleManager manager;
	private final WobbleImage task;

	ManagerTaskRunnable(WobbleManager manager, WobbleImage task) {
		this.manager = manager;
		this.task = task;
	}
	
	@Override
	public void run() {
		// Runs whatever task saveTask holds at the moment run is called.
		manager.saveTask.execute(task);
	}
}
