/*
 * Robolectric tests of the PIN lock. They cover setting a PIN, HomeActivity asking for it on
 * start, a wrong entry being cleared, the back key, clearing the PIN with the toggle, and changing
 * it by giving the old PIN and then a new one. Digits go in through the input connection of
 * whichever field has focus, as a soft keyboard would, so PinInput's own move from field to field
 * is exercised.
 */
package com.quavevel;

import static com.quavevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quavevel.premium.R;
import com.quavevel.view.PinInput;
import com.quavevel.view.PinInputField;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J12: the PIN lock. */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

	@Before
	public void setUp() {
		device();
	}

	/** Types the digits as a keyboard does: into the focused field, which the input moves on. */
	private static void type(PinInput input, String digits) {
		List fields = PinInput.getFields(input);
		// The trailing space adds one last pass that commits nothing. It only reconnects to the
		// field that has focus after the last digit, so the text left pending there is committed.
		for (char digit : (digits + " ").toCharArray()) {
			// Defaults to the first field if none reports focus; if several did, the last one in
			// the list would win.
			PinInputField focused = (PinInputField) fields.get(0);
			for (Object field : fields) {
				if (((View) field).isFocused()) {
					focused = (PinInputField) field;
				}
			}
			// Reconnecting commits the text the input left pending for this field.
			android.view.inputmethod.InputConnection connection = focused.onCreateInputConnection(new EditorInfo());
			if (digit != ' ') {
				connection.commitText(String.valueOf(digit), 1);
			}
		}
	}

	private static PinActivity pinScreen(Intent intent) {
		// setClass changes and returns the given intent, so an intent taken from HomeActivity's
		// request is pointed at PinActivity as it is.
		return start(PinActivity.class, intent.setClass(app(), PinActivity.class));
	}

	private static String label(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void withoutAPinEveryScreenResumes() {
		HomeActivity home = start(HomeActivity.class);
		// With no PIN stored, HomeActivity starts nothing for a result.
		assertNull(shadowOf(home).getNextStartedActivityForResult());
		assertFalse(((ToggleButton) home.findViewById(R.id.button_pin)).isChecked());
	}

	@Test
	public void setThenUnlockWithThePin() {
		PinActivity set = pinScreen(new Intent(PinActivity.PIN_SET_ACTION));
		assertEquals(set.getString(R.string.pin_please_enter_to_restrict), label(set, R.id.pin_top_label));
		type((PinInput) set.findViewById(R.id.pin_input_1), "4711");
		assertTrue(set.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
		assertTrue(PinActivity.isPinSet(app()));

		// An untrusted start asks for the PIN.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		// The intent HomeActivity asked a result for is the one the unlock screen is then started
		// with.
		Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(PinActivity.class.getName(), ask.getComponent().getClassName());
		PinActivity unlock = pinScreen(ask);
		assertEquals(unlock.getString(R.string.pin_please_enter_to_unlock), label(unlock, R.id.pin_top_label));

		PinInput input = (PinInput) unlock.findViewById(R.id.pin_input_1);
		type(input, "1234");
		assertFalse(unlock.isFinishing());
		assertEquals(unlock.getString(R.string.pin_error_wrong_pin), label(unlock, R.id.pin_bottom_label));
		// Advances the main looper 400 ms. The wrong entry is cleared only after that time, so
		// getPin is empty only after this call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals("", input.getPin());

		// Back does not leave the app usable.
		unlock.onBackPressed();
		assertFalse(unlock.isFinishing());

		type(input, "4711");
		assertTrue(unlock.isFinishing());
		// The result is delivered while home is paused, as on Android, and the resume after it
		// must not ask for the PIN again.
		controller.pause();
		shadowOf(home).receiveResult(ask, shadowOf(unlock).getResultCode(), null);
		controller.resume();
		assertNull(shadowOf(home).getNextStartedActivityForResult());
		assertTrue(((ToggleButton) home.findViewById(R.id.button_pin)).isChecked());

		// The toggle off clears the PIN.
		home.findViewById(R.id.button_pin).performClick();
		assertFalse(PinActivity.isPinSet(app()));
	}

	@Test
	public void changeNeedsTheOldPinThenTakesANewOne() {
		// Stores 1111 as the PIN; the set screen itself is not kept.
		type((PinInput) pinScreen(new Intent(PinActivity.PIN_SET_ACTION)).findViewById(R.id.pin_input_1), "1111");
		PinActivity unlock = pinScreen(new Intent());
		TextView link = (TextView) unlock.findViewById(R.id.pin_change_label_here);
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		assertEquals(unlock.getString(R.string.pin_please_enter_old_pin), label(unlock, R.id.pin_top_label));

		// A wrong old PIN shows its own error, and the field clears after 400 ms.
		type((PinInput) unlock.findViewById(R.id.pin_input_1), "2222");
		assertEquals(unlock.getString(R.string.pin_error_wrong_old_pin), label(unlock, R.id.pin_bottom_label));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		type((PinInput) unlock.findViewById(R.id.pin_input_1), "1111");
		assertEquals(unlock.getString(R.string.pin_please_enter_new_pin), label(unlock, R.id.pin_top_label));
		// Once the old PIN is accepted, the new one goes into the second input, pin_input_2.
		type((PinInput) unlock.findViewById(R.id.pin_input_2), "3333");
		assertTrue(unlock.isFinishing());

		PinActivity again = pinScreen(new Intent());
		// The old PIN 1111 no longer unlocks; after its error clears, the new PIN 3333 does.
		type((PinInput) again.findViewById(R.id.pin_input_1), "1111");
		assertFalse(again.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		type((PinInput) again.findViewById(R.id.pin_input_1), "3333");
		assertTrue(again.isFinishing());
	}
}
