/*
 * Binds the intensity and time RatingBars in a dialog to a SettingsChangeListener and to the
 * default SharedPreferences. wallpaperMode chooses which pair of preference keys is used, so
 * wallpaper and ordinary settings are stored apart. attachListener sets the listener and loads the
 * saved values into the bars, with 10 as the default for each. After that, every bar change
 * reports both values. The dialog's dismiss listener is a DismissSaveListener given this object.
 */
package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RatingBar;

import com.quavevel.premium.R;

public class WallpaperSettingsDialog implements RatingBar.OnRatingBarChangeListener {
    public static final String INTENSITY_KEY = "intensity";
    public static final String TIME_KEY = "time";
    public static final String WALLPAPER_INTENSITY_KEY = "wallpaper_intensity_setting";
    public static final String WALLPAPER_TIME_KEY = "wallpaper_time_setting";
    public static final int DEFAULT_INTENSITY = 10;
    public static final int DEFAULT_TIME = 10;
    private RatingBar intensityBar;
    SettingsChangeListener listener;
    SharedPreferences prefs;
    private RatingBar timeBar;
    private boolean wallpaperMode;

    /**
     * For example, this returns wallpaper_intensity_setting when wallpaperMode is true and
     * intensity otherwise.
     */
    final String getIntensityKey() {
        return this.wallpaperMode ? WALLPAPER_INTENSITY_KEY : INTENSITY_KEY;
    }

    final String getTimeKey() {
        return this.wallpaperMode ? WALLPAPER_TIME_KEY : TIME_KEY;
    }

    public WallpaperSettingsDialog(Dialog dialog, SettingsChangeListener listener, boolean wallpaperMode) {
        this.listener = listener;
        this.wallpaperMode = wallpaperMode;
        this.intensityBar = (RatingBar) dialog.findViewById(R.id.settings_intensity);
        this.timeBar = (RatingBar) dialog.findViewById(R.id.settings_time);
        this.intensityBar.setOnRatingBarChangeListener(this);
        this.timeBar.setOnRatingBarChangeListener(this);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(dialog.getContext());
        // Dialog.setOnDismissListener replaces any dismiss listener the dialog already had.
        dialog.setOnDismissListener(new DismissSaveListener(this));
    }

    public int getIntensity() {
        // The float rating is truncated, so 3.5 becomes 3.
        return (int) this.intensityBar.getRating();
    }

    public void setIntensity(int intensity) {
        this.intensityBar.setRating(intensity);
    }

    public void attachListener(SettingsChangeListener settingsChangeListener) {
        this.listener = settingsChangeListener;
        // Each setRating may fire onRatingChanged, so the new listener hears the intensity load
        // first. During that call, time still shows the bar's previous value.
        setIntensity(this.prefs.getInt(getIntensityKey(), DEFAULT_INTENSITY));
        setTime(this.prefs.getInt(getTimeKey(), DEFAULT_TIME));
    }

    public int getTime() {
        // Truncated the same way as getIntensity.
        return (int) this.timeBar.getRating();
    }

    public void setTime(int time) {
        this.timeBar.setRating(time);
    }

    /**
     * Unlike attachListener, this does not reload the stored values into the bars.
     */
    public void setListener(SettingsChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Runs for programmatic changes too, since fromUser is ignored. It always reports both values,
        // time first, so the listener must be non-null.
        this.listener.onSettingsChanged(getTime(), getIntensity());
    }
}
