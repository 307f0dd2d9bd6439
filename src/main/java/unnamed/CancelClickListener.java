package unnamed;

import android.content.DialogInterface;

import com.quavevel.LoadActivity;

public class CancelClickListener implements DialogInterface.OnClickListener {
    final LoadActivity activity;

    public CancelClickListener(LoadActivity activity) {
        this.activity = activity;
    }

    /**
     * cancel() dismisses the dialog and also fires its cancel listener, unlike dismiss().
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoadActivity.getLogger2().finest("Cancel pressed");
        dialog.cancel();
    }
}
