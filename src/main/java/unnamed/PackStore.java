/*
 * Drives the pack store screen. It loads the pack list through PackListLoader with a cache file,
 * shows it in the gallery via CachingPackAdapter, and turns the selected pack into checkout or
 * payment-verification URLs opened in a browser. Each URL combines the selected pack id, the auth
 * hash from AuthClient and a version string cut from the package name. getDialogs supplies the
 * login and error dialog hosts so a DialogManager can register them. selectedPack must be set
 * before startPayment, startCheckout or cancelSelection run, since each reads its id.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.quavevel.WActivity;
import com.quavevel.premium.R;

import java.io.File;
import java.util.logging.Logger;

public class PackStore implements DialogSource {
    
    public static final String HOST = ServerSetting.apply("203.0.113.10");

    public static final String APP_NAME = "wobble";

    /**
     * Placeholders in order: pack id, user hash, millisecond timestamp, version.
     */
    static final String PAYMENT_VERIFY_URL =  "http://" + HOST + "/pack/payment_verify?pack_id=%s&userhash=%s&timestamp=%d&version=%s";


    private static final String BUY_URL = "http://" + HOST + "/pack/buy?pack_id=%s&userhash=%s&version=%s";

    static final Logger log = Logger.getLogger(PackStore.class.getName());


    /**
     * Both ids pass DialogHost.class, so they differ only if the resolver returns a new value per
     * call, as IdCounter does.
     */
    static final int loginDialogId = Identifiable.DEFAULT.resolveId(DialogHost.class);
    static final int connectionErrorDialogId = Identifiable.DEFAULT.resolveId(DialogHost.class);

    private AuthCallback callback;
    protected String userHash;
    
    WActivity activity;
    AuthClient userSession;
    private PackListLoader packList;
    CachingPackAdapter packAdapter;
    protected String packId;
    // The login and the password last typed in the login dialog, for a retry.
    String lastLogin;
    String lastPassword;
    PackDescription selectedPack;
    View progressView;
    AdapterView.OnItemClickListener itemClickListener = new PackItemClickListener(this);

    Gallery gallery;
    LoginDialog loginDialog;
    private String packVersion;
    private TextView exceptionText;
    private DialogHost loginDialogHost = new AuthDialogFactory(this);
    private DialogHost errorDialogHost = new ErrorDialogFactory(this);

    public PackStore(WActivity activity, AuthCallback callback) {
        this.activity = activity;
        String packageName = activity.getPackageName();

        log.fine(String.format("init:: package name: %s", packageName));
        // Keeps the text after the last dot, e.g. "a.b.premium" gives "premium". A name with no
        // dot gives index -1 + 1 = 0, so the whole name is used.
        this.packVersion = packageName.substring(packageName.lastIndexOf(".")+1);
        log.fine(String.format("init:: version: %s", packVersion));

        this.gallery = (Gallery) activity.findViewById(R.id.gallery_packs);
        this.exceptionText = (TextView) activity.findViewById(R.id.pack_exception_message);
        this.progressView = activity.findViewById(R.id.pack_progress);
        this.callback = callback;
        this.userSession = new AuthClient(activity);
        // The pack list is backed by "imagepacks.cache" in the activity's cache directory.
        this.packList = new PackListLoader(userSession, new File(activity.getCacheDir(), "imagepacks.cache"));

        packAdapter = new CachingPackAdapter(activity, packList);
    }

    private void startBrowser(String url) {
        log.fine(String.format("start browser for: %s", url));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The URL is wrapped in an ACTION_VIEW intent and handed to the activity to launch.
        activity.startTrusted(intent);
    }

    final void executeVerify(String packId, String userHash) {
        // Builds a new AuthTask for every verification and runs it with the pack id and user hash.
        createVerifyTask().execute(packId, userHash);
    }

    final AuthTask createVerifyTask() {
        return new AuthTask(this);
    }

    final void startPayment() {
        // The current time fills the timestamp slot, so each payment URL differs even for the same
        // pack.
        long now = System.currentTimeMillis();
        String verifyUrl = String.format(PAYMENT_VERIFY_URL, 
                selectedPack.getId(), userSession.getAuthHash(), now, packVersion);
        // onAuth receives the exact URL given to the browser, before the browser starts.
        callback.onAuth(this, verifyUrl);
        startBrowser(verifyUrl);
    }

    final void startCheckout() {
        log.fine(String.format("start checkout: %s", selectedPack.getId()));
        String checkoutUrl = String.format(BUY_URL, 
                selectedPack.getId(), userSession.getAuthHash(), packVersion);
        startBrowser(checkoutUrl);
    }

    final void cancelSelection() {
        log.fine(String.format("cancel(): %s", selectedPack.getId()));
        // Clears the choice, so a later startPayment or startCheckout needs a new selection first.
        selectedPack = null;
    }

    @Override
    public DialogHost[] getDialogs() {
        // Login host first, then error host; addFrom registers them in this order.
        return new DialogHost[]{loginDialogHost, errorDialogHost};
    }

    public void showProgress() {
        // Gallery and error text are hidden while the progress view shows, and the load result
        // goes to a PackLoadListener bound to this store.
        gallery.setVisibility(View.INVISIBLE);
        exceptionText.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        packList.load(new PackLoadListener(this));
    }

    public void dismiss() {
        // Preferences are saved only if a login dialog was created.
        if(loginDialog != null) {
            loginDialog.savePreferences();
        }
    }

}
