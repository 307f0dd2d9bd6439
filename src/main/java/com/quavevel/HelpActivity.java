/*
 * Shows the help menu and opens HelpScreenActivity at the chosen step, with the button and the
 * image of each step sent to the same handler. Choosing a later step launches every earlier step
 * first, in order. The back stack then holds the previous screens, so back walks down from the
 * chosen step instead of returning straight to this menu.
 */
package com.quavevel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavevel.premium.R;

public class HelpActivity extends WActivity implements View.OnClickListener {

	@Override
	protected void showMenu() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.menu_step_one_button:
		case R.id.menu_step_one_image:
			startTrusted(createScreenIntent(HelpScreenActivity.STEP_ONE));
			break;
		case R.id.menu_step_two_button:
		case R.id.menu_step_two_image:
			// Step one is started before step two, so pressing back on step two returns to step
			// one.
			startTrusted(createScreenIntent(HelpScreenActivity.STEP_ONE));
			startTrusted(createScreenIntent(HelpScreenActivity.STEP_TWO));
			break;
		case R.id.menu_step_three_button:
		case R.id.menu_step_three_image:
			startTrusted(createScreenIntent(HelpScreenActivity.STEP_ONE));
			startTrusted(createScreenIntent(HelpScreenActivity.STEP_TWO));
			startTrusted(createScreenIntent(HelpScreenActivity.STEP_THREE));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions_menu);

		findViewById(R.id.menu_step_one_button).setOnClickListener(this);
		findViewById(R.id.menu_step_one_image).setOnClickListener(this);
		findViewById(R.id.menu_step_two_button).setOnClickListener(this);
		findViewById(R.id.menu_step_two_image).setOnClickListener(this);
		findViewById(R.id.menu_step_three_button).setOnClickListener(this);
		findViewById(R.id.menu_step_three_image).setOnClickListener(this);
	}

	/**
	 * Each screen intent carries only the step index, which HelpScreenActivity uses to pick its
	 * layout and buttons.
	 */
	private Intent createScreenIntent(final int screenNumber) {
		Intent intent = new Intent(this, HelpScreenActivity.class);
		intent.putExtra(HelpScreenActivity.SCREEN_NUMBER_KEY, screenNumber);
		return intent;
	}

}
