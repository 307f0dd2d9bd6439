package unnamed;

/**
 * Shows the activity's connection error dialog; the owner's activity must be set before this runs.
 */
class ShowDialogRunnable implements Runnable {
	final ShareUploadTask owner;

	ShowDialogRunnable(ShareUploadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.showDialog(DialogFactory.DIALOG_CONNECTION_ERROR);
	}
}
