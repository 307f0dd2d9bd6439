/*
 * Turns a MotionEvent into per-pointer down, move and up calls on the target inherited from
 * TouchHandler, by pointer id and position. Any other action is ignored.
 */
package unnamed;

import android.view.MotionEvent;

/**
 * Hands every pointer of a touch to the target: the pointer that goes down or up, and all of them
 * on a move.
 */
public class MultitouchDetector extends TouchHandler {

	@Override
	protected void handleEvent(MotionEvent event) {
		// The action index names the pointer that went down or up; moves do not use it.
		int index = event.getActionIndex();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				target.onTouchDown(event.getPointerId(index), event.getX(index), event.getY(index));
				break;
			case MotionEvent.ACTION_MOVE:
				// A move event carries every pointer still down, so each one gets its own move
				// call.
				for (int i = 0; i < event.getPointerCount(); i++) {
					target.onTouchMove(event.getPointerId(i), event.getX(i), event.getY(i));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			// Cancel is reported like a lift, so the target gets an up for that pointer.
			case MotionEvent.ACTION_CANCEL:
				target.onTouchUp(event.getPointerId(index), event.getX(index), event.getY(index));
				break;
		}
	}
}
