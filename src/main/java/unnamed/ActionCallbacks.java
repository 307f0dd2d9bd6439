package unnamed;

public interface ActionCallbacks {

	public void onActionStarted();
	public void onActionFinished();
	
}
