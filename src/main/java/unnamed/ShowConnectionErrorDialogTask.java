package unnamed;

class ShowConnectionErrorDialogTask implements Runnable {
	
	final AuthTask2 owner;
	
	ShowConnectionErrorDialogTask(AuthTask2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.showDialog(13);
	}
}
