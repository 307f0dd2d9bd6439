/*
 * Drives sharing through a client and a manager. startShare saves the description and starts a new
 * ShareUploadTask built from the stored dialog factory, activity, client and manager, and retry
 * starts another one with the saved description. onResult puts the entered credentials on the
 * client and starts a ShareLoginTask, and sendEmail starts the same login task without new
 * credentials. setActivity changes only the tasks created afterwards.
 */
package unnamed;

import com.quavevel.WActivity;
import com.quavevel.WActivityExtension;

public class ShareFlow implements LoginCallback {

	final DialogFactory owner;

	private WobbleClient request;
	private WActivity activity;

	private WobbleManager session;

	private String description;

	public ShareFlow(DialogFactory dialogFactory, WActivity activity,
			WobbleClient request) {
		owner = dialogFactory;
		this.activity = activity;
		this.request = request;
		// Obtained once from the constructor's activity; setActivity does not fetch it again.
		this.session = WobbleManager.getInstance(activity);
	}

	public void onDone() {

	}

	public void setActivity(WActivity activity) {
		this.activity = activity;

	}

	/**
	 * Uses the description saved by the last startShare, which is null if startShare never ran; a
	 * new task is built because an AsyncTask can execute only once.
	 */
	public void retry(WActivityExtension extension) {
		DialogFactory.logger.finest("onTryAgain(), descr:" + description);
		ShareUploadTask shareUploadTask = new ShareUploadTask(owner);
		shareUploadTask.setDescription(description);
		shareUploadTask.setActivity(activity);
		shareUploadTask.setRequest(request);
		shareUploadTask.setSession(session);
		shareUploadTask.setExtension(extension);
		shareUploadTask.execute(new Void[0]);
	}

	public void startShare(String description, WActivityExtension extension) {

		this.description = description;
		ShareUploadTask shareUploadTask = new ShareUploadTask(owner);
		shareUploadTask.setDescription(description);
		shareUploadTask.setActivity(activity);
		shareUploadTask.setRequest(request);
		shareUploadTask.setSession(session);
		shareUploadTask.setExtension(extension);
		shareUploadTask.execute(new Void[0]);

	}

	/**
	 * Credentials are set on the client before it is handed to the login task as its
	 * authenticator.
	 */
	public void onResult(String email, String password) {
		request.setUserEmail(email);
		request.setUserPassword(password);
		ShareLoginTask loginTask = new ShareLoginTask(owner);
		loginTask.setActivity(activity);
		loginTask.setAuthenticator(request);
		loginTask.execute(new Void[0]);
	}

	public void sendEmail(WActivityExtension extension) {
		ShareLoginTask loginTask = new ShareLoginTask(owner);
		loginTask.setActivity(activity);
		loginTask.setAuthenticator(request);
		loginTask.execute(new Void[0]);

	}

	public boolean isRequestReady() {
		return request != null && request.isLoggedIn();
	}

}
