/*
 * Keeps one PIN in the default shared preferences under a single key and runs the screen that
 * sets, checks or changes it. The static helpers take the activity as an argument and reach its
 * private fields, so other classes can read the mode and inputs and call lock, tryUnlock or
 * handleNewPin. Every path that succeeds ends in done, which returns RESULT_OK and closes the
 * screen. onCreate must bind all views before it calls setMode, because setMode writes to the
 * flipper, the labels and the change views. The flipper's child 0 holds the first input and child
 * 1 holds the new-PIN input.
 */
package com.quavevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quavevel.premium.R;
import com.quavevel.view.PinInput;

import unnamed.PinChangeClickListener;
import unnamed.PinInputHandler;
import unnamed.PinLinkSpan;
import unnamed.PinMode;

/**
 * PIN screen. With the action "pin_set_action" it sets a new PIN (LOCK); otherwise it asks for the
 * PIN before the app goes on (UNLOCK), and from there its link changes the PIN (CHANGE: the old PIN
 * on the first input, the new one on the second). A right PIN ends the screen with RESULT_OK. It
 * is no WActivity, whose resume would ask for the PIN on this screen too.
 */
public class PinActivity extends Activity {

	public static final String PIN_SET_ACTION = "pin_set_action";
	private static final String PIN_KEY = "pin_code";

	private PinMode mode;
	private PinInput pinInput;
	private PinInput newPinInput;
	private ViewFlipper flipper;
	private TextView topLabel;
	private TextView bottomLabel;
	private View changeText;
	private View changeLink;
	/**
	 * Built when the field is initialized, so it already exists before onCreate binds any view.
	 */
	private View.OnClickListener changeClickListener = new PinChangeClickListener(this);

	/**
	 * When a PIN is set, starts this screen for the request code and returns true.
	 */
	public static boolean requestPinIfNeeded(Activity activity, int requestCode) {
		// Returns false without starting anything when no PIN is saved, so the caller can go on
		// directly; otherwise the result arrives under requestCode.
		if (!isPinSet(activity)) {
			return false;
		}
		activity.startActivityForResult(new Intent(activity, PinActivity.class), requestCode);
		return true;
	}

	public static boolean isPinSet(Context context) {
		// Only a missing key reads as null here, so any stored string counts as a set PIN.
		return readPin(context) != null;
	}

	public static void clearPin(Context context) {
		// commit writes synchronously, so isPinSet reflects the removal as soon as this returns.
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PIN_KEY).commit();
	}

	private static String readPin(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PIN_KEY, null);
	}

	private static void savePin(Context context, String pin) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PIN_KEY, pin).commit();
	}

	public static PinInput getPinInput(PinActivity activity) {
		return activity.pinInput;
	}

	public static PinMode getMode(PinActivity activity) {
		return activity.mode;
	}

	public static View.OnClickListener getChangeClickListener(PinActivity activity) {
		return activity.changeClickListener;
	}

	public static void setMode(PinActivity activity, PinMode mode) {
		activity.mode = mode;
		// Every mode starts on the first input, so a change always asks for the old PIN first.
		activity.flipper.setDisplayedChild(0);
		// LOCK asks to restrict, UNLOCK asks to unlock, and any other mode (CHANGE) asks for the
		// old PIN.
		activity.topLabel.setText(mode == PinMode.LOCK ? R.string.pin_please_enter_to_restrict
				: mode == PinMode.UNLOCK ? R.string.pin_please_enter_to_unlock : R.string.pin_please_enter_old_pin);
		activity.bottomLabel.setText("");
		// The change text and link show only in UNLOCK, so a PIN can be changed only from the
		// screen that asks for it.
		int changeVisibility = mode == PinMode.UNLOCK ? View.VISIBLE : View.GONE;
		activity.changeText.setVisibility(changeVisibility);
		activity.changeLink.setVisibility(changeVisibility);
	}

	/**
	 * Sets the PIN typed on the first input.
	 */
	public static void lock(PinActivity activity) {
		// Whatever the first input holds is stored as the PIN, and the screen ends at once.
		savePin(activity, activity.pinInput.getPin());
		activity.done();
	}

	public static boolean tryUnlock(PinActivity activity) {
		// With no stored PIN, readPin returns null and equals(null) is false, so the wrong-PIN
		// error shows.
		if (activity.pinInput.getPin().equals(readPin(activity))) {
			activity.done();
			return true;
		}
		// On a wrong PIN the screen stays open with the error in the bottom label.
		activity.bottomLabel.setText(R.string.pin_error_wrong_pin);
		return false;
	}

	/**
	 * Changing the PIN: on the first input the old PIN opens the second input; the PIN typed on
	 * the second input becomes the PIN.
	 */
	public static boolean handleNewPin(PinActivity activity) {
		// The flipper's child tells the step: child 1 means the old PIN was already accepted, so
		// the second input is saved without another check.
		if (activity.flipper.getDisplayedChild() == 1) {
			savePin(activity, activity.newPinInput.getPin());
			activity.done();
			return true;
		}
		// Still on child 0: a matching old PIN flips to the second input, resets both labels and
		// clears that input so no earlier digits remain.
		if (activity.pinInput.getPin().equals(readPin(activity))) {
			activity.flipper.setDisplayedChild(1);
			activity.topLabel.setText(R.string.pin_please_enter_new_pin);
			activity.bottomLabel.setText("");
			activity.newPinInput.clearPin();
			return true;
		}
		activity.bottomLabel.setText(R.string.pin_error_wrong_old_pin);
		return false;
	}

	/**
	 * The caller that used startActivityForResult receives RESULT_OK, then the screen closes.
	 */
	private void done() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pin);
		flipper = (ViewFlipper) findViewById(R.id.pinFlipper);
		topLabel = (TextView) findViewById(R.id.pin_top_label);
		bottomLabel = (TextView) findViewById(R.id.pin_bottom_label);
		changeText = findViewById(R.id.pin_change_label_text);
		changeLink = findViewById(R.id.pin_change_label_here);
		pinInput = (PinInput) findViewById(R.id.pin_input_1);
		newPinInput = (PinInput) findViewById(R.id.pin_input_2);
		pinInput.setPinInputListener(new PinInputHandler(this));
		newPinInput.setPinInputListener(new PinInputHandler(this));

		SpannableString link = new SpannableString(getString(R.string.pin_change_link));
		// The span covers the whole link text, and LinkMovementMethod is set so the text view
		// passes taps on to its spans.
		link.setSpan(new PinLinkSpan(this), 0, link.length(), 0);
		((TextView) changeLink).setText(link);
		((TextView) changeLink).setMovementMethod(LinkMovementMethod.getInstance());

		// The intent action picks the first mode: PIN_SET_ACTION sets a PIN, and any other or
		// missing action asks for it.
		setMode(this, PIN_SET_ACTION.equals(getIntent().getAction()) ? PinMode.LOCK : PinMode.UNLOCK);
	}

	/**
	 * Back while the app is locked sends the app away instead of into it.
	 */
	@Override
	public void onBackPressed() {
		// Only LOCK closes normally, returning without RESULT_OK; in UNLOCK and CHANGE the screen
		// stays in place behind the moved task.
		if (mode == PinMode.LOCK) {
			super.onBackPressed();
		} else {
			moveTaskToBack(true);
		}
	}
}
