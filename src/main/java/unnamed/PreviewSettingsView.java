/*
 * A MenuBarDialog with a settings panel in its top container. On creation, the premium edition
 * inflates the preview settings layout there, routes its clicks and touches back to this dialog,
 * and builds a WallpaperSettingsDialog bound to the settings model. Other editions get no panel
 * and no helper, so showSettings then only toggles visibility. Any click or focus change
 * reschedules the auto-dismiss, and each start slides the container in from the top.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quavevel.premium.R;

import java.util.logging.Logger;

public class PreviewSettingsView extends MenuBarDialog implements View.OnClickListener, View.OnFocusChangeListener {
    
    private static final Logger LOG = Logger.getLogger(PreviewSettingsView.class.getName());
    private WallpaperSettingsDialog settingsHelper;
    private SettingsChangeListener settingsModel;
    private UpgradeManager upgradeManager;
    

    public PreviewSettingsView(Context context, View.OnClickListener listener, UpgradeManager upgradeManager, SettingsChangeListener model) {
        // Delegates with an empty hidden-items array, so no menu item is hidden.
        this(context, listener, upgradeManager, model, new Integer[0]);
    }


    public PreviewSettingsView(Context context, View.OnClickListener listener, UpgradeManager upgradeManager, SettingsChangeListener model, 
            Integer... hiddenItems) {
        super(context, listener, hiddenItems);
        this.settingsModel = model;
        this.upgradeManager = upgradeManager;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden panel takes no space. The listener is attached only
     * if onCreate built the helper.
     */
    public void showSettings(boolean show, SettingsChangeListener listener) {
        topContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if(settingsHelper != null) {
            settingsHelper.attachListener(listener);
        }
        
    }


    public void onClick(View v) {
        scheduleAutoDismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The edition is checked only here, so the panel is decided once per dialog instance.
        if(upgradeManager.getWobbleVersion(getContext()) == Edition.PREMIUM) {
            secondaryView = getLayoutInflater().inflate(R.layout.preview_settings, topContainer);
            upgradeManager.setFeatureClickListener(10,  secondaryView, this);
            findViewById(R.id.settings_bar).setOnClickListener(this);
            findViewById(R.id.settings_intensity).setOnTouchListener(this);
            findViewById(R.id.settings_time).setOnTouchListener(this);
            settingsHelper = new WallpaperSettingsDialog(this, settingsModel, true);
        }
    }


    public void onFocusChange(View v, boolean hasFocus) {
        scheduleAutoDismiss();
    }
    
    /**
     * Runs the slide-in animation on every start, not only the first.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_top);
        topContainer.startAnimation(animation);
    }
    
    
}
