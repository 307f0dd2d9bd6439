/*
 * A view touch listener that can also be given a TouchListener target.
 */
package unnamed;

import android.view.View;

public interface TouchTargetListener extends View.OnTouchListener {

    void setTarget(TouchListener listener);

}
