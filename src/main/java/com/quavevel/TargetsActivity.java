/*
 * Edits the current wobble's targets in a WobblesLayout. showCurrent copies the wobble's photo and
 * models into the editor, and writeTargets copies the editor's targets back; both do nothing when
 * there is no current wobble. Preview and pause write back. Cancel reloads the wobble's own
 * targets first, because finishing leads to onPause, which writes back whatever the editor holds.
 */
package com.quavevel;

import android.os.Bundle;
import android.view.View;

import com.quavevel.editor.layout.WobblesLayout;
import com.quavevel.premium.R;

import unnamed.WobbleSnapshot;

/**
 * Target editor: places, moves, resizes and removes the wobble targets on the current wobble's
 * photo, and goes on to the preview with them.
 */
public class TargetsActivity extends WActivity implements View.OnClickListener {

	private WobblesLayout editor;

	/**
	 * The editor's targets become the current wobble's models.
	 */
	private void writeTargets() {
		WobbleSnapshot current = getWobbleManager().getCurrent();
		if (current != null) {
			current.setModels(editor.getTargets());
		}
	}

	/**
	 * Shows the current wobble's photo and targets; there is nothing to show without a current
	 * wobble.
	 */
	private void showCurrent() {
		WobbleSnapshot current = getWobbleManager().getCurrent();
		if (current != null) {
			editor.setBackgroundBitmap(current.getFullBitmap());
			editor.setTargets(current.getModels());
		}
	}

	@Override
	public void reloadTargets() {
		super.reloadTargets();
		// After the superclass reload, the editor shows the current wobble again.
		showCurrent();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_cancel:
			// The edits are dropped: the targets go back to the wobble's own before leaving.
			showCurrent();
			// finish leads to onPause, which writes back the targets that were just reloaded, so
			// the wobble keeps its own.
			finish();
			break;
		case R.id.button_remove:
			editor.removeActiveWobble();
			break;
		case R.id.button_add:
			editor.addWobble();
			break;
		case R.id.button_preview:
			// The targets are written back before navigating, so the preview sees the edits.
			writeTargets();
			navigateTo(R.id.menu_preview);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.targets);
		editor = (WobblesLayout) findViewById(R.id.editor);
		findViewById(R.id.button_cancel).setOnClickListener(this);
		findViewById(R.id.button_remove).setOnClickListener(this);
		findViewById(R.id.button_add).setOnClickListener(this);
		findViewById(R.id.button_preview).setOnClickListener(this);
	}

	/**
	 * The targets are written back first, so WActivity.onPause saves them with the wobble.
	 */
	@Override
	protected void onPause() {
		writeTargets();
		super.onPause();
	}
}
