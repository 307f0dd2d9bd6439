/*
 * A lazily built singleton holding a DialogFactory, a WobbleClient aimed at a fixed upload address
 * via ServerSetting.apply, and a ShareFlow controller that joins them. Each getInstance call
 * rebinds the controller to the activity passed in, so callers share one set of objects that
 * always points at the latest activity. createDialog maps four dialog ids to factory methods and
 * returns null for any other id. reset drops the instance, so the next getInstance builds
 * everything anew.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import com.quavevel.WActivity;
import com.quavevel.WActivityExtension;

import java.util.Objects;
import java.util.logging.Logger;

public class ShareDialogManager {



    private DialogFactory dialogFactory;

    private WobbleClient uploader;
    private static ShareDialogManager instance = null;
    private ShareFlow controller;

    /**
     * The client and controller are built with the first activity only. Later activities reach
     * just the controller, through attachActivity.
     */
    private ShareDialogManager(WActivityExtension activity) {
        this.dialogFactory = DialogFactory.getInstance();
        this.uploader = new WobbleClient(activity, ServerSetting.apply("http://uploads.example/upload"));
        this.controller = new ShareFlow(Objects.requireNonNull(dialogFactory), activity, uploader);
    }

    public static ShareDialogManager getInstance(WActivityExtension app) {
        if (instance == null) {
            instance = new ShareDialogManager(app);
        }
        // This runs on every call, including the first, so the controller always holds the most
        // recent activity.
        instance.attachActivity(app);
        return instance;
    }

    /**
     * The login, description, upload error and connection error dialogs are the only ones
     * createDialog builds. Keep this list and its switch matching.
     */
    public static boolean isShareDialog(int dialogId) {
        switch (dialogId) {
            case LoginDialog.DIALOG_LOGIN:
            case DialogFactory.DIALOG_DESCRIPTION:
            case DialogFactory.DIALOG_UPLOAD_ERROR:
            case DialogFactory.DIALOG_CONNECTION_ERROR:
                return true;
            default:
                return false;
        }
    }

    public static void reset() {
        instance = null;
    }

    private void attachActivity(WActivityExtension app) {
        // The cast requires app to be a WActivity, or a ClassCastException is thrown.
        this.controller.setActivity((WActivity) app);

    }

    public Dialog createDialog(WActivityExtension app, int dialogId) {
        if (isShareDialog(dialogId)) {
            switch (dialogId) {
                case LoginDialog.DIALOG_LOGIN:
                    // The login id yields the uploader dialog, built with the activity cast to
                    // Activity.
                    return dialogFactory.createUploader((Activity) app, controller);
                case DialogFactory.DIALOG_DESCRIPTION:
                    return dialogFactory.createDescriptionDialog(app, controller);
                case DialogFactory.DIALOG_UPLOAD_ERROR:
                    return dialogFactory.createErrorDialog(app, controller);
                case DialogFactory.DIALOG_CONNECTION_ERROR:
                    return dialogFactory.createConnectionErrorDialog(app, controller);
            }
        }
        // Reached for any id outside the four; the null return tells the caller that no dialog was
        // built here.
        LOG.finest("ShareUtil skipped proccessing this dialog creation");
        return null;
    }

    public ShareFlow getController() {
        return controller;
    }

    private static final Logger LOG = Logger.getLogger(ShareDialogManager.class.getName());
}
