package unnamed;

class ShowAuthErrorDialogTask implements Runnable {
	
	final AuthTask2 owner;
	
	ShowAuthErrorDialogTask(AuthTask2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.showDialog(10);
	}
}
