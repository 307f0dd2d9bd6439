/*
 * Keeps one shared manager that holds an active wobble and a wallpaper wobble, chooses between
 * them by the current WallpaperMode, and moves their files through WobbleStorage. A stored wobble
 * is a group of files: <id>-desc.xml and <id>-name.xml plists, plus an <id> properties file
 * (.wobble, .wobble-temp or .wobble-wallpaper) whose imageId names <imageId>-photo.png and
 * <imageId>-icon.png. Photos are written by a task that savePhoto starts, and loading polls
 * isSavingPhoto before it reads a photo. The chosen wallpaper ids are kept in the default shared
 * preferences. createInstance must run before the static formatDateTime, and releaseIfNotWallpaper
 * may drop the shared instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quavevel.premium.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Manager which performs operations on wobble.
 *
 */
public class WobbleManager {

	static Logger log = Logger.getLogger(WobbleManager.class.getName());

	public static final String ACTIVE_WOBBLE = "ACTIVE_WOBBLE";
	/**
	 * Preference keys: saveUsedWallpaperId writes the first and saveWobble with SaveType.Wallpaper
	 * writes the second, and both are read back from the default shared preferences.
	 */
	public static final String WOBBLE_USED_AS_WALLPAPER_ID = "wobble_used_as_wallpaper_id";
	public static final String WALLPAPER_ID = "wallpaper_id";
	/**
	 * Id given to the placeholder from createNoPhotoWobble; isReservedId and isWallpaperEmpty
	 * treat it as no real wallpaper.
	 */
	public static final String NO_PHOTO_ID = "no_photo_id";

	/**
	 * Set by createInstance, cleared by releaseIfNotWallpaper, and read directly by the static
	 * formatDateTime.
	 */
	private static WobbleManager instance = null;

	/**
	 * downloadWobble fills these placeholders with width, height and wobble id, in that order.
	 */
	private static final String PARAMS_FORMAT = "width=%s&height=%s&id=%s";
	private static final String DESCRIPTION_URL_FORMAT = ServerSetting.apply("http://downloads.example/download/description?") + PARAMS_FORMAT;
	private static final String IMAGE_URL_FORMAT = ServerSetting.apply("http://downloads.example/download/image?") + PARAMS_FORMAT;

	private static final String LINKS_KEY = "links";
	private static final String NAME_KEY = "name";
	private static final String ICON_KEY = "icon";

	private static final int BUFFER_SIZE = 1024;

	/**
	 * Makes ensureTempLoaded try loadTemp only once per instance, even when that attempt fails.
	 */
	private boolean tempLoaded = false;

	/**
	 * Connect timeout for downloads; downloadWobble sets the socket read timeout two seconds
	 * longer, so 32000 ms.
	 */
	private final int timeoutMillis = 30000;

	/**
	 * activeWobble serves WallpaperMode.NORMAL and wallpaperWobble serves every other mode;
	 * getCurrent, hasCurrent and setCurrentWobble choose between them by mode.
	 */
	private WobbleSnapshot activeWobble, wallpaperWobble;

	/**
	 * A Handler built without a looper argument is bound to the constructing thread, so
	 * runOnHandler runs posted work on that thread.
	 */
	private Handler handler;
	private WallpaperMode mode = WallpaperMode.NORMAL;
	private Context context;

	private WobbleManager(Context context) {
		setContext(context);

		this.handler = new Handler();
	}

	private WobbleManager(Context context, boolean restrictedMode) {
		setContext(context);

		this.handler = new Handler();
	}

	/**
	 * Same as createInstance with restrictedMode false.
	 */
	public static WobbleManager getInstance(Context context) {
		return createInstance(context, false);
	}

	/**
	 * The first call builds the instance and starts the background file cleaner. Later calls only
	 * replace the stored context, so the most recent caller's context is used for all later file
	 * and preference access.
	 */
	public static WobbleManager createInstance(Context context,
			boolean restrictedMode) {

		if (instance == null) {
			instance = new WobbleManager(context, restrictedMode);
			instance.cleanUnusedFiles();
		} else {
			instance.setContext(context);
		}

		return instance;
	}

	/**
	 * Parses the file as a plist and returns the map stored under "dict". The stream is closed on
	 * every path, and a failure to close is only logged.
	 */
	private NamedMap readPlist(File file) throws FileNotFoundException {
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(file);
			return (NamedMap) PlistParser.parse(stream).get("dict");
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					log.log(Level.WARNING, e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Takes the path between its leading slash and "_links.xml"; for example, /abc_links.xml gives
	 * abc. Without that marker indexOf returns -1 and substring throws, and downloadWobble's catch
	 * then handles the exception.
	 */
	private String idFromUri(Uri source) {
		return source.getPath().substring(1,
				source.getPath().indexOf("_links.xml"));
	}

	/**
	 * Joins the device's locale date format and time format with a space; it needs createInstance
	 * to have run, because it reads instance.context.
	 */
	public static String formatDateTime(Date date) {
		StringBuilder result = new StringBuilder();
		result.append(DateFormat.getDateFormat(instance.context).format(date));
		result.append(" ");
		result.append(DateFormat.getTimeFormat(instance.context).format(date));
		return result.toString();
	}

	/**
	 * Runs the work at once when called on the handler's thread; otherwise it posts the work to
	 * run later on that thread.
	 */
	private void runOnHandler(Runnable runnable) {
		if (handler.getLooper().getThread() != Thread.currentThread()) {
			handler.post(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Copies one HTTP response body, 1024 bytes at a time, into the external data dir as
	 * (renameable ? newId : oldId) + suffix; for example, -photo.png with renameable true becomes
	 * newId-photo.png. A non-200 status turns into an IOException, and every IOException is
	 * rethrown unchecked.
	 */
	private void downloadFile(HttpClient client, String url, String suffix,
			String oldId, String newId, boolean renameable) {
		String name = (renameable ? newId : oldId) + suffix;
		File dir = WobbleStorage.getExternalDataDir(getContext());
		File file = new File(dir, name);
		HttpGet request = new HttpGet(url);
		HttpResponse response;
		try {
			response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			if (status == HttpStatus.SC_OK) {
				InputStream content = response.getEntity().getContent();
				FileOutputStream outputStream = null;
				try {
					outputStream = new FileOutputStream(file);
					byte[] buffer = new byte[BUFFER_SIZE];
					int length = 0;
					// The loop ends once read returns -1 at end of stream.
					do {
						length = content.read(buffer);
						if (length > 0) {
							outputStream.write(buffer, 0, length);
						}
					} while (length > 0);
					outputStream.flush();
				} finally {
					if (outputStream != null) {
						outputStream.close();
					}
				}
			} else {
				throw new IOException(String.format("status: %d", status));
			}
		} catch (IOException e) {
			// sneakyThrow throws e itself, so callers receive the original IOException even though
			// this method does not declare it.
			throw WobbleManager.<RuntimeException>sneakyThrow(e);
		}
	}

	public static boolean isInstanceCreated() {
		return instance != null;
	}

	/**
	 * Does nothing until an instance exists.
	 */
	public static void refreshContext(Context context) {
		if (instance != null) {
			instance.setContext(context);
		}
	}

	private void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Removes what downloadWobble may have written: the metadata and .wobble files under oldId and
	 * the images under newId. Unless both ids are non-null, nothing is deleted.
	 */
	private void deleteFiles(String oldId, String newId) {
		if (oldId != null && newId != null) {
			List<String> fileNames = new ArrayList<String>();
			fileNames.add(oldId + "-desc.xml");
			fileNames.add(oldId + "-name.xml");
			fileNames.add(oldId + ".wobble");
			fileNames.add(newId + "-photo.png");
			fileNames.add(newId + "-icon.png");
			WobbleStorage.deleteFiles(getContext(), fileNames);
		}
	}

	/**
	 * True only while saveTask writes a file with exactly this name and is neither cancelled nor
	 * FINISHED; loadWobbleFiles polls this before it reads a photo.
	 */
	final boolean isSavingPhoto(String fileName) {
		if (saveTask != null && saveTask.getOutputFile() != null
				&& fileName.equals(saveTask.getOutputFile().getName())) {
			AsyncTask.Status status = saveTask.getStatus();
			return !saveTask.isCancelled()
					&& !status.equals(AsyncTask.Status.FINISHED);
		}
		return false;
	}

	/**
	 * commit writes synchronously, so the preference is stored before this method returns.
	 */
	private void saveUsedWallpaperId(String id) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(WOBBLE_USED_AS_WALLPAPER_ID, id).commit();
	}

	/**
	 * Returns the name stored under MODEL_DESCRIPTION_KEY, unlike readName, which reads
	 * MODEL_NAME_KEY from the same file. Any failure, including a missing key, becomes a
	 * RuntimeException that names the id.
	 */
	private String readWobbleName(String id) {
		try {
			File metaDataFile = WobbleStorage.findFile(getContext(), id
					+ "-name.xml");
			NamedMap metaData = readPlist(metaDataFile);
			return ((NamedMap) metaData.get(StoredWobble.MODEL_DESCRIPTION_KEY)).getName();
		} catch (Exception e) {
			throw new RuntimeException("IOException while reading file for id "
					+ id, e);
		}
	}

	/**
	 * The shared ModelPlistParser turns the id's -desc.xml into the wobble's model list.
	 */
	private List readDescriptionLines(String id) throws IOException {
		File file = WobbleStorage.findFile(getContext(),
				id + "-desc.xml");
		return ModelPlistParser.getInstance().parseModels(file.getAbsolutePath());
	}

	/**
	 * setWallpaper first saves wobbles with these ids as SaveType.Normal and then uses the
	 * returned id: the temp wobble, the auto-save wobble and the placeholder.
	 */
	private boolean isReservedId(String id) {
		return "wooble-temp".equals(id) || "wooble-auto".equals(id)
				|| NO_PHOTO_ID.equals(id);
	}

	/**
	 * The temp wobble keeps its image id in a .wobble-temp file rather than in .wobble.
	 */
	private WobbleSnapshot loadTemp() {
		log.finest("loadTemp()");
		String imageId = readImageId("wooble-temp",
				".wobble-temp");
		WobbleSnapshot temp = loadWobbleFiles("wooble-temp", imageId);
		return temp;
	}

	/**
	 * Uses the wallpaper id from preferences and its .wobble-wallpaper file. When no id is set, or
	 * when any loading step throws, it falls back to the createNoPhotoWobble placeholder, so the
	 * result is never null.
	 */
	private StoredWobble loadWallpaper() {
		log.finest("loadWallpaper()");
		StoredWobble result;
		String wallpaperId;
		try {
			wallpaperId = getWallpaperId();
			if (wallpaperId == null) {
				log.finest("wallpaper don't set");
				result = createNoPhotoWobble();
			} else {
				String imageId = readImageId(wallpaperId,
						".wobble-wallpaper");

				result = loadWobbleFiles(wallpaperId, imageId);
			}
		} catch (Exception e) {
			log.log(Level.WARNING, "failed loading wallpaper", e);
			result = createNoPhotoWobble();
		}
		return result;
	}

	final Context getContext() {
		return context;
	}

	/**
	 * Saves the active wobble
	 *
	 * @param saveType
	 *            the type of save
	 * @return the ID of the saved wobble
	 */
	public String saveCurrent(SaveType saveType) throws IOException {
		return saveWobble(getCurrent(), saveType);
	}

	/**
	 * The latest photo save started by savePhoto; each call replaces it, and isSavingPhoto reads
	 * it.
	 */
	SaveImageTask saveTask;

	/**
	 * Saves the photo in internal memory and returns the id used to save it. The
	 * id can be used afterwards as a parameter to loadPhoto(). The id is
	 * autogenerated.
	 *
	 * @return the newly created id used for saving
	 */
	public String savePhoto(final Bitmap bitmap, IntCallback listener) {
		// Cancels an earlier save that is still pending or running before a new task takes its
		// place.
		if (saveTask != null) {
			AsyncTask.Status status = saveTask.getStatus();
			if (status.equals(AsyncTask.Status.PENDING) || status.equals(AsyncTask.Status.RUNNING)) {
				saveTask.cancel(true);
			}
		}

		// One fresh id names both files, <id>-photo.png and <id>-icon.png.
		String id = WobbleStorage.generateUuid();
		String photoName = id + "-photo.png";
		WobbleImage wobbleImage = new WobbleImage(bitmap, getContext(),
				photoName, true);
		saveTask = new SaveImageTask();
		saveTask.setListener(listener);
		log.fine("Starting to save :" + photoName);
		// The photo save is handed to runOnHandler, while the thumbnail icon below is written in
		// this call. A failed icon write is only logged, and the id is still returned.
		runOnHandler(new ManagerTaskRunnable(this, wobbleImage));

		try {
			WobbleStorage.saveBitmap(BitmapUtils.fitToThumbnail(bitmap),
					getContext(), id + "-icon.png", true);
		} catch (IOException e) {

			log.log(Level.WARNING, "Error while saving bitmap.",
					e);
		}

		return id;
	}

	/**
	 * Save the wobble with the given saveType. See {@link SaveType} for the
	 * available save types.
	 *
	 * @return the id under which the wobble was saved
	 */
	public String saveWobble(WobbleSnapshot wobble, SaveType saveType)
			throws IOException {
		String wobbleId = null;
		log.fine("save("
				+ ((wobble == activeWobble) ? "active"
						: (wobble == wallpaperWobble) ? "wallpaper"
								: "new") + ", " + saveType + ")");
		// Normal saves the wobble and then removes the temp files if the wobble was the temp one.
		// Wallpaper records the id, removes every other internal file, writes the photo internally
		// if it is missing, and has no break, so execution continues into default and also calls
		// wobble.save(Wallpaper).
		switch (saveType) {
		case Normal:
			String oldId = wobble.getId();
			wobbleId = wobble.save(SaveType.Normal);
			if (oldId.equalsIgnoreCase("wooble-temp")) {
				deleteWobble(oldId);
			}
			break;
		case Wallpaper:
			saveUsedWallpaperId(wobble.id);
			String wallpaperName = ((StoredWobble) wobble).getImageId()
					+ "-photo.png";
			// Keeps only this photo among the internal files before the existence check just
			// below.
			WobbleStorage.deleteInternalFilesExcept(context, wallpaperName);
			if (!WobbleStorage.fileExists(getContext(), wallpaperName, false)) {
				WobbleStorage.saveBitmap(wobble.fullBitmap, getContext(),
						wallpaperName, false);
			}
		default:
			wobbleId = wobble.save(saveType);
			break;
		}

		// Stores the id returned by save, which getWallpaperId and updateWallpaperIfNeeded read
		// later.
		if (saveType == SaveType.Wallpaper) {
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString(WALLPAPER_ID, wobbleId).commit();
		}
		return wobbleId;
	}

	/**
	 * The photo is saved only when external storage is mounted; otherwise the wobble gets a null
	 * image id.
	 */
	public StoredWobble createWobble(Bitmap base) {
		log.fine(String.format("create wobble with image %dx%d",
				base.getWidth(), base.getHeight()));
		String imageId = WobbleStorage.isExternalStorageMounted() ? savePhoto(
				base, null) : null;
		return new StoredWobble(getContext(), base, imageId);
	}

	/**
	 * The image id comes from the wobble's .wobble properties file, and readImageId returns null
	 * when that file is missing.
	 */
	public StoredWobble loadWobble(String wobbleId) {
		return loadWobbleFiles(wobbleId, readImageId(wobbleId,
				".wobble"));
	}

	/**
	 * Loads the wobble files using this.context. Waits up to ten seconds
	 * while the photo file is still being saved.
	 */
	public StoredWobble loadWobbleFiles(String wobbleId, String imageId) {
		try {
			List models;
			Bitmap bitmap;
			models = readDescriptionLines(wobbleId);
			// Waits at most ten one-second rounds, about ten seconds, while saveTask still writes
			// this photo, and then reads the photo whether or not the save has finished.
			int loadRetries = 10;
			while (loadRetries-- > 0
					&& isSavingPhoto(imageId + "-photo.png")) {
				try {
					log.fine("Image is not saved yet. Waiting...");
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					log.log(Level.WARNING, "Loading interrupted.",
							e.getStackTrace());
					throw new IOException(
							"InterruptedException while waiting for image to be saved");
				}
			}
			bitmap = loadPhoto(imageId);

			// readName and readWobbleName read two different keys from the same -name.xml.
			String wobbleName = readName(wobbleId);
			String imageName = readWobbleName(wobbleId);

			StoredWobble result = new StoredWobble(wobbleId, imageId, wobbleName,
					imageName, bitmap, models, getContext());

			return result;
		} catch (IOException e) {
			throw WobbleManager.<RuntimeException>sneakyThrow(e);
		}
	}

	public void setMode(WallpaperMode newMode) {
		log.fine("set mode = " + newMode);
		this.mode = newMode;
	}

	public void downloadWobble(Uri url, int width, int height) {
		String httpUrl = url.toString();
		httpUrl = "http://" + httpUrl.substring(httpUrl.indexOf("://") + 3);

		log.fine(String.format("loading wobble url: %s", httpUrl));

		// Two fresh ids: the metadata files are saved under oldId and the images under newId, and
		// the result is then loaded by oldId.
		String oldId = WobbleStorage.generateUuid();
		String newId = WobbleStorage.generateUuid();

		try {
			String wobbleId = idFromUri(url);

			log.fine(String.format("wobble ID: %s", wobbleId));

			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setSoTimeout(params, timeoutMillis + 2000);
			HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
			HttpClient client = new DefaultHttpClient(params);

			// download links xml
			HttpGet request = new HttpGet(httpUrl);
			HttpResponse response = client.execute(request);
			// The links plist holds a "links" dict whose "name" and "icon" entries give their URLs
			// through getName.
			NamedMap rootDict = (NamedMap) PlistParser.parse(
					response.getEntity().getContent()).get("dict");
			NamedMap links = (NamedMap) ((NamedMap) rootDict.get(LINKS_KEY))
					.get("dict");

			// download name xml
			NamedMap name = (NamedMap) links.get(NAME_KEY);
			downloadFile(client, name.getName(), "-name.xml",
					oldId, newId, false);

			// download image
			String imageURL = String.format(IMAGE_URL_FORMAT, width, height,
					wobbleId);
			log.fine(String.format("imageURL: %s", imageURL));
			downloadFile(client, imageURL, "-photo.png", oldId, newId,
					true);

			// download description
			String descriptionURL = String.format(DESCRIPTION_URL_FORMAT,
					width, height, wobbleId);
			log.fine(String.format("descriptionURL: %s", descriptionURL));
			downloadFile(client, descriptionURL,
					"-desc.xml", oldId, newId, false);

			// download icon
			NamedMap icon = (NamedMap) links.get(ICON_KEY);
			downloadFile(client, icon.getName(), "-icon.png",
					oldId, newId, true);

			// loadWobble(oldId) then reads the image id from oldId's .wobble file, which it uses
			// to find the photo written under newId.
			WobbleStorage.saveWobbleProperties(getContext(), oldId, newId);
			setCurrentWobble(loadWobble(oldId));
		} catch (Exception e) {
			// Any failure, including a bad URI, a missing plist key or an HTTP error, removes
			// whatever was written under both ids and then rethrows the original exception.
			deleteFiles(oldId, newId);
			throw WobbleManager.<RuntimeException>sneakyThrow(e);
		}
	}

	/**
	 * Fills the slot for the current mode, releasing the previous occupant's full bitmap first,
	 * and then gives the wobble the manager's current context.
	 */
	public void setCurrentWobble(StoredWobble wobble) {
		if (mode == WallpaperMode.NORMAL) {
			if (activeWobble != null) {
				activeWobble.releaseFullBitmap();
			}
			activeWobble = wobble;
		} else {
			if (wallpaperWobble != null) {
				wallpaperWobble.releaseFullBitmap();
			}
			wallpaperWobble = wobble;
		}
		wobble.setContext(getContext());
	}

	/**
	 * Returns the files in the order desc, name, icon, photo. The metadata files are named by the
	 * wobble id and the images by the imageId from the .wobble file; create is passed through to
	 * getStorageDir.
	 */
	public File[] getWobbleFiles(boolean create) {
		File dir = WobbleStorage.getStorageDir(getContext(), create);
		String wobbleId = getCurrent().getId();
		File[] result = new File[4];
		result[1] = new File(dir, wobbleId
				+ "-name.xml");
		result[0] = new File(dir, wobbleId
				+ "-desc.xml");
		try {
			result[2] = new File(dir, readImageId(wobbleId,
					".wobble")
					+ "-icon.png");
			result[3] = new File(dir, readImageId(wobbleId,
					".wobble")
					+ "-photo.png");
		} catch (RuntimeException e) {
			// RuntimeExceptions, including the unchecked rethrow from readImageId, pass through
			// unchanged.
			throw e;
		} catch (Exception e) {
			// readImageId may rethrow an undeclared IOException
			throw new RuntimeException("We have some trouble!");
		}
		return result;
	}

	/**
	 * Reads the name stored under MODEL_NAME_KEY in <wobbleId>-name.xml.
	 */
	public String readName(String wobbleId) throws FileNotFoundException {
		NamedMap metaData = readPlist(WobbleStorage.findFile(getContext(), wobbleId
				+ "-name.xml"));
		return ((NamedMap) metaData.get(StoredWobble.MODEL_NAME_KEY)).getName();
	}

	/**
	 * Returns the imageId property of wobbleId + suffix, or null when the file or the property is
	 * missing. A missing file is only logged, while other read errors are rethrown unchecked.
	 */
	public String readImageId(final String wobbleId, String suffix) {
		FileInputStream stream = null;
		try {
			final File saveFile = WobbleStorage.findFile(getContext(),
					wobbleId + suffix);
			stream = new FileInputStream(saveFile);
			Properties properties = new Properties();
			properties.load(stream);
			return properties.getProperty("imageId");
		} catch (FileNotFoundException e) {
			log.log(Level.WARNING, "", e);
		} catch (IOException e) {
			throw WobbleManager.<RuntimeException>sneakyThrow(e);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					log.log(Level.WARNING, e.getMessage(), e);
				}
			}
		}
		return null;
	}

	/**
	 * The first call loads the temp wobble into the active slot; a failure leaves the slot null,
	 * and later calls do not try again.
	 */
	public void ensureTempLoaded() {
		if (!tempLoaded) {
			try {
				this.activeWobble = loadTemp();
			} catch (Exception e) {
				log.log(Level.WARNING, e.getMessage(), e);
				this.activeWobble = null;
			}
			tempLoaded = true;
		}
	}

	/**
	 * Recycles the wobble manager unless a wallpaper wobble is active.
	 */
	public void releaseIfNotWallpaper(WallpaperMode newMode) {
		// Everything is kept only when newMode is WALLPAPER and an active wobble exists. Otherwise
		// both wobbles, the handler and the shared instance are dropped, so the next getInstance
		// builds a fresh manager, and this object's runOnHandler can no longer be used.
		if (newMode != WallpaperMode.WALLPAPER || activeWobble == null) {
			log.fine("recycle()");
			activeWobble = null;
			wallpaperWobble = null;
			instance = null;
			handler = null;
		}
	}

	public WallpaperMode getMode() {
		return mode;
	}

	/**
	 * A missing photo file becomes an unchecked RuntimeException; loadIcon does the same for
	 * icons.
	 */
	public Bitmap loadPhoto(final String id) {
		try {
			File file = WobbleStorage.findFile(getContext(), id
					+ "-photo.png");
			return BitmapUtils.loadBitmap(file);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes only when -name.xml already exists; otherwise nothing happens. After writing, it
	 * updates the in-memory name of whichever loaded wobble has this id, checking the wallpaper
	 * wobble first.
	 */
	public void writeName(String id, String name) throws IOException {
		String metaDataName = id + "-name.xml";
		File dir = WobbleStorage.getExternalDataDir(getContext());
		File metaDataFile = new File(dir, metaDataName);
		if (metaDataFile.exists()) {
			FileWriter writer = null;
			try {
				writer = new FileWriter(metaDataFile);
				WobbleSnapshot.writeMetadataPlist(writer, name, "");
				log.fine("File saved: " + metaDataFile.getName());

				// If the name is edited just on an existing snapshot, we need
				// to update
				if (wallpaperWobble != null
						&& wallpaperWobble.getId().equals(id)) {
					wallpaperWobble.setName(name);
				} else if (activeWobble != null && activeWobble.getId().equals(id)) {
					activeWobble.setName(name);
				}
			} finally {
				if (writer != null) {
					writer.close();
				}
			}
		}
	}

	public Bitmap loadIcon(String id) {
		try {
			File file = WobbleStorage.findFile(getContext(), id
					+ "-icon.png");
			return BitmapUtils.loadBitmap(file);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Looks for the wooble-auto.wobble file that autoSave's AutoSave type is expected to produce.
	 */
	public boolean hasAutoSaveWobble() {
		return WobbleStorage.listFileNames(getContext(), true,
				"wooble-auto.wobble").length > 0;
	}

	/**
	 * May return null when the slot for the current mode is empty.
	 */
	public WobbleSnapshot getCurrent() {
		return mode == WallpaperMode.NORMAL ? activeWobble : wallpaperWobble;
	}

	public void deleteWobble(String wobbleId) {
		WobbleStorage.deleteFilesMatching(getContext(), wobbleId);
	}

	/**
	 * Cuts at the last underscore, so abc_def_1 gives abc_def. An id without '_' makes lastIndexOf
	 * return -1, and substring throws.
	 */
	public String stripIdSuffix(String id) {
		int usid = id.lastIndexOf('_');
		return id.substring(0, usid);
	}

	/**
	 * Each getWallpaperId call reads the preferences again.
	 */
	public boolean isWallpaperEmpty() {
		return getWallpaperId() == null || getWallpaperId().equals(NO_PHOTO_ID);
	}

	/**
	 * Uses the current wobble if it has this id and otherwise loads it; a reserved id is first
	 * saved as Normal and the new id is used from then on. The wobble is then saved as wallpaper.
	 * A null id skips all of this and only stores null as the used wallpaper id.
	 */
	public String setWallpaper(String wobbleId) throws IOException {
		String toReturn = wobbleId;
		if (wobbleId != null) {
			WobbleSnapshot wobble;
			if ((getCurrent() != null) && getCurrent().id.equals(wobbleId)) {
				wobble = getCurrent();
			} else {
				wobble = loadWobble(wobbleId);
			}
			if (isReservedId(wobbleId)) {
				toReturn = saveWobble(wobble, SaveType.Normal);
			}
			wobble.setId(toReturn);
			saveWobble(wobble, SaveType.Wallpaper);
		}
		saveUsedWallpaperId(toReturn);
		return toReturn;
	}

	public void updateWallpaperIfNeeded() {
		boolean savedWallpaperRestricted = false;
		log.fine("restricted mode = " + savedWallpaperRestricted);
		if (savedWallpaperRestricted && mode == WallpaperMode.WALLPAPER) {
			if (wallpaperWobble == null
					|| !wallpaperWobble.getId().equals(NO_PHOTO_ID)) {
				log.fine("disabling wallpaper");
				setCurrentWobble(createNoPhotoWobble());
			}
		} else {
			// Because && binds before ||, wallpaperWobble is dereferenced only when hasCurrent is
			// true. The block acts when the slot is empty, or in wallpaper mode when the loaded
			// wallpaper's id differs from the stored one. Normal mode then gets the placeholder,
			// while other modes reload the stored wallpaper, or show the placeholder when none is
			// stored and it is not already shown.
			if (!hasCurrent() || mode == WallpaperMode.WALLPAPER
					&& !wallpaperWobble.getId().equals(getWallpaperId())) {

				if (mode == WallpaperMode.NORMAL) {
					setCurrentWobble(createNoPhotoWobble());
				} else {
					if (getWallpaperId() != null) {
						setCurrentWobble(loadWallpaper());
					} else if (wallpaperWobble == null
							|| !wallpaperWobble.getId().equals(NO_PHOTO_ID)) {
						setCurrentWobble(createNoPhotoWobble());
					}
				}
			}
		}
	}

	public boolean hasCurrent() {
		return (mode == WallpaperMode.NORMAL) ? activeWobble != null
				: wallpaperWobble != null;
	}

	/**
	 * True only when the current wobble has a non-empty model list; autoSave uses this to choose
	 * between saving and deleting.
	 */
	public boolean hasSavedData() {
		WobbleSnapshot currentSnapshot = getCurrent();
		return currentSnapshot != null && currentSnapshot.getModels() != null
				&& !currentSnapshot.getModels().isEmpty();
	}

	public String[] listFileNames() {
		File dir = WobbleStorage.getExternalDataDir(getContext());
		String[] filesNames = dir.list(new TempFileFilter(this));
		return filesNames;
	}

	/**
	 * Takes the .wobble files accepted by WobbleFileFilter, sorts them with NewestFirstComparator,
	 * and cuts each name at ".wobble"; for example, abc.wobble gives abc.
	 */
	public List listWobbleIds() {
        File dir = WobbleStorage.getExternalDataDir(getContext());
        File[] files = dir.listFiles(new WobbleFileFilter(this));
        Arrays.sort(files,new NewestFirstComparator(this));

		List<String> names = new ArrayList<String>(files.length);
		String name;
		for (File file : files) {
            name = file.getName();
			name = name.substring(0,name.indexOf(".wobble"));
			names.add(name);
        }
		log.finer("All Ids: " + names );
		return names;
	}

	/**
	 * Runs only with external storage mounted. The cleaner runs on a new thread, so createInstance
	 * does not wait for it.
	 */
	public void cleanUnusedFiles() {
		if (WobbleStorage.isExternalStorageMounted()) {
			log.fine("Starting thread to delete unused files...");
			Thread thread = new Thread(new UnusedFileCleaner(this));
			thread.start();
		}
    }

	/**
	 * Serialises the active wobble, which must be a StoredWobble, into four in-memory parts with
	 * byte lengths: model list, name and description, icon, full photo. The order matches
	 * getWobbleFiles.
	 */
	public StreamPart[] exportStreams() throws IOException {
		StreamPart[] parts = new StreamPart[4];

		ByteArrayOutputStream modelStream = new ByteArrayOutputStream();
		ByteArrayOutputStream descriptionStream = new ByteArrayOutputStream();
		ByteArrayOutputStream wobbleStream = new ByteArrayOutputStream();
		ByteArrayOutputStream iconStream = new ByteArrayOutputStream();

		StoredWobble wobble = ((StoredWobble) activeWobble);

		StoredWobble.writeXmlList(modelStream, wobble.getModels());
		StoredWobble.writeXml(descriptionStream, wobble.getName(), wobble.getDescription());

		WobbleStorage.writePng(wobble.getFullBitmap(), wobbleStream);
		WobbleStorage.writePng(wobble.getThumbnail(), iconStream);

		byte[] data = descriptionStream.toByteArray();
		parts[1] = new StreamPart();
		parts[1].stream = new ByteArrayInputStream(data);
		parts[1].length = data.length;

		data = modelStream.toByteArray();
		parts[0] = new StreamPart();
		parts[0].stream = new ByteArrayInputStream(data);
		parts[0].length = data.length;

		data = iconStream.toByteArray();
		parts[2] = new StreamPart();
		parts[2].stream = new ByteArrayInputStream(data);
		parts[2].length = data.length;

		data = wobbleStream.toByteArray();
		parts[3] = new StreamPart();
		parts[3].stream = new ByteArrayInputStream(data);
		parts[3].length = data.length;

		// Closing a ByteArrayOutputStream has no effect, and the input streams already hold their
		// own byte arrays.
		descriptionStream.close();
		modelStream.close();
		iconStream.close();
		wobbleStream.close();


		return parts;
	}

	/**
	 * Saves the active wobble as AutoSave only when it has models; an empty wobble has its files
	 * deleted instead.
	 */
	public void autoSave() throws IOException {
		if (this.activeWobble != null) {
			if (hasSavedData()) {
				activeWobble.save(SaveType.AutoSave);
			} else {
				deleteWobble(activeWobble.getId());
			}
		}
	}

	/**
	 * Renders the no_photo layout at BitmapUtils' view size into an RGB_565 bitmap: it sets fixed
	 * layout params, measures and lays out at that size, then draws onto a Canvas backed by the
	 * bitmap. The bitmap goes through createWobble, so its photo is saved when storage is mounted,
	 * and the id is then set to NO_PHOTO_ID.
	 */
	public StoredWobble createNoPhotoWobble() {
		log.finest("Create no phote wobble ");
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.no_photo, null);
		root.setLayoutParams(new ViewGroup.LayoutParams(BitmapUtils.getViewWidth(),
				BitmapUtils.getViewHeight()));
		log.fine(String.format("no photo size %d x %d",
				BitmapUtils.getViewWidth(), BitmapUtils.getViewHeight()));
		root.measure(BitmapUtils.getViewWidth(), BitmapUtils.getViewHeight());
		root.layout(0, 0, BitmapUtils.getViewWidth(), BitmapUtils
				.getViewHeight());

		Bitmap bitmap = Bitmap.createBitmap(BitmapUtils.getViewWidth(),
				BitmapUtils.getViewHeight(), Bitmap.Config.RGB_565);
		root.draw(new Canvas(bitmap));

		StoredWobble temp = createWobble(bitmap);
		temp.setId(NO_PHOTO_ID);
		return temp;
	}

	/**
	 * Null when never set; getWallpaperId below behaves the same way.
	 */
	public String getUsedWallpaperId() {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				WOBBLE_USED_AS_WALLPAPER_ID, null);
	}

	public String getWallpaperId() {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				WALLPAPER_ID, null);
	}

	/**
	 * Rethrows the given throwable unchanged, also when it is a checked
	 * exception that the calling method does not declare.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked, so the original object is thrown as it is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
