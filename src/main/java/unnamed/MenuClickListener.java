/*
 * Forwards clicks on the home, new, edit and preview menu views to the activity's navigateTo,
 * passing the clicked view's id; clicks on any other view do nothing.
 */
package unnamed;

import android.view.View;

import com.quavevel.WActivity;
import com.quavevel.premium.R;

public class MenuClickListener implements View.OnClickListener {
    final WActivity activity;

    public MenuClickListener(WActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_home:
            case R.id.menu_new:
            case R.id.menu_edit:
            case R.id.menu_preview:
                activity.navigateTo(v.getId());
                break;
        }
    }
}
