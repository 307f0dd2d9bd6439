/*
 * Runnable that opens the LoginDialog.DIALOG_LOGIN dialog on the owning ShareLoginTask's activity.
 */
package unnamed;

class ShowAuthErrorDialogTask implements Runnable {
	
	final ShareLoginTask owner;
	
	ShowAuthErrorDialogTask(ShareLoginTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.showDialog(LoginDialog.DIALOG_LOGIN);
	}
}
