/*
 * Runnable that opens the DialogFactory.DIALOG_CONNECTION_ERROR dialog on the owning
 * ShareLoginTask's activity.
 */
package unnamed;

class ShowConnectionErrorDialogTask implements Runnable {
	
	final ShareLoginTask owner;
	
	ShowConnectionErrorDialogTask(ShareLoginTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.showDialog(DialogFactory.DIALOG_CONNECTION_ERROR);
	}
}
