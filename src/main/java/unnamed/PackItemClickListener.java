/*
 * Handles a tap on a pack list row through fields of a shared PackStore. It records the tapped
 * pack, then either starts payment or opens the login dialog by its id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class PackItemClickListener implements AdapterView.OnItemClickListener {

    final PackStore store;

    PackItemClickListener(PackStore store) {
        this.store = store;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The selection must be stored before either branch, since AuthTask reads it after login.
        store.selectedPack = store.packAdapter.getItem(position);

        // Only paid packs with an authorized session skip the login dialog; free packs always show
        // it.
        if (store.selectedPack.isPaid() && store.userSession.isAuthenticated()) {
            store.startPayment();
        } else {
            store.activity.showDialog(PackStore.loginDialogId);
        }
    }


}
