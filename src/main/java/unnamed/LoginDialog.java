/*
 * Collects a login and a password in an alert dialog inflated from the share layout, prefilling
 * both from the "wobble" shared preferences. Cancel reports onDone, OK hands the entered text to
 * LoginCallback.onResult, and the neutral button opens the signup page in a browser. The entered
 * values are written back only when savePreferences is called.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quavevel.premium.R;

public class LoginDialog extends AlertDialog implements DialogInterface.OnClickListener {
	
	public static final int DIALOG_LOGIN = 10;
	public static final String PREF_LOGIN_KEY = "LOGIN_KEY";
	public static final String PREF_PASSWORD_KEY = "PASSWORD_KEY";
	
	private static final Uri SIGNUP_URI = Uri.parse(ServerSetting.apply("http://app-site.example/auth/signup"));
	
	private EditText loginField;
	private EditText passwordField;

	private SharedPreferences prefs;
	private LoginCallback callback;
	
	public LoginDialog(Activity context, LoginCallback callback) {
		super(context);
		this.callback = callback;
		
		View view = View.inflate(context, R.layout.share, null);
		setView(view);
		loginField = (EditText) view.findViewById(R.id.share_edit_login);
		passwordField = (EditText) view.findViewById(R.id.share_edit_password);
		
		// Uses the same preference file and keys as savePreferences, so saved values reappear the
		// next time the dialog is built.
		prefs = context.getSharedPreferences("wobble", Context.MODE_PRIVATE);
		loginField.setText(prefs.getString(PREF_LOGIN_KEY, ""));
		passwordField.setText(prefs.getString(PREF_PASSWORD_KEY, ""));
		
		setCancelable(true);
		setTitle(context.getString(R.string.share_title));
		setButton(Dialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);
		setButton(Dialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
		setButton(Dialog.BUTTON_NEUTRAL, context.getString(R.string.share_signup), this);
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    // HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly forced it visible.
	    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void openSignupPage() {
		// Starts an ACTION_VIEW intent for the signup address; startActivity throws if no app can
		// handle it.
		Intent intent = new Intent(Intent.ACTION_VIEW, SIGNUP_URI);
		getContext().startActivity(intent);
	}

	public void savePreferences() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(PREF_LOGIN_KEY, loginField.getText().toString());
		edit.putString(PREF_PASSWORD_KEY, passwordField.getText().toString());
		// commit writes synchronously on the calling thread and returns only after the write.
		edit.commit();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Hides the keyboard for both fields first, since either may hold focus when a button is
		// pressed.
		hideKeyboard(getContext(), loginField);
		hideKeyboard(getContext(), passwordField);
		switch(which) {
			case Dialog.BUTTON_NEGATIVE: callback.onDone(); break;
			case Dialog.BUTTON_POSITIVE: 
				callback.onResult(loginField.getText().toString(), passwordField.getText().toString());
				break;
			case Dialog.BUTTON_NEUTRAL: openSignupPage(); break;
		}
	}
}
