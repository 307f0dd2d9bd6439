/*
 * Handles the OK button of the rename dialog. The trimmed text from the name input is stored as
 * the new name of the selected wobble, and then the list rows are bound again. If writing the name
 * throws IOException, the error is logged and a long toast is shown, and the list is left as it
 * was.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.quavevel.LoadActivity;
import com.quavevel.premium.R;

import java.io.IOException;
import java.util.logging.Level;

public class RenameClickListener implements DialogInterface.OnClickListener {
    final LoadActivity activity;
    private final Context context;

    public RenameClickListener(LoadActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newName = LoadActivity.getNameInput(activity).getText().toString().trim();
        LoadActivity.getLogger().finest("OK Pressed. Input: " + newName);
        try {
            WobbleManager.getInstance(context).writeName(LoadActivity.getSelectedId(activity), newName);
            // The rows are bound again, so the list shows the new name.
            LoadActivity.getListAdapter(activity).notifyDataSetChanged();
        } catch (IOException e) {
            LoadActivity.getLogger().log(Level.SEVERE, "Renaming failed", e);
            Toast.makeText(context, R.string.rename_failed, Toast.LENGTH_LONG).show();
        }
    }
}
