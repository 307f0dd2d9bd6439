package unnamed;

class ViewCallbackAdapter implements ResultCallback2 {
	
	final AuthDialogFactory owner;
	
	ViewCallbackAdapter(AuthDialogFactory owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(String text01, String text02) {
		owner.activity.firstResult = text01;
		owner.activity.secondResult = text02;
		owner.activity.executeVerify(text01, text02);
	}

	@Override
	public void onDone() {
		owner.activity.cancelSelection();
	}
}
