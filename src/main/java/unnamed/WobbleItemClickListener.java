package unnamed;

import android.view.View;
import android.widget.AdapterView;

class WobbleItemClickListener implements AdapterView.OnItemClickListener {

    final PackStore activity;

    WobbleItemClickListener(PackStore store) {
        activity = store;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The selection must be stored before either branch, since AuthTask reads it after login.
        activity.selectedPack = activity.packLoader.getItem(position);

        // Only paid packs with an authorized session skip the login dialog; free packs always show
        // it.
        if (activity.selectedPack.isPaid() && activity.userSession.isAuthenticated()) {
            activity.startPayment();
        } else {
            activity.activity.showDialog(PackStore.loginDialogId);
        }
    }


}
