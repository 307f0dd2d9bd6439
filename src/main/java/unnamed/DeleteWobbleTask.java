/*
 * Deletes one saved wobble off the UI thread. Before the background work starts, its row leaves
 * the load list straight away. When the work ends, a toast reports the deletion.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.quavevel.LoadActivity;

public class DeleteWobbleTask extends AsyncTask<Void, Void, Void> {

    final LoadActivity activity;
    private final String wobbleKey;
    private final WobbleManager store;
    private final Context context;

    public DeleteWobbleTask(LoadActivity activity, String wobbleKey, WobbleManager store, Context context) {
        this.activity = activity;
        this.wobbleKey = wobbleKey;
        this.store = store;
        this.context = context;
    }

    /**
     * Runs on a worker thread, so the deletion through the store does not block the list.
     */
    @Override
    protected Void doInBackground(Void... params) {
        store.deleteWobble(wobbleKey);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Toast.makeText(context, LoadActivity.getDeletedMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the UI thread before doInBackground. The row is removed first, so the empty-list
     * view is shown only when getWobbleIds then reports no ids.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        LoadActivity.getListAdapter(activity).remove(wobbleKey);
        activity.findViewById(android.R.id.empty).setVisibility(LoadActivity.getWobbleIds(activity).isEmpty() ? View.VISIBLE : View.GONE);
    }
}
