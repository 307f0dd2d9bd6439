/*
 * Base touch listener that passes each event to handleEvent and always consumes it; handleEvent
 * does nothing unless a subclass overrides it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public abstract class TouchHandler implements TouchTargetListener {

    protected TouchListener target;

    public void setTarget(TouchListener listener) {
        this.target = listener;
    }

    protected void handleEvent(MotionEvent event) { }


    public boolean onTouch(View v, MotionEvent event) {
        handleEvent(event);
        // Returning true claims every event, so the view never receives it.
        return true;
    }

}
