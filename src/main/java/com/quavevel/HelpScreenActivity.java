/*
 * Shows one help step, choosing its layout by the step index in the intent extra, and wires the
 * back and next buttons of that step. Back finishes this screen. Next starts a new instance of the
 * same activity with the index plus one, so the steps stack up and back unwinds them one at a
 * time. Step three has no next button.
 */
package com.quavevel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavevel.premium.R;

public class HelpScreenActivity extends WActivity implements View.OnClickListener {

	/**
	 * Intent extra key for the step index. Its values are STEP_ONE to STEP_THREE, which also index
	 * stepLayouts.
	 */
	public static final String SCREEN_NUMBER_KEY = "HelpScreenActivity.SCREEN_NUMBER";
	public static final int STEP_ONE = 0;
	public static final int STEP_TWO = 1;
	public static final int STEP_THREE = 2;

	/**
	 * Indexed by step number, so the order must stay STEP_ONE, STEP_TWO, STEP_THREE.
	 */
	private static final int[] stepLayouts = {
		R.layout.instructions_step_one,
		R.layout.instructions_step_two,
		R.layout.instructions_step_three
	};
	
	private int screenNumber;

	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.instructions_step_one_back:
		case R.id.instructions_step_two_back:
		case R.id.instructions_step_three_back:
			finish();
			break;
		case R.id.instructions_step_one_next:
		case R.id.instructions_step_two_next:
			showNextScreen();
			
		default:
			break;
		}
	}

	@Override
	protected void showMenu() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		// A missing intent or extra falls back to step 0. A value outside 0 to 2 would make the
		// array lookup below throw.
		screenNumber = (intent == null) ? 0 : intent.getIntExtra(SCREEN_NUMBER_KEY, 0);
		setContentView(stepLayouts[screenNumber]);
		// Only the views of the current layout exist, so listeners are set per step. Step three
		// has only a back view.
		switch(screenNumber) {
		case STEP_ONE: 
			findViewById(R.id.instructions_step_one_back).setOnClickListener(this);
			findViewById(R.id.instructions_step_one_next).setOnClickListener(this);
			break;
		case STEP_TWO: 
			findViewById(R.id.instructions_step_two_back).setOnClickListener(this);
			findViewById(R.id.instructions_step_two_next).setOnClickListener(this);
			break;
		case STEP_THREE:
			findViewById(R.id.instructions_step_three_back).setOnClickListener(this);
			break;
		default: break;
		}
		
	}

	private void showNextScreen() {
		Intent intent = new Intent(this, HelpScreenActivity.class);
		// Next is wired only on steps one and two, so the new index is at most 2 and stays inside
		// stepLayouts.
		intent.putExtra(SCREEN_NUMBER_KEY, screenNumber + 1);
		startTrusted(intent);
	}
	
	
}
