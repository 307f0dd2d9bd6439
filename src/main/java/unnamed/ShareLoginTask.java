/*
 * Runs a login through a WobbleClient off the UI thread while a progress dialog is shown, then
 * opens a success, auth-error or connection-error dialog. setActivity and setAuthenticator must be
 * called before execute, because onPreExecute needs the activity and doInBackground needs the
 * client. The three result codes are the only values authenticate returns, so handleResult always
 * matches one of its cases.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quavevel.premium.R;

import java.util.logging.Level;

 class ShareLoginTask extends AsyncTask<Void, Void, Integer> {
		Activity activity;
		private ProgressDialog progressDialog;
		private WobbleClient authenticator;
		private static final int RESULT_CONNECTION_FAILED = -1;
		private static final int RESULT_AUTH_ERROR = -2;
		private static final int RESULT_OK = 0;
		
		final DialogFactory owner;
		
		ShareLoginTask(DialogFactory owner) {
			this.owner = owner;
		}
		
		protected Integer authenticate(Void... none) {
			try {
				// Any exception from login, not only a network failure, is logged and reported as
				// a failed connection.
				if (authenticator.login()) {
					DialogFactory.logger.finest("Auth passed.");
					return RESULT_OK;
				} else {
					DialogFactory.logger.finest("Auth error.");
					return RESULT_AUTH_ERROR;
				}
			} catch (Exception e) {
				DialogFactory.logger.log(Level.WARNING, "Error while sharing. Connection failed.", e);
				return RESULT_CONNECTION_FAILED;
			}
		}
		
		public void setActivity(Activity activity) {
			this.activity = activity;
		}
		
		public void setAuthenticator(WobbleClient authenticator) {
			this.authenticator = authenticator;
		}
		
		protected void handleResult(Integer result) {
			// The progress dialog is dismissed before every result. onPostExecute already runs on
			// the UI thread, so runOnUiThread runs the dialog tasks immediately.
			progressDialog.dismiss();
			switch (result) {
			case RESULT_OK:
				activity.runOnUiThread(new ShowSuccessDialogTask(this));
				break;
			case RESULT_AUTH_ERROR:
				// An auth error shows both a toast and the error dialog.
				Toast.makeText(activity, activity.getResources().getString(R.string.wobble_auth_error), Toast.LENGTH_LONG).show();
				activity.runOnUiThread(new ShowAuthErrorDialogTask(this));
				break;
			case RESULT_CONNECTION_FAILED:
				DialogFactory.logger.finest("Connection failed during auth.");
				activity.runOnUiThread(new ShowConnectionErrorDialogTask(this));
				break;
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return authenticate(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			// The last argument makes the progress dialog indeterminate.
			progressDialog = ProgressDialog.show(activity, activity.getString(R.string.please_wait), activity.getString(R.string.loading), true); 
		}
	}
