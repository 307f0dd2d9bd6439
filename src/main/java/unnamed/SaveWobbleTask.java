package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quavevel.WActivityExtension;
import com.quavevel.premium.R;

import java.io.IOException;

/**
 * Saves the current wobble through the activity's wobble manager off the UI thread, then reports on the UI
 * thread. Result codes: 0 is saved, -1 is an IOException, -2 is a WobbleRuntimeException from the
 * store.
 */
public class SaveWobbleTask extends AsyncTask<Void, Void, Integer> {
    final WActivityExtension activity;
    private final SaveType saveType;
    private final ProgressDialog dialog;
    private final SaveListener callback;
    /**
     * Set in the background step only when the save succeeds. AsyncTask runs onPostExecute after
     * doInBackground returns, so the value is visible there.
     */
    String savedId = null;

    public SaveWobbleTask(WActivityExtension activity, SaveType saveType, ProgressDialog dialog, SaveListener callback) {
        this.activity = activity;
        this.saveType = saveType;
        this.dialog = dialog;
        this.callback = callback;
    }

    protected Integer saveInBackground(Void... params) {
        try {
            savedId = activity.getWobbleManager().saveCurrent(saveType);
            WActivityExtension.getLogger().severe("Saved");
        } catch (WobbleRuntimeException wre) {
            return -2;
        } catch (IOException ioe) {
            WActivityExtension.getLogger().severe("Saving failed");
            return -1;
        }
        return 0;
    }

    /**
     * The dialog is dismissed before any branch, so it closes on success and on both failure
     * codes.
     */
    protected void onSaveResult(Integer result) {
        // close dialog
        dialog.dismiss();
        // Comparing an Integer with an int literal unboxes it, so this compares values.
        // saveInBackground never returns null.
        if (result == -1) {
            // log error
            WActivityExtension.getLogger().severe("save(): Saving failed");
        } else if (result == -2) {
            Toast.makeText(activity, R.string.storage_not_ready, Toast.LENGTH_LONG).show();
        } else {
            // With no callback, the toast is the only success feedback. With a callback, the
            // callback gets the save type and the saved id instead.
            if (callback == null) {
                //show toast
                Toast.makeText(activity, R.string.wobble_saved, Toast.LENGTH_LONG).show();
            } else {
                callback.onSave(saveType, savedId);
            }
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return saveInBackground(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onSaveResult(result);
    }
    
}
