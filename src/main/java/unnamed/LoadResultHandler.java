/*
 * Reacts when a wobble load finishes. A zero result either closes the activity, when it was opened
 * to pick a wallpaper, or lists the id and offers to set it as wallpaper. Any other result shows a
 * short error toast and redraws the list rows.
 */
package unnamed;

import android.widget.Toast;

import com.quavevel.LoadActivity;

/**
 * Handles the result of loading a wobble.
 */
public class LoadResultHandler implements ResultCallback {

    final LoadActivity activity;

    public LoadResultHandler(LoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String wobbleId, int result) {
        if (result == 0) {
            if (LoadActivity.isWallpaperSelectAction(activity)) {
                activity.finish();
            } else {
                // Inserting at position 0 only when the id is absent keeps each id listed once,
                // with the newest at the top.
                if (!LoadActivity.getWobbleIds(activity).contains(wobbleId)) {
                    LoadActivity.getListAdapter(activity).insert(wobbleId, 0);
                }
                LoadActivity.promptSetWallpaper(activity);
                LoadActivity.getListAdapter(activity).notifyDataSetChanged();
            }
        } else {
            Toast.makeText(activity, LoadActivity.getLoadErrorMessage(), Toast.LENGTH_SHORT).show();
            LoadActivity.getListView(activity).invalidateViews();
        }
    }
}
