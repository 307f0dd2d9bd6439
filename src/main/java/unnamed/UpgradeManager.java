/*
 * Keeps track of which numbered features this edition supports and which are enabled, and runs the
 * upgrade flow for a feature. The Context constructor loads the UpgradeInfo entries, picks the
 * edition's supported and enabled sets by package name, and then merges the enabled features
 * stored in the cache file. startUpgrade and launchUpgrade start an activity that handles the
 * upgrade action when one exists, and otherwise show the dialog with id getId(). In that dialog,
 * the positive button opens a market page and the negative button calls state.prepare(), and
 * either button clears state. enableFeature writes the enabled set back to the cache.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.quavevel.premium.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpgradeManager implements DialogInterface.OnClickListener, ActivityResultHandler, DialogHost {
    static final String PACKAGE_KEY = "package";

    private static final String CACHE_FILE = "upgrade.cache";

    private static final String MARKET_URL_FORMAT = "market://details?id=%s";

    /**
     * Resolved once for the class; getId() returns it both as the request code for
     * startActivityForResult and as the dialog id for showDialog.
     */
    private final static int requestCode = Identifiable.DEFAULT.resolveId(UpgradeManager.class);
    private final static Logger logger = Logger.getLogger(UpgradeManager.class.getName());

    /**
     * These are raw sets of boxed Integer features; isSupported and isEnabled box their int
     * argument, so equal numbers match.
     */
    Set enabledFeatures = new HashSet();

    private Set supportedFeatures = new HashSet();

    private AlertDialog.Builder dialogBuilder;

    private Context context;
    private Activity activity;

    /**
     * Keyed by feature number; launchUpgrade and openMarketPage look entries up with
     * state.position.
     */
    Map upgradeInfos = new HashMap();

    /**
     * launchUpgrade, openMarketPage, handle and onClick all dereference state without a check, and
     * onClick sets it to null, so it must be set again before any of these run; only prepareDialog
     * checks it for null.
     */
    SelectableItem state;

    /**
     * createDialog sets this text as title and message, and prepareDialog overwrites both from
     * state whenever state is set.
     */
    private final static CharSequence blankText = "BLANK";

    /**
     * This constructor reads the cache from the package and treats a missing file as empty; it
     * loads neither upgradeInfos nor supportedFeatures, so every isSupported call returns false,
     * and context and activity stay null.
     */
    public UpgradeManager(String packageName) throws IOException {
        this.packageName = packageName;
        logger.fine(String.format("package: %s", packageName));

        PersistentSettings settings = new PersistentSettings(CACHE_FILE);
        try {
            settings.loadFromPackage(packageName);
        } catch (FileNotFoundException e) {
            logger.fine("upgrade cache file does not exist");
        }
        enabledFeatures.addAll(settings.getIntSet("enabled"));
    }

    /**
     * Loads the internal cache, empties it and writes it back; when no file exists, nothing is
     * written.
     */
    public static void clearCache(Context context) throws IOException {
        PersistentSettings settings = new PersistentSettings(CACHE_FILE);
        try {
            settings.loadFromInternal(context);
            settings.clear();
            settings.saveToInternal(context);
            logger.fine("cleared cache");
        } catch (FileNotFoundException e) {
            logger.fine("cache file does not exist");
        }
    }

    /**
     * getWobbleVersion already throws for any unknown package, so the default branch is reached
     * only if Edition has a value beyond these three.
     */
    private int getXmlResource(Context context) {
        int res;
        switch (getWobbleVersion(context)) {
            case FREE:
                res = R.xml.upgrades_settings_free;
                break;
            case LITE:
                res = R.xml.upgrades_settings_lite;
                break;
            case PREMIUM:
                res = R.xml.upgrades_settings_premium;
                break;
            default:
                throw new IllegalArgumentException("wrong wobble version");
        }
        return res;
    }

    /**
     * Delegates to the Context constructor, then keeps the activity; instances built from a plain
     * Context have activity null, so launchUpgrade, startUpgrade and openMarketPage need this
     * constructor.
     */
    public UpgradeManager(Activity activity) throws IOException {
        this((Context) activity);
        this.activity = activity;
    }

    /**
     * The order matters: the upgrade infos come first, then the edition's sets, then loadSettings
     * adds the cached features; addAll means the cache can add enabled features but never remove
     * any.
     */
    public UpgradeManager(Context context) throws IOException {
        this.context = context;

        dialogBuilder = new AlertDialog.Builder(context);

        final UpgradeParser parser = new UpgradeParser(context);

        parser.loadUpgrades(R.xml.upgrades, upgradeInfos);

        parser.loadSupportedUpgrades(getXmlResource(context), supportedFeatures, enabledFeatures);

        loadSettings();
    }

    /**
     * queryIntentActivities with MATCH_DEFAULT_ONLY checks for a handler first; when one exists,
     * its result comes back through handle(), and when none does, the feature dialog with the same
     * id is shown instead.
     */
    final void launchUpgrade() {
        UpgradeInfo upgradeInfo = (UpgradeInfo) upgradeInfos.get(state.position);

        String packageName = activity.getPackageName();
        Intent upgrader = new Intent(upgradeInfo.getUpgradeAction()).putExtra(PACKAGE_KEY, packageName);
        List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(upgrader, PackageManager.MATCH_DEFAULT_ONLY);
        if (!activities.isEmpty()) {
            logger.fine(String.format("starting upgrate %s...", packageName));
            activity.startActivityForResult(upgrader, getId());
        } else {
            activity.showDialog(getId());
        }
    }

    private void openMarketPage() {
        // The format's %s takes the market package of the UpgradeInfo stored for state.position.
        Uri marketUri = Uri.parse(String.format(MARKET_URL_FORMAT, ((UpgradeInfo) upgradeInfos.get(state.position)).getMarketPackage()));
        logger.fine(String.format("try to download: %s", marketUri));

        Intent market = new Intent(Intent.ACTION_VIEW, marketUri);
        activity.startActivity(market);
    }

    @Override
    public int getId() {
        return requestCode;
    }

    /**
     * Only these three package names match exactly; any other name throws RuntimeException, which
     * also makes the Context constructor fail.
     */
    public Edition getWobbleVersion(Context context) {
        String packageName = context.getPackageName();
        if ("com.quavevel.free".equals(packageName)) {
            return Edition.FREE;
        } else if ("com.quavevel.lite".equals(packageName)) {
            return Edition.LITE;
        } else if ("com.quavevel.premium".equals(packageName)) {
            return Edition.PREMIUM;
        } else {
            throw new RuntimeException("can't handle package name \"" + packageName + "\"");
        }
    }

    /**
     * Returns a TimedControl bound to this manager but does not assign it to state.
     */
    public SelectableItem createState(int position, ActionCallbacks callbacks) {
        return new TimedControl(this, position, callbacks);
    }

    @Override
    public void handle(int resultCode, Intent data) {
        // The result code and data are ignored; state is activated whatever the upgrade activity
        // returned.
        state.activate();
    }

    /**
     * An unsupported feature hides the button and leaves its listener untouched; a supported one
     * wraps the given listener in a ToggleClickListener.
     */
    public void setFeatureClickListener(int feature, View button, View.OnClickListener listener) {
        if (isSupported(feature)) {
            button.setOnClickListener(new ToggleClickListener(this, feature, listener, button));
        } else {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void prepareDialog(Dialog dialog) {
        // With no state, the dialog keeps the placeholder title and message.
        if (state != null) {
            AlertDialog alertDialog = (AlertDialog) dialog;
            alertDialog.setTitle(state.getTitle());
            alertDialog.setMessage(state.getSubtitle());
        }
    }

    public boolean isSupported(int feature) {
        return supportedFeatures.contains(feature);
    }

    @Override
    public Dialog createDialog() {
        // One builder is reused across calls, and each call resets the title, the message and both
        // buttons, with this class as the listener for both buttons.
        dialogBuilder.setTitle(blankText);
        dialogBuilder.setMessage(blankText);
        dialogBuilder.setPositiveButton(R.string.feature_dialog_process, this);
        dialogBuilder.setNegativeButton(R.string.feature_dialog_later, this);
        return dialogBuilder.create();
    }

    public boolean isEnabled(int feature) {
        return enabledFeatures.contains(feature);
    }

    /**
     * Merges the stored "enabled" set into the current one and never removes entries; with no
     * file, the settings stay empty and nothing is added.
     */
    public void loadSettings() throws IOException {
        PersistentSettings settings = new PersistentSettings(CACHE_FILE);
        try {
            settings.loadFromInternal(context);
        } catch (FileNotFoundException e) {
            logger.fine("settings file does not exist");
        }
        enabledFeatures.addAll(settings.getIntSet("enabled"));

        if (logger.isLoggable(Level.CONFIG)) {
            logger.config(String.format("supported: %s", supportedFeatures));
            logger.config(String.format("enabled:   %s", enabledFeatures));
        }
    }

    /**
     * Works like launchUpgrade but looks up by the feature argument instead of state.position, so
     * the feature must be a key in upgradeInfos.
     */
    public void startUpgrade(int feature) {
        UpgradeInfo upgradeInfo = (UpgradeInfo) upgradeInfos.get(feature);

        String packageName = activity.getPackageName();
        Intent upgrader = new Intent(upgradeInfo.getUpgradeAction()).putExtra(PACKAGE_KEY, packageName);
        List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(upgrader, PackageManager.MATCH_DEFAULT_ONLY);
        if (!activities.isEmpty()) {
            logger.fine(String.format("starting upgrate %s...", packageName));
            activity.startActivityForResult(upgrader, getId());
        } else {
            activity.showDialog(getId());
        }
    }

    /**
     * The feature is added in memory first; the cache is then reloaded so that other keys survive,
     * "enabled" is replaced with the full set and the file is saved, all under the packageName
     * field, which only the String constructor assigns.
     */
    public void enableFeature(int feature) throws IOException {
        enabledFeatures.add(feature);

        PersistentSettings settings = new PersistentSettings(CACHE_FILE);
        try {
            settings.loadFromPackage(packageName);
        } catch (FileNotFoundException e) {
            logger.fine("settings file does not exist");
        }
        settings.putIntSet("enabled", enabledFeatures);
        settings.saveToPackage(packageName);
        logger.fine("upgrade finished");

        DeviceInfo.update(this);
    }

    private String packageName;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button value throws, and in that case state is not cleared.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                openMarketPage();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                state.prepare();
                break;
            default:
                throw new IllegalArgumentException();
        }

        // Cleared after either button, so the next dialog needs a fresh state.
        state = null;
    }
}
