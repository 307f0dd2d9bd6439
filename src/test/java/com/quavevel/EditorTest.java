/*
 * Robolectric tests of the picture picker and the target editor. Each test starts from device(),
 * drives the activities through their views or simulated activity results, then checks the current
 * wobble in WobbleManager and the next started activity. Touch input is built by event(), which
 * places pointer i at argument positions 2i and 2i+1. lastWobble skips any non-wobble children at
 * the top of the layout.
 */
package com.quavevel;

import static com.quavevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quavevel.editor.button.AbstractWobbleView;
import com.quavevel.editor.button.WobbleView;
import com.quavevel.editor.layout.FilterView;
import com.quavevel.editor.layout.WobblesLayout;
import com.quavevel.premium.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ModelRect;
import unnamed.WobbleManager;
import unnamed.WobbleSnapshot;

/** J6 new wobble from a picture, J7 target editor. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	@Before
	public void setUp() {
		device();
	}

	/**
	 * Starts ImageActivity for a 300 by 400 wobble and checks that it asks for content with
	 * ACTION_GET_CONTENT. It then answers with the given file's URI, as a picker returning
	 * RESULT_OK would.
	 */
	private ImageActivity pickPicture(File picture) {
		Intent intent = new Intent(app(), ImageActivity.class).putExtra("width", 300).putExtra("height", 400);
		ImageActivity image = start(ImageActivity.class, intent);
		Intent picker = shadowOf(image).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		shadowOf(image).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		return image;
	}

	@Test
	public void pickedPictureBecomesTheCurrentWobbleAndOpensTheEditor() throws Exception {
		File png = new File(app().getCacheDir(), "photo.png");
		// The 600 by 800 picture has the same 3:4 shape as the 300 by 400 target at twice the
		// size; the current bitmap must end up exactly 300 by 400.
		ImageIO.write(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "png", png);
		ImageActivity image = pickPicture(png);

		// Feature 11: the picture is adjusted first.
		assertEquals(View.VISIBLE, image.findViewById(R.id.button_done).getVisibility());
		// Only the done click turns the adjusted picture into the current wobble, opens
		// TargetsActivity and finishes the picker screen.
		image.findViewById(R.id.button_done).performClick();
		WobbleSnapshot current = WobbleManager.getInstance(app()).getCurrent();
		assertEquals(300, current.getFullBitmap().getWidth());
		assertEquals(400, current.getFullBitmap().getHeight());
		assertEquals(TargetsActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(image.isFinishing());
	}

	@Test
	public void theAdjustedPictureCanBeDraggedAtOnce() throws Exception {
		// Multitouch is switched on, so the drag below is checked while pinch handling is also
		// present.
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		File png = new File(app().getCacheDir(), "photo.png");
		ImageIO.write(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "png", png);
		ImageActivity image = pickPicture(png);
		idle();
		ViewGroup layout = (ViewGroup) image.findViewById(R.id.scaler);
		AbstractWobbleView picture = lastWobble(layout);
		// The touch starts at the layout's centre, and the picture's top offset is recorded for
		// comparison.
		float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f, top = picture.getOffsetY();
		picture.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
		// A single move of 5 pixels must shift the picture's top by 5, within 0.01.
		picture.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y + 5));
		assertEquals(top + 5, picture.getOffsetY(), 0.01);
	}

	@Test
	public void aRestingFingerDoesNotMoveThePicture() throws Exception {
		File png = new File(app().getCacheDir(), "photo.png");
		ImageIO.write(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "png", png);
		ViewGroup layout = (ViewGroup) pickPicture(png).findViewById(R.id.scaler);
		idle();
		AbstractWobbleView picture = lastWobble(layout);
		float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f, top = picture.getOffsetY();
		picture.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
		// Each move lies 0.5 pixels from the down point rather than adding up, so five small moves
		// must leave the top unchanged; the following move of 5 then moves it the full 5.
		for (int i = 0; i < 5; i++) {
			picture.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y + 0.5f));
		}
		assertEquals(top, picture.getOffsetY(), 0.01);
		picture.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y + 5));
		assertEquals(top + 5, picture.getOffsetY(), 0.01);
	}

	@Test
	public void aFileThatIsNoPictureIsRefused() throws Exception {
		File text = new File(app().getCacheDir(), "notes.txt");
		// A text file, which cannot be decoded as a picture, must be refused with the
		// unsupported-format toast. The screen must finish and no current wobble may be set.
		new FileWriter(text).append("no picture").close();
		ImageActivity image = pickPicture(text);
		assertEquals(image.getString(R.string.unsupported_file_format), ShadowToast.getTextOfLatestToast());
		assertTrue(image.isFinishing());
		assertNull(WobbleManager.getInstance(app()).getCurrent());
	}

	private static List targets(TargetsActivity editor) {
		return ((WobblesLayout) editor.findViewById(R.id.editor)).getTargets();
	}

	/** The top wobble of the layout; with multitouch the filter view lies above it. */
	private static AbstractWobbleView lastWobble(ViewGroup layout) {
		int i = layout.getChildCount() - 1;
		// Walks down from the last child until it reaches a wobble view, so the layout must
		// contain at least one.
		while (!(layout.getChildAt(i) instanceof AbstractWobbleView)) {
			i--;
		}
		return (AbstractWobbleView) layout.getChildAt(i);
	}

	private static AbstractWobbleView lastWobble(TargetsActivity editor) {
		return lastWobble((ViewGroup) editor.findViewById(R.id.editor));
	}

	private static MotionEvent event(int action, float... xy) {
		// Pointer i gets id i and the coordinate pair at 2i and 2i+1. An odd trailing value is
		// ignored; four values make two pointers.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now. The values after the coordinates are meta state
		// 0, button state 0, x and y precision 1, device 0, edge flags 0, source 0 and flags 0.
		return MotionEvent.obtain(now, now, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void theResizeHandleStaysBelowTheButtonBar() {
		currentWobble(new ModelRect(20, 100, 50, 50));
		TargetsActivity editor = start(TargetsActivity.class);
		// With one target, the top wobble's private minScaleView field, read by reflection, must
		// be the button bar view itself.
		assertSame(editor.findViewById(R.id.buttons_bar), ReflectionHelpers.getField(lastWobble(editor), "minScaleView"));
	}

	@Test
	public void editorAddsDragsPinchesAndRemovesTargetsThenPreviews() {
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		currentWobble(new ModelRect(20, 100, 50, 50));
		TargetsActivity editor = start(TargetsActivity.class);
		assertEquals(1, targets(editor).size());

		editor.findViewById(R.id.button_add).performClick();
		idle();
		// One add raises the count from the single starting target to 2.
		assertEquals(2, targets(editor).size());
		// The filter view stays on top, so it sees touches before the wobbles.
		ViewGroup layout = (ViewGroup) editor.findViewById(R.id.editor);
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof FilterView);

		// Drag the new target by (10, 20).
		AbstractWobbleView wobble = lastWobble(editor);
		assertTrue(wobble instanceof WobbleView);
		// The touch point uses the scaled width for both axes, which lands at the centre of a
		// square target.
		float x = wobble.getOffsetX() + wobble.getScaledWidth() / 2, y = wobble.getOffsetY() + wobble.getScaledWidth() / 2;
		ModelRect before = (ModelRect) targets(editor).get(1);
		wobble.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
		wobble.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + 10, y + 20));
		wobble.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x + 10, y + 20));
		ModelRect moved = (ModelRect) targets(editor).get(1);
		// A screen drag of (10, 20) must move the model by exactly (10, 20), so the test expects
		// screen and model units to match here.
		assertEquals(before.getX() + 10, moved.getX());
		assertEquals(before.getY() + 20, moved.getY());

		// Pinch it smaller: one finger on the target, the other closing in on it.
		x += 10;
		y += 20;
		wobble.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
		// The pointer index 1 is shifted into the action bits, as MotionEvent encodes a second
		// pointer going down. The second finger starts 250 pixels to the right.
		wobble.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 250, y));
		for (int step = 1; step <= 5; step++) {
			// Each step brings the second finger 10 pixels closer, from 250 down to 200 apart, so
			// the span shrinks and the width must fall below the dragged width.
			wobble.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y, x + 250 - 10 * step, y));
		}
		// Pointer 1 lifts at the final distance of 200, then the first finger lifts.
		wobble.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 200, y));
		wobble.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
		assertTrue(((ModelRect) targets(editor).get(1)).getWidth() < moved.getWidth());

		// Ten more adds on top of 2 would go past the limit; the count must stop at maxWobbles.
		for (int i = 0; i < 10; i++) {
			editor.findViewById(R.id.button_add).performClick();
		}
		assertEquals(WobblesLayout.maxWobbles, targets(editor).size());
		editor.findViewById(R.id.button_remove).performClick();
		assertEquals(WobblesLayout.maxWobbles - 1, targets(editor).size());

		List shown = targets(editor);
		// The targets are captured before preview. Preview must copy them into the current
		// wobble's models in order, which is checked by count and by the first x, and then start
		// PreviewActivity.
		editor.findViewById(R.id.button_preview).performClick();
		List models = WobbleManager.getInstance(app()).getCurrent().getModels();
		assertEquals(shown.size(), models.size());
		assertEquals(((ModelRect) shown.get(0)).getX(), ((ModelRect) models.get(0)).getX());
		assertEquals(PreviewActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
