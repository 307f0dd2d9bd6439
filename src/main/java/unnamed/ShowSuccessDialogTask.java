/*
 * Runnable that opens the DialogFactory.DIALOG_DESCRIPTION dialog on the owning ShareLoginTask's
 * activity.
 */
package unnamed;

class ShowSuccessDialogTask implements Runnable {
	
	final ShareLoginTask owner;
	
	ShowSuccessDialogTask(ShareLoginTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.showDialog(DialogFactory.DIALOG_DESCRIPTION);
	}
}
