/*
 * Login callback for AuthDialogFactory. A submitted login and password are stored on the owner's
 * store and verified, and onDone cancels the selection.
 */
package unnamed;

class ViewCallbackAdapter implements LoginCallback {
	
	final AuthDialogFactory owner;
	
	ViewCallbackAdapter(AuthDialogFactory owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(String login, String password) {
		owner.store.lastLogin = login;
		owner.store.lastPassword = password;
		owner.store.executeVerify(login, password);
	}

	@Override
	public void onDone() {
		owner.store.cancelSelection();
	}
}
