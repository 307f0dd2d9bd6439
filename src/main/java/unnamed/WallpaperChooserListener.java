/*
 * Whichever dialog button is clicked, starts the system live wallpaper chooser from the held
 * activity with WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;

import com.quavevel.WActivity;

public class WallpaperChooserListener implements DialogInterface.OnClickListener {
    private final WActivity activity;

    public WallpaperChooserListener(WActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
    }
}
