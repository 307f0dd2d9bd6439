/*
 * Callback that receives the AbstractWobbleView that was selected.
 */
package unnamed;

import com.quavevel.editor.button.AbstractWobbleView;

public interface WobbleViewCallback {
    void onViewSelected(AbstractWobbleView view);
}
