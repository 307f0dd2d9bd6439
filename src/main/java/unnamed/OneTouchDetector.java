/*
 * Passes the first pointer's down, move, up and cancel actions to the target as pointer id 0, with
 * cancel ending the touch just as up does.
 */
package unnamed;

import android.view.MotionEvent;

/**
 * Hands the first pointer of a touch to the target, as pointer 0.
 */
public class OneTouchDetector extends TouchHandler {

	@Override
	protected void handleEvent(MotionEvent event) {
		// Other actions, such as a second pointer going down or up, fall through the switch and
		// are ignored; getX and getY always read pointer index 0.
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				target.onTouchDown(0, event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				target.onTouchMove(0, event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				target.onTouchUp(0, event.getX(), event.getY());
				break;
		}
	}
}
