/*
 * Loads a saved wobble in the background, makes it the current one, and then closes or refreshes
 * the load screen depending on the outcome. A progress dialog spans the work: it opens in
 * onPreExecute and closes in onPostExecute. The integer result carries the outcome: 0 means
 * loaded, -1 means the load failed, and -2 means storage could not be reached.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quavevel.LoadActivity;
import com.quavevel.premium.R;

import java.io.FileNotFoundException;
import java.util.logging.Level;

public class LoadWobbleTask extends AsyncTask<Void, Void, Integer> {
    private final Context context;
    private final WobbleManager store;
    private final String wobbleId;
    private ProgressDialog progressDialog;
   final LoadActivity activity;

    public LoadWobbleTask(LoadActivity activity, Context context, WobbleManager store, String wobbleId) {
        this.activity = activity;
        this.context = context;
        this.store = store;
        this.wobbleId = wobbleId;
    }

    /**
     * On any load failure, the "<id>-name.xml" file is deleted. If findFile throws
     * WobbleRuntimeException the result is -2. If the file is not found, the result stays -1.
     */
    @Override
    protected Integer doInBackground(Void... params) {
        Integer result;
        try {
            store.setCurrentWobble(store.loadWobble(wobbleId));
            result = 0;
        } catch (Exception e) {
            LoadActivity.getLogger().log(Level.WARNING,
                    "Error while loading wobble, id = " + wobbleId,
                    e);
            try {
                WobbleStorage.findFile(context, wobbleId + "-name.xml").delete();
            } catch (WobbleRuntimeException storageError) {
                return -2;
            } catch (FileNotFoundException ignored) {
            }
            result = -1;
        }
        return result;
    }

    /**
     * UI thread. The progressDialog field was set in onPreExecute, which always runs first. On
     * success the activity reports RESULT_OK and finishes, moving to the preview first unless it
     * was opened for wallpaper selection. On -2 it finishes with a storage message. On -1 it stays
     * open and redraws the list rows.
     */
    @Override
    protected void onPostExecute(Integer result) {
        progressDialog.dismiss();
        if (result == 0) {
            Toast.makeText(context, LoadActivity.getLoadedMessage(), Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_OK);
            if (!LoadActivity.isWallpaperSelectAction(activity))
                activity.navigateTo(R.id.menu_preview);
            activity.finish();
        } else if (result == -2) {
            Toast.makeText(activity, R.string.storage_not_ready, Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            Toast.makeText(context, LoadActivity.getLoadErrorMessage(), Toast.LENGTH_SHORT).show();
            LoadActivity.getListView(activity).invalidateViews();
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(context, activity.getString(R.string.please_wait), activity.getString(R.string.loading), true);
    }
}
