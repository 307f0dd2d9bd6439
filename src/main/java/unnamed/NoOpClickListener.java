/*
 * A shared click listener whose onClick does nothing, created lazily on the first getInstance call
 * and then reused.
 */
package unnamed;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    private static NoOpClickListener instance;

    private NoOpClickListener() {
    }

    public static NoOpClickListener getInstance() {
        if (instance == null) {
            instance = new NoOpClickListener();
        }
        return instance;
    }

    // Intentionally ignores clicks.
    @Override
    public void onClick(View v) {

    }
}
