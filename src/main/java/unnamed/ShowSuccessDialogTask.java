package unnamed;

class ShowSuccessDialogTask implements Runnable {
	
	final AuthTask2 owner;
	
	ShowSuccessDialogTask(AuthTask2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.showDialog(11);
	}
}
