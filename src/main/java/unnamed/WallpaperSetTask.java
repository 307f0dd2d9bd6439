/*
 * Sets a wallpaper by id off the UI thread while an indeterminate progress dialog is shown, then
 * reports the outcome. onPreExecute shows the dialog, and doInBackground delegates to
 * saveInBackground, which asks the activity's wobble manager to set the wallpaper and keeps the
 * returned name. onPostExecute delegates to finishSaving, which closes the dialog and passes the
 * name and the result code to the callback.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.quavevel.WActivityExtension;
import com.quavevel.premium.R;

import java.util.logging.Level;

public class WallpaperSetTask extends AsyncTask<Void,Void,Integer> {
    private final String wallpaperId;
    private final ResultCallback callback;
    final WActivityExtension activity;
    private ProgressDialog progressDialog;
    private String savedName;

    public WallpaperSetTask(WActivityExtension activity, String wallpaperId, ResultCallback callback) {
        this.activity = activity;
        this.wallpaperId = wallpaperId;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, activity.getString(R.string.please_wait), activity.getString(R.string.saving), true);
    }

    protected Integer saveInBackground(Void... args) {
        Integer resultCode;

        try {
            // Stays null if setWallpaper throws; it is read on the UI thread only after
            // doInBackground returns.
            savedName = activity.getWobbleManager().setWallpaper(wallpaperId);

            // Result codes are 0 when setWallpaper returns and -1 when it throws; the exception is
            // logged, not rethrown.
            resultCode = 0;
        } catch (Exception e) {
            WActivityExtension.getLogger().log(Level.WARNING, "Error while setting wallpaper, id = " + wallpaperId, e);
            resultCode = -1;
        }

        return resultCode;
    }

    protected void finishSaving(Integer result) {
        progressDialog.dismiss();

        // The callback is optional; with a null callback, nobody is told the result.
        if (null != callback)
            callback.onResult(savedName, result);
    }

    protected Integer doInBackground(Void... args) {
        return saveInBackground(args);
    }

    protected void onPostExecute(Integer result) {
        finishSaving(result);
    }
}
