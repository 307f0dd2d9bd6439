/*
 * Lists saved wobbles and lets the user load, rename or delete one, or set it as the wallpaper.
 * onCreate reads the ids into wobbleIds, which backs the list adapter and the index lookups in the
 * click and context-menu handlers. It also shares a lockedWobbles map with the adapter, which
 * blocks loading and renaming. A load runs through executeTask with LoadResultHandler in wallpaper
 * mode, or a background LoadWobbleTask otherwise. Deletion uses DeleteWobbleTask, and renaming a
 * dialog prepared from selectedId. Static getters expose this state and the shared messages
 * outside the class.
 */
package com.quavevel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.quavevel.premium.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import unnamed.CancelClickListener;
import unnamed.DeleteWobbleTask;
import unnamed.DeviceInfo;
import unnamed.LoadResultHandler;
import unnamed.LoadWobbleTask;
import unnamed.RenameClickListener;
import unnamed.ResultCallback;
import unnamed.WobbleListAdapter;
import unnamed.WobbleManager;
import unnamed.WobbleRuntimeException;

/** Shows list of saved wobbles to load them */
public class LoadActivity extends WActivityExtension implements AdapterView.OnItemClickListener {

	public static final int LOAD_REQUEST_CODE = 6327432;
	public static final String ACTION_WALLPAPER_SELECT = "wallpaper_select_wobble_action";

	/** Code of rename dialog */
	private static final int DIALOG_RENAME = 0;
	private static final Logger LOG = Logger.getLogger(LoadActivity.class.getName());
	/**
	 * These strings are static and filled from resources by the first onCreate that gets a list.
	 * Later instances reuse them.
	 */
	private static String MESSAGE_LOADED = null;
	private static String MESSAGE_LOAD_ERROR = null;
	private static String MESSAGE_DELETED = null;

	/** Extra key of the loading wobble id */
	private static final String WOBBLE_ID_KEY = "wobbleId";
	private String brokenLoadMessage = null;
	private String brokenRenameMessage = null;
	private List wobbleIds;
	/**
	 * Maps a wobble id to a Boolean lock flag, and a missing entry counts as unlocked. It starts
	 * empty in onCreate and is shared with the list adapter. This class only reads it.
	 */
	private Map lockedWobbles;

	private WobbleListAdapter listAdapter;
	private ListView listView;
	private EditText nameInput;

	/**
	 * One handler instance serves every wallpaper load started from this activity.
	 */
	private ResultCallback callback = new LoadResultHandler(this);

	/**
	 * Id chosen for renaming in the context menu. onPrepareDialog reads the current name from it.
	 */
	private String selectedId;

	public static Intent createIntent(Context context, boolean selectWallpaper) {
		Intent intent = new Intent(context, LoadActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses a LoadActivity already on the stack and drops the
		// activities above it, instead of stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (selectWallpaper) {
			intent.setAction(ACTION_WALLPAPER_SELECT);
		}
		return intent;
	}

	private void loadWobble(String id, Context context, boolean wallpaperOnly) {
		// A locked wobble only shows a toast. Otherwise wallpaperOnly picks the path: executeTask
		// with the shared callback, or a background load through the manager.
		Boolean locked = (Boolean) lockedWobbles.get(id);
		if(locked==null || !locked){
			WobbleManager manager = WobbleManager.getInstance(context);
			if (wallpaperOnly) {
				executeTask(id, callback);
			} else {
				loadWobbleInBackground(manager, context, id);
			}
		}else{
			// disable load.
			Toast.makeText(context, brokenLoadMessage, Toast.LENGTH_LONG).show();
		}
	}

	public static boolean isWallpaperSelectAction(LoadActivity activity) {
		return activity.isWallpaperSelectAction();
	}

	public static List getWobbleIds(LoadActivity activity) {
		return activity.wobbleIds;
	}

	public static WobbleListAdapter getListAdapter(LoadActivity activity) {
		return activity.listAdapter;
	}

	public static ListView getListView(LoadActivity activity) {
		return activity.listView;
	}

	public static EditText getNameInput(LoadActivity activity) {
		return activity.nameInput;
	}

	public static String getSelectedId(LoadActivity activity) {
		return activity.selectedId;
	}

	@Override
	protected void showMenu() {
	}

	public static Logger getLogger() {
		return LOG;
	}

	public static String getLoadErrorMessage() {
		return MESSAGE_LOAD_ERROR;
	}

	public static String getDeletedMessage() {
		return MESSAGE_DELETED;
	}

	public static String getLoadedMessage() {
		return MESSAGE_LOADED;
	}

	private boolean isWallpaperSelectAction() {
		final Intent intent = getIntent();
		final String action = intent == null ? null : intent.getAction();
		return action != null && action.equals(ACTION_WALLPAPER_SELECT);
	}

	/**
	 * Condition of availability rename wobble option.
	 */
	private boolean canRenameWobble() {
		return DeviceInfo.getInstance().isSupported(5) && DeviceInfo.getInstance().isEnabled(5);
	}

	AsyncTask loadWobbleInBackground(WobbleManager manager, Context context, String id) {
		// Returns the task that execute has already started, so a caller can keep or cancel it.
		return new LoadWobbleTask(this, context, manager, id).execute();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		final WobbleManager manager = WobbleManager.getInstance(this);
		// The adapter row id is used as an index into wobbleIds, so the two must line up.
		String id = (String) wobbleIds.get((int) info.id);
		switch (item.getItemId()) {
		case R.id.load_menu_item:
			loadWobble(id, this, false);
			return true;
		case R.id.rename_menu_item:
			selectedId = id;
			// The id is stored before the lock check, because the rename dialog is prepared from
			// selectedId.
			Boolean locked = (Boolean) lockedWobbles.get(selectedId);
			if (locked == null || !locked) {
				showDialog(DIALOG_RENAME);
			} else {
				// disable rename.
				Toast.makeText(this, brokenRenameMessage, Toast.LENGTH_LONG).show();
			}
			return true;
		case R.id.delete_menu_item:
			new DeleteWobbleTask(this, id, manager, this).execute();
			return true;
		case R.id.wallpaper_menu_item:
			loadWobble(id, this, true);
			return true;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load);
		listView = (ListView) findViewById(android.R.id.list);
		try {
			// A storage failure while listing shows a toast and closes the screen. The return
			// skips the setup below, which needs the list.
			wobbleIds = getWobbleManager().listWobbleIds();
		} catch (WobbleRuntimeException e) {
			Toast.makeText(this, R.string.storage_not_ready, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// A null list also closes the screen, without a message. The else keeps the setup from
		// running on it.
		if(wobbleIds==null){
			finish();
		}else{ 
			lockedWobbles = new HashMap();
			listAdapter = new WobbleListAdapter(this, getLayoutInflater(),
					android.R.layout.simple_list_item_1, wobbleIds, lockedWobbles);
			listView.setAdapter(listAdapter);
			// The empty-list placeholder shows only when no wobbles are saved.
			findViewById(android.R.id.empty).setVisibility(wobbleIds.isEmpty() ? View.VISIBLE : View.GONE);
			registerForContextMenu(listView);
			listView.setOnItemClickListener(this);
			brokenLoadMessage = getResources().getString(R.string.broken_load_message);
			brokenRenameMessage = getResources().getString(R.string.broken_rename_message);
			// The messages are static, so they are read once. The null check on the loaded message
			// stands for all three.
			if (LoadActivity.getLoadedMessage() == null) {
				Resources res = getResources();
				LoadActivity.MESSAGE_LOADED = res.getString(R.string.wobble_loaded);
				LoadActivity.MESSAGE_DELETED = res.getString(R.string.wobble_deleted);
				LoadActivity.MESSAGE_LOAD_ERROR = res.getString(R.string.wobble_load_error);
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.load_context_menu, menu);

		// In wallpaper-select mode the plain load entry is dropped from the menu.
		if (isWallpaperSelectAction()) {
			menu.removeItem(R.id.load_menu_item);
		}

		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		String id = (String) wobbleIds.get((int) info.id);
		// The wallpaper entry is hidden when isSupported(16) is false or this wobble is already
		// the wallpaper in use.
		if (!getUpgradeManager().isSupported(16) || id.equals(getWobbleManager().getUsedWallpaperId())) {
			menu.removeItem(R.id.wallpaper_menu_item);
		}
		if (!canRenameWobble()) {
			menu.removeItem(R.id.rename_menu_item);
		}
		menu.setHeaderTitle(R.string.options);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		switch (id) {
		case DIALOG_RENAME:
			// With managed dialogs, this runs once per id. nameInput is kept so onPrepareDialog
			// can refill it each time the dialog is shown.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			nameInput = new EditText(this);
			nameInput.setSingleLine();
			LinearLayout.LayoutParams params;
			LinearLayout container = new LinearLayout(this);
			// setting layout properties of our text box layout
			container.setPadding(10, 10, 10, 10);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			container.addView(nameInput, params);

			builder.setTitle(R.string.wobble_name_title)
					.setView(container)
					.setPositiveButton(android.R.string.ok, new RenameClickListener(this, this))
					.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));
			return builder.create();
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The list position indexes wobbleIds directly, and wallpaper-select mode decides which
		// load path runs.
		loadWobble((String) wobbleIds.get(position), this, isWallpaperSelectAction());
	}

	@Override
	protected void onPrepareDialog(final int id, Dialog dialog) {
		// The name is read for any dialog id. A failed read, including one with no selected id,
		// falls back to the broken-wobble text so the dialog still opens.
		String name = null;
		try {
			name = WobbleManager.getInstance(this).readName(selectedId);
		} catch (Exception e) {
			name = getResources().getString(R.string.broken_wobble);
		}
		switch (id) {
		case DIALOG_RENAME:
			if (nameInput != null) {
				nameInput.setText(name);
				// Selecting all the text means typing replaces the old name.
				nameInput.selectAll();
			}
			break;
		default:
			super.onPrepareDialog(id, dialog);
		}
	}

}
