/*
 * Runs a login against the store's user session off the UI thread, then starts payment or checkout
 * for the selected pack. onPreExecute shows an indeterminate progress dialog. The background step
 * reduces every outcome to an integer code. onPostExecute, back on the UI thread, dismisses the
 * dialog and reacts to that code: it reopens the login dialog after a rejected login, shows the
 * connection error dialog after an I/O failure, or clears the selected pack on success.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quavevel.premium.R;

import java.io.IOException;
import java.util.logging.Level;

class AuthTask extends AsyncTask<String, Void, Integer> {
    /**
     * Result codes passed from the background step to onAuthResult; failures are negative and
     * success is zero.
     */
    private static final int RESULT_NETWORK_ERROR = -1;
    private static final int RESULT_AUTH_FAILED = -2;
    private static final int RESULT_SUCCESS = 0;

    final PackStore store;
    private ProgressDialog progressDialog;

    AuthTask(PackStore store) {
        this.store = store;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return authenticate(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onAuthResult(result);
    }

    @Override
    protected void onPreExecute() {
        Context context = store.activity;
        progressDialog = ProgressDialog.show(context,
            context.getString(R.string.please_wait),
            context.getString(R.string.loading), true);
    }


    protected void onAuthResult(Integer result) {
        progressDialog.dismiss();
        switch (result) {
            case RESULT_AUTH_FAILED:
                Toast.makeText(store.activity, R.string.start_auth_falied_messsage, Toast.LENGTH_SHORT).show();
                // Reopens the login dialog so the user can retry with other credentials.
                store.activity.showDialog(PackStore.loginDialogId);
                break;
            case RESULT_NETWORK_ERROR:
                store.activity.showDialog(PackStore.connectionErrorDialogId);
                break;
            case RESULT_SUCCESS:
                PackStore.log.finest("Auth passed w/o errors.");
                // Cleared only after authenticate has already started payment or checkout.
                store.selectedPack = null;
                break;
        }
    }

    /**
     * Expects params[0] as the login and params[1] as the password. store.selectedPack must be
     * set, since it is read once login succeeds. Exceptions other than AuthException and
     * IOException are not caught here.
     */
    protected Integer authenticate(String... params) {
        String login = params[0];
        String password = params[1];

        try {
            store.userSession.login(login, password);

            if (store.selectedPack.isPaid()) {
                store.startPayment();
            } else {
                store.startCheckout();
            }
        } catch (AuthException e) {
            PackStore.log.log(Level.INFO, "authorization has failed", e);
            return RESULT_AUTH_FAILED;
        } catch (IOException e) {
            PackStore.log.log(Level.INFO, "network problems", e);
            return RESULT_NETWORK_ERROR;
        }
        return RESULT_SUCCESS;
    }


}
