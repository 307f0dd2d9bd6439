/*
 * Drives the storage screens end to end under Robolectric. A wobble is built as the current one
 * and saved through WobbleManager or the home screen. It is then checked both as files in the
 * external data directory and as rows of the load list. Helpers read rows straight from the list
 * adapter and fake context-menu picks, so rename, delete and wallpaper actions run without a long
 * press. Nearly every step is followed by idle(), so work posted to the main looper has finished
 * before an assertion.
 */
package com.quavevel;

import static com.quavevel.TestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavevel.premium.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ModelRect;
import unnamed.StoredWobble;
import unnamed.SaveType;
import unnamed.WallpaperMode;
import unnamed.WobbleManager;
import unnamed.WobbleStorage;

/** J9 save, temp and auto-save; J10 the load list. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	/**
	 * The directory every wobble file is written to; tests build expected paths from it as an id
	 * plus a suffix such as .wobble, -desc.xml or -name.xml.
	 */
	private File dir;

	@Before
	public void setUp() {
		device();
		dir = WobbleStorage.getExternalDataDir(app());
	}

	/** A wobble with two targets, saved, then named. */
	private static String saved(String name) throws Exception {
		currentWobble(new ModelRect(10, 20, 40, 40), new ModelRect(100, 120, 30, 30));
		String id = WobbleManager.getInstance(app()).saveCurrent(SaveType.Normal);
		WobbleManager.getInstance(app()).writeName(id, name);
		return id;
	}

	private static View row(LoadActivity list, int position) {
		ListView view = (ListView) list.findViewById(android.R.id.list);
		// A null convertView makes the adapter build a fresh row, and idle() lets anything it
		// posted to the main looper run before the caller reads the row's views.
		View row = view.getAdapter().getView(position, null, view);
		idle();
		return row;
	}

	private static String rowText(LoadActivity list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.text)).getText().toString();
	}

	private static void select(LoadActivity list, int itemId, int position) {
		final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
		// The overridden getMenuInfo hands the activity an info whose position and id are both the
		// row index, which is how the handler learns which row was picked.
		list.onContextItemSelected(new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		idle();
	}

	@Test
	public void homeSaveWritesTheWobbleThatTheListShowsNewestFirst() throws Exception {
		String older = saved("Older");
		// Moving the older save's file back 60000 ms gives it the smaller timestamp, so
		// newest-first order puts the home screen's save at row 0 and this one at row 1.
		new File(dir, older + ".wobble").setLastModified(System.currentTimeMillis() - 60000);
		currentWobble(new ModelRect(10, 10, 40, 40));
		HomeActivity home = start(HomeActivity.class);
		home.findViewById(R.id.button_save).performClick();
		idle();
		assertEquals(home.getString(R.string.wobble_saved), ShadowToast.getTextOfLatestToast());
		String id = WobbleManager.getInstance(app()).getCurrent().getId();
		for (String suffix : new String[] { ".wobble", "-desc.xml", "-name.xml" }) {
			assertTrue(suffix, new File(dir, id + suffix).exists());
		}

		LoadActivity list = start(LoadActivity.class);
		assertEquals(Arrays.asList(id, older), LoadActivity.getWobbleIds(list));
		// The home save's name is whatever the manager wrote for it, so the row is compared with
		// readName rather than a fixed text.
		assertEquals(WobbleManager.getInstance(app()).readName(id), rowText(list, 0));
		assertEquals("Older", rowText(list, 1));
	}

	@Test
	public void theListReadsTheNamesInATurkishLocaleToo() throws Exception {
		Locale before = Locale.getDefault();
		Locale.setDefault(new Locale("tr", "TR"));
		try {
			saved("Kedi");
			assertEquals("Kedi", rowText(start(LoadActivity.class), 0));
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void theCleanerKeepsAListedPhotoThatIsStillBeingSaved() throws Exception {
		// The photo's save is under way: it has begun the file and not finished.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		// Unlike device()'s run-at-once executor, this one drops every task, so the save task
		// started next is created but never runs.
		currentWobble(new ModelRect(10, 20, 40, 40));
		WobbleManager manager = WobbleManager.getInstance(app());
		manager.saveCurrent(SaveType.Normal);
		File photo = new File(dir, ((StoredWobble) manager.getCurrent()).getImageId() + "-photo.png");
		new FileOutputStream(photo).close();
		// Pointing the pending task's outputFile at the empty photo makes it look like a save
		// still writing that file, the case the cleaner must leave alone.
		ReflectionHelpers.setField(ReflectionHelpers.getField(manager, "saveTask"), "outputFile", photo);
		Object cleaner = ReflectionHelpers.callConstructor(Class.forName("unnamed.UnusedFileCleaner"),
				ReflectionHelpers.ClassParameter.from(WobbleManager.class, manager));
		((Runnable) cleaner).run();
		assertTrue(photo.exists());
	}

	@Test
	public void theUnsavedWobbleComesBackAfterANewStart() throws Exception {
		currentWobble(new ModelRect(10, 20, 40, 40));
		ActivityController<TargetsActivity> editor = Robolectric.buildActivity(TargetsActivity.class).setup();
		Bundle state = new Bundle();
		editor.pause().saveInstanceState(state).stop();
		assertTrue(new File(dir, "wooble-temp.wobble-temp").exists());

		// The process is gone: a new start restores the screen from its saved state.
		WobbleManager.getInstance(app()).releaseIfNotWallpaper(WallpaperMode.NORMAL);
		Robolectric.buildActivity(TargetsActivity.class).setup(state);
		// A fixed pause rather than idle(), giving work off the main looper time to bring the temp
		// wobble back before it is read.
		Thread.sleep(300);
		StoredWobble temp = (StoredWobble) WobbleManager.getInstance(app()).getCurrent();
		assertNotNull(temp.getFullBitmap());
		assertEquals(1, temp.getModels().size());
		assertTrue(new File(dir, temp.getImageId() + "-photo.png").exists());
	}

	@Test
	public void backOnHomeAutoSavesAndHomeShowsTheAutoSave() {
		currentWobble(new ModelRect(10, 20, 40, 40));
		HomeActivity home = start(HomeActivity.class);
		// Back on the home screen both finishes it and writes the auto-save file; a new home
		// screen then shows the auto-save image.
		home.onBackPressed();
		assertTrue(home.isFinishing());
		assertTrue(new File(dir, "wooble-auto.wobble").exists());
		assertEquals(View.VISIBLE, start(HomeActivity.class).findViewById(R.id.autosave_imageview).getVisibility());
	}

	@Test
	public void listLoadsRenamesDeletesAndSetsTheWallpaper() throws Exception {
		String first = saved("First");
		String second = saved("Second");
		// With first's file 60 s older, the list is ordered second, first, so the tap at position
		// 1 loads first and the rename at position 0 targets second.
		new File(dir, first + ".wobble").setLastModified(System.currentTimeMillis() - 60000);
		WobbleManager.getInstance(app()).releaseIfNotWallpaper(WallpaperMode.NORMAL);
		LoadActivity list = start(LoadActivity.class);

		// Tap: the wobble is loaded and previewed.
		ListView view = (ListView) list.findViewById(android.R.id.list);
		view.performItemClick(null, 1, 1);
		idle();
		assertEquals(first, WobbleManager.getInstance(app()).getCurrent().getId());
		assertEquals(2, WobbleManager.getInstance(app()).getCurrent().getModels().size());
		assertEquals(PreviewActivity.class.getName(), nextStarted().getComponent().getClassName());

		list = start(LoadActivity.class);
		select(list, R.id.rename_menu_item, 0);
		AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
		TextView input = LoadActivity.getNameInput(list);
		assertEquals("Second", input.getText().toString());
		// Spaces are typed around the name so that a row reading exactly Renamed shows they are
		// trimmed before saving.
		input.setText("  Renamed ");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Renamed", rowText(list, 0));

		assertEquals(View.GONE, row(list, 0).findViewById(R.id.wallpaper_icon).getVisibility());
		select(list, R.id.wallpaper_menu_item, 0);
		assertEquals(second, WobbleManager.getInstance(app()).getUsedWallpaperId());
		assertFalse(WobbleManager.getInstance(app()).isWallpaperEmpty());
		View marked = row(list, 0);
		assertEquals(View.VISIBLE, marked.findViewById(R.id.wallpaper_icon).getVisibility());
		assertNotNull(((android.widget.ImageView) marked.findViewById(R.id.icon)).getDrawable());

		// Position 1 is first; deleting it removes all three of its files and leaves only second
		// in the list.
		select(list, R.id.delete_menu_item, 1);
		assertEquals(list.getString(R.string.wobble_deleted), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(second), LoadActivity.getWobbleIds(list));
		assertFalse(new File(dir, first + ".wobble").exists());
		assertFalse(new File(dir, first + "-desc.xml").exists());
		assertFalse(new File(dir, first + "-name.xml").exists());
	}

	@Test
	public void aBrokenWobbleShowsAsBrokenAndCannotBeLoaded() throws Exception {
		String good = saved("Good");
		String broken = saved("Broken");
		new File(dir, broken + "-name.xml").delete();
		WobbleManager.getInstance(app()).releaseIfNotWallpaper(WallpaperMode.NORMAL);
		LoadActivity list = start(LoadActivity.class);
		List names = LoadActivity.getWobbleIds(list);
		assertEquals(2, names.size());
		// The two saves may share a timestamp, so the broken row is found by id, and 1 - brokenRow
		// picks the other row: 0 gives 1, 1 gives 0.
		int brokenRow = names.indexOf(broken);
		assertEquals(list.getString(R.string.broken_wobble), rowText(list, brokenRow));
		assertEquals("Good", rowText(list, 1 - brokenRow));

		((ListView) list.findViewById(android.R.id.list)).performItemClick(null, brokenRow, brokenRow);
		idle();
		assertEquals(list.getString(R.string.broken_load_message), ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());
	}
}
