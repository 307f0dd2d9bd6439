/*
 * Runs a share upload as an AsyncTask. onPreExecute shows an indeterminate progress dialog. The
 * background step gives the manager's current snapshot the description and a generated name, then
 * asks the client for a share intent built from the exported streams. onPostExecute then either
 * shows a toast, saves through the extension as a share and opens a chooser, or shows the
 * connection error dialog. Every setter must be called before execute, because both steps read
 * these fields.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quavevel.WActivity;
import com.quavevel.WActivityExtension;
import com.quavevel.premium.R;

import java.util.logging.Level;

class ShareUploadTask extends AsyncTask<Void, Void, Integer> {
	/**
	 * Codes passed from uploadInBackground to handleResult.
	 */
	private static final int RESULT_FAILED = -1;
	private static final int RESULT_OK = 0;

	WActivity activity;
	private WobbleClient request;
	private WobbleManager session;

	private ProgressDialog progressDialog;
	private WActivityExtension extension;
	/**
	 * Set on the background thread and read in onPostExecute, which AsyncTask runs on the UI
	 * thread after doInBackground has finished.
	 */
	private Intent chooserIntent;

	private String description;
	final DialogFactory owner;

	ShareUploadTask(DialogFactory dialogFactory) {
		owner = dialogFactory;
	}

	/**
	 * Any exception is logged and mapped to RESULT_FAILED, which leaves chooserIntent null.
	 */
	protected Integer uploadInBackground(Void... params) {
		int result;
		try {
			session.getCurrent().setDescription(description);
			session.getCurrent().setName(WobbleSnapshot.createShareName());

			chooserIntent = request.createShareIntent(activity, session
					.exportStreams());

			result = RESULT_OK;

		} catch (Exception e) {
			DialogFactory.logger.log(Level.WARNING,
					"Error while sharing. Connection failed.", e);
			result = RESULT_FAILED;
		}

		return result;
	}

	public void setSession(WobbleManager session) {

		this.session = session;
	}

	public void setRequest(WobbleClient request) {
		this.request = request;

	}

	public void setActivity(WActivity activity) {
		this.activity = activity;

	}

	public void setExtension(WActivityExtension extension) {
		this.extension = extension;

	}

	protected void handleResult(Integer result) {

		// The Integer is unboxed here; uploadInBackground only ever returns the two codes below.
		switch (result) {
		case RESULT_FAILED:
			// The error dialog is queued on the UI thread; execution then falls into the default
			// branch.
			activity.runOnUiThread(new ShowDialogRunnable(this));
			progressDialog.dismiss();
			// falls through
		default:
			progressDialog.dismiss();
			break;
		case RESULT_OK: {
			// On success the intent built in the background is wrapped in a chooser and started
			// with startTrusted.
			Toast.makeText(activity,
					activity.getResources().getString(R.string.wobble_uploaded),
					Toast.LENGTH_SHORT).show();
			extension.save(SaveType.Share);
			activity
					.startTrusted(Intent
							.createChooser(
									chooserIntent,
									activity
											.getResources()
											.getString(
													R.string.send_email_dialog_caption)));
			progressDialog.dismiss();
			break;
		}
		}
	}

	public void setDescription(String description) {
		this.description = description;

	}

	@Override
	protected Integer doInBackground(Void... params) {
		return uploadInBackground(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);

	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the background step, so the dialog exists when handleResult
		// dismisses it.
		progressDialog = ProgressDialog.show(activity, activity
				.getString(R.string.please_wait), activity
				.getString(R.string.loading), true);
	}
}
