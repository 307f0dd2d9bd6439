/*
 * Builds the dialogs of the share flow: a login dialog that wraps a ShareFlow, a dialog for
 * entering a description, and two error dialogs that offer retry or cancel. Every button gets a
 * listener object that receives this factory, and for the confirm buttons also the flow and the
 * activity, so the flow continues from those listeners. getInstance lazily creates one shared
 * factory, but the public constructor also allows separate instances.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.quavevel.WActivity;
import com.quavevel.WActivityExtension;
import com.quavevel.premium.R;

import java.util.logging.Logger;

public class DialogFactory {
	/**
	 * HOST_NAME and UPLOAD_URL are both constant expressions, so javac copies their values into
	 * any class that references them, and such classes need recompiling after a change here.
	 */
	public static final String HOST_NAME = "share-host.example";

	public static final String UPLOAD_URL = "http://" + HOST_NAME + "/upload";

	static final Logger logger = Logger.getLogger(DialogFactory.class.getName());

	private static DialogFactory instance = null;

	/**
	 * Creates the factory on the first call and returns that same object on every later call.
	 */
	public static DialogFactory getInstance() {
		if (instance == null)
			instance = new DialogFactory();
		return instance;
	}

	public static final int DIALOG_DESCRIPTION = 11;

	public DialogFactory() {
	}

	public LoginDialog createUploader(Activity activity, ShareFlow flow) {
		return new LoginDialog(activity, flow);
	}

	/**
	 * Each call builds a new ShareFlow from this factory, the activity and the client, so repeated
	 * calls never share flow state.
	 */
	public LoginDialog createUploader(WActivity activity, WobbleClient request) {
		return new LoginDialog(activity, new ShareFlow(this, activity, request));
	}

	public Dialog createDescriptionDialog(WActivityExtension activity, ShareFlow flow) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The view is inflated without a parent and then handed to the builder through setView;
		// the EditText is looked up before create() so the listener holds that exact field.
		View view = View.inflate(activity, R.layout.description, null);
		EditText description = (EditText) view.findViewById(R.id.description_edit);
		// The listener gets the EditText itself rather than its text, so it can read whatever has
		// been typed at the moment OK is pressed.
		builder.setTitle(R.string.description).setCancelable(true).setView(view).setPositiveButton(activity.getResources().getString(android.R.string.ok), new DescriptionClickListener(this, description, flow, activity));
		return builder.create();
	}

	public void setTitleAndMessage(AlertDialog dialog, CharSequence title, CharSequence message) {
		dialog.setTitle(title);
		dialog.setMessage(message);
	}

	/**
	 * Looks the field up by id inside the dialog, so it only works on dialogs built by
	 * createDescriptionDialog; on any other dialog findViewById returns null and setText throws a
	 * NullPointerException.
	 */
	public void clearDescription(Dialog dialog) {
		EditText editText = (EditText) dialog.findViewById(R.id.description_edit);
		editText.setText("");
	}

	public static final int DIALOG_UPLOAD_ERROR = 12;
	public static final int DIALOG_CONNECTION_ERROR = 13;

	/**
	 * Retry goes to ConfirmClickListener with the flow, and Cancel goes to CancelDialogListener.
	 */
	public Dialog createErrorDialog(WActivityExtension activity, ShareFlow flow) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.error))
				.setMessage(activity.getResources().getString(R.string.wobble_uploading_error)).setCancelable(true).setPositiveButton(activity.getResources().getString(R.string.retry),
						new ConfirmClickListener(this, flow, activity)).setNegativeButton(activity.getResources().getString(android.R.string.cancel), new CancelDialogListener(this));
		return builder.create();
	}

	/**
	 * Unlike createErrorDialog, this dialog uses ConfirmDialogListener and DismissDialogListener,
	 * so its retry and cancel paths can behave differently from the upload-error dialog.
	 */
	public Dialog createConnectionErrorDialog(WActivityExtension activity, ShareFlow flow) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.error)).setMessage(activity.getResources().getString(R.string.connection_error)).setCancelable(true).setPositiveButton(
				activity.getResources().getString(R.string.retry), new ConfirmDialogListener(this, flow, activity)).setNegativeButton(activity.getResources().getString(android.R.string.cancel),
				new DismissDialogListener(this));
		return builder.create();
	}

}
