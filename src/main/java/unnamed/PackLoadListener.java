/*
 * Reacts to the end of pack loading. On success it attaches the store's adapter and item listener
 * to the gallery and shows it; on failure it shows a long toast. The progress view is hidden in
 * both cases.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.quavevel.premium.R;

class PackLoadListener implements PacksLoadListener {
    final PackStore store;


    PackLoadListener(PackStore store) {
        this.store = store;
    }


    public void onPacksLoaded(PackListLoader source, Exception e) {
        PackStore.log.fine("ImagePackDescriptionsLoaded");
        if (e == null) {
            store.gallery.setAdapter(store.packAdapter);
            store.gallery.setOnItemClickListener(store.itemClickListener);
            store.gallery.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(store.activity, R.string.unable_fetch_packs_error, Toast.LENGTH_LONG).show();
        }
        store.progressView.setVisibility(View.INVISIBLE);
    }
}
