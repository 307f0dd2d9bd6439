package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavevel.premium.R;

import java.util.Arrays;
import java.util.List;

/**
 * Popup view showing a menu bar at the bottom of the screen
 * (a dialog view with a screen wide background at the bottom
 * of the screen). It provides access to the four menu elements
 * by id.
 */
public class MenuBarDialog extends Dialog
    implements DialogInterface.OnDismissListener, 
		DialogInterface.OnShowListener, OnTouchListener, Runnable {
    protected LinearLayout newMenu;
    protected LinearLayout editMenu;
    protected LinearLayout previewMenu;
    protected LinearLayout homeMenu;
    protected RelativeLayout bottomContainer;
    protected RelativeLayout topContainer;
    protected View menuBarView;
    protected View secondaryView;
    private RelativeLayout rootLayout;
    private Animation.AnimationListener animationListener = 
    	new MenuAnimationListener(this);
    private View.OnClickListener menuClickListener = 
    	new DialogClickListener(this);
    private Handler handler = new Handler();
    View.OnClickListener externalClickListener;
    protected List hiddenItems;

    /**
     * Construct the dialog with all menu items bound to the given handler.
     * @param context The current context
     * @param listener The click handler for the four elements of the menu
     */
    public MenuBarDialog(Context context, View.OnClickListener listener) {
    	// Passes an empty hidden list, so all four menu items stay visible.
    	this(context, listener, new Integer[0]);
    }

    /**
     * Construct the dialog and initialize the menu bar with an array of
     * elements to hide.
     * @param context The current context
     * @param listener The click handler for the four elements of the menu
     * @param hiddenItems The array of elements to hide
     */
    public MenuBarDialog(Context context, View.OnClickListener listener, Integer... hiddenItems) {
		super(context, R.style.MenuBarDialog);
		setOnShowListener(this);
		setOnDismissListener(this);
		this.externalClickListener = listener;
		// The ids are matched against the four menu view ids in onCreate, so only those resource
		// ids have any effect.
		this.hiddenItems = Arrays.asList(hiddenItems);
	}

    /**
     * Enable or disable every elements of the menu bar.
     * @param enable true to enable the menu bar
     */
    void setMenuEnabled(boolean enable) {
    	// Views must already be bound by onCreate. The animation listener turns the items off for
    	// the slide-in and back on at its end, so a disabled item does not fire its click
    	// listener.
    	previewMenu.setEnabled(enable);
    	newMenu.setEnabled(enable);
    	editMenu.setEnabled(enable);
    	homeMenu.setEnabled(enable);
    }
    
    /**
     * Access the root layout element.
     * @return the root layout element
     */
    protected RelativeLayout getRootLayout() {
    	return rootLayout;
    }
    
	/**
	 * Dismisses the dialog after five seconds without interaction.
	 */
	protected void scheduleAutoDismiss() {
    	// Removing first keeps at most one pending dismiss, so each touch restarts the five-second
    	// window instead of stacking callbacks.
    	handler.removeCallbacks(this);
    	handler.postDelayed(this, Timeouts.TIMEOUT_MS);
    }

	public Handler getHandler() {
		return handler;
	}

	/**
     * Inflates the menu bar and binds its elements.
     */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
        setContentView(R.layout.abstract_menu_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.abstract_menu_layout);
        topContainer = (RelativeLayout) findViewById(R.id.top_menu_container);
        bottomContainer = (RelativeLayout) findViewById(R.id.bottom_menu_container);
        // With a non-null root, inflate attaches the layout and returns the root, so menuBarView
        // is the bottom container itself.
        menuBarView = getLayoutInflater().inflate(R.layout.menu_bar, bottomContainer);

        newMenu = (LinearLayout) findViewById(R.id.menu_new);
        editMenu = (LinearLayout) findViewById(R.id.menu_edit);
        previewMenu = (LinearLayout) findViewById(R.id.menu_preview);
        homeMenu = (LinearLayout) findViewById(R.id.menu_home); 
        
    	int hiddenVisibility;
        
        // A listed id makes the item GONE, so it takes no space in the bar. The int id is boxed,
        // so contains compares it with the Integer values.
        hiddenVisibility = hiddenItems.contains(newMenu.getId()) ? View.GONE : View.VISIBLE;
        newMenu.setVisibility(hiddenVisibility);
        hiddenVisibility = hiddenItems.contains(editMenu.getId()) ? View.GONE : View.VISIBLE;
        editMenu.setVisibility(hiddenVisibility); 
        hiddenVisibility = hiddenItems.contains(previewMenu.getId()) ? View.GONE : View.VISIBLE;
        previewMenu.setVisibility(hiddenVisibility);
        hiddenVisibility = hiddenItems.contains(homeMenu.getId()) ? View.GONE : View.VISIBLE;
        homeMenu.setVisibility(hiddenVisibility);
                
        previewMenu.setOnClickListener(menuClickListener);
        newMenu.setOnClickListener(menuClickListener);
        editMenu.setOnClickListener(menuClickListener);
        homeMenu.setOnClickListener(menuClickListener);
        
        // The touch listener only restarts the timer and returns false, so the click listener
        // still receives the tap.
        previewMenu.setOnTouchListener(this);
        newMenu.setOnTouchListener(this);
        editMenu.setOnTouchListener(this);
        homeMenu.setOnTouchListener(this);
	}

	/**
	 * Called when the dialog window is dismissed; cancels the pending
	 * auto-dismiss.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
    	// Cancelling here keeps the posted runnable from dismissing a dialog that is already
    	// closed.
    	handler.removeCallbacks(this);
	}
	
	/**
	 * The menu key closes the bar, and the event still goes on to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU)
			dismiss();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Overrides the search event and we don't want the search dialog 
	 * popping up.
	 * @return false so that the search event is ignored
	 */
	@Override
	public boolean onSearchRequested() {
	    return false;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// The timer starts only when the window is shown, not when it is created.
		scheduleAutoDismiss();
	}

	/**
	 * Start the bottom menu bar animation
	 */
	@Override
	protected void onStart() {
        // The listener keeps the menu items disabled for as long as this animation runs.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        animation.setAnimationListener(animationListener);
        bottomContainer.startAnimation(animation);
		super.onStart();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		scheduleAutoDismiss();
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
    	// A touch the base dialog handles only restarts the timer; any other touch closes the bar.
    	if (super.onTouchEvent(motionEvent)) {
    		scheduleAutoDismiss();
    		return true;
    	}
    	dismiss();
		return false;
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent motionEvent) {
		scheduleAutoDismiss();
		return super.onTrackballEvent(motionEvent);
	}

	/**
	 * The handler was created on the constructing thread, so this dismiss runs on that thread's
	 * looper.
	 */
	@Override
	public void run() {
		this.dismiss();
	}

}
