/*
 * Holds a wobble's name, description, id, full bitmap, thumbnail and list of ModelRect models, and
 * writes the two plists that describe it. New snapshots take a bitmap and get a generated name;
 * saved ones receive every field at once. The name helpers each prefix the current date and time,
 * formatted by WobbleManager, and never change the snapshot. save only logs and returns null here,
 * so real saving needs an override.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Holds wobble's properties.
 */
public abstract class WobbleSnapshot {

	public static final String PREFIX_AUTOSAVE = "AutoSave ";
	public static final String PREFIX_WOBBLE = "Wobble ";
	public static final String PREFIX_SHARE = "Share ";
	public static final String PREFIX_WALLPAPER = "Wallpaper ";

	private static final Logger LOGGER = Logger.getLogger(WobbleSnapshot.class.getName());

	protected String name;
	protected String description = "";
	protected String id;
	protected Bitmap thumbnail;
	protected Bitmap fullBitmap;
	/**
	 * Empty list by default; the saved-wobble constructor and setModels store the caller's list
	 * itself in its place.
	 */
	protected List models = new ArrayList();


	/**
	 * Used for creating new WobbleSnapshots. It takes a wobble bitmap and
	 * calculates thumbnail. Also sets its name.
	 * 
	 * @param wobbleBitmap
	 */
	public WobbleSnapshot(Bitmap wobbleBitmap) {
		name = createWobbleName();
		// The thumbnail is computed eagerly here, unlike the lazy path in getThumbnail.
		setFullBitmap(wobbleBitmap);
		thumbnail = BitmapUtils.fitToThumbnail(wobbleBitmap);
	}

	/**
	 * Used for creating WobbleSnapshots from already saved wobbles.
	 * 
	 * @param id
	 * @param name
	 * @param description
	 * @param fullBitmap
	 * @param thumbnail
	 * @param models
	 */
	public WobbleSnapshot(String id, String name,
			String description, Bitmap fullBitmap,
			Bitmap thumbnail, List models) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.fullBitmap = fullBitmap;
		this.thumbnail = thumbnail;
		this.models = models;
	}

	/**
	 * Leaves name, id and both bitmaps null for the subclass to set.
	 */
	protected WobbleSnapshot() {
	}

	public String save(SaveType analytics) throws IOException {
		LOGGER.finest("save(" + analytics + ");");
		return null;
	}
	
	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setId(String id) {
		this.id = id;
	}

	protected void setFullBitmap(Bitmap fullBitmap) {
		this.fullBitmap = fullBitmap;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setDescription(String description) {
		// A null, empty or all-whitespace description is replaced with a fresh "Wobble " name, so
		// this setter never stores a blank value.
		if (description == null || description.trim().equals("")) {
			this.description = createWobbleName();
		} else {
			this.description = description;
		}
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public Bitmap getThumbnail() {
		// Built from fullBitmap on first use and cached; fullBitmap must be set by then.
		if (thumbnail == null) {
			thumbnail = BitmapUtils.fitToThumbnail(fullBitmap);
		}
		return thumbnail;
	}

	public Bitmap getFullBitmap() {
		return fullBitmap;
	}

	public void releaseFullBitmap() {
		// After recycle the bitmap can no longer be drawn, yet the field still refers to it.
		// getFullBitmap and a first getThumbnail must not follow this call.
		fullBitmap.recycle();
	}

	/**
	 * Gets wobble's models.
	 * 
	 * @return all items of wobble
	 */
	public List getModels() {
		return models;
	}

	public void setModels(List models) {
		this.models = models;
	}

	/**
	 * Returns new wobble name derived from the current date and time. It
	 * doesn't modify the name of related wobble.
	 * 
	 * @return <code>"Wobble " + date</code>
	 */
	public String createWobbleName() {
		return PREFIX_WOBBLE + WobbleManager.formatDateTime(new Date());
	}

	/**
	 * Returns new auto save name derived from the current date and time. It
	 * doesn't modify the name of related wobble.
	 * 
	 * @return <code>"AutoSave " + date</code>
	 */
	public String createAutoSaveName() {
		return PREFIX_AUTOSAVE + WobbleManager.formatDateTime(new Date());
	}

	/**
	 * Returns new shared wobble name derived from the current date and time.
	 * It doesn't modify the name of related wobble.
	 * 
	 * @return <code>"Share " + date</code>
	 */
	public static String createShareName() {
		return PREFIX_SHARE + WobbleManager.formatDateTime(new Date());
	}

	/**
	 * Returns new wallpaper name derived from the current date and time.
	 * 
	 * @return <code>"Wallpaper " + date</code>
	 */
	public String createWallpaperName() {
		return PREFIX_WALLPAPER + WobbleManager.formatDateTime(new Date());
	}
	
	public static void writeMetadataPlist(OutputStreamWriter out, String name, String description) throws IOException {
		// Description fills the first %s and name the second, matching the key order. Each sits in
		// a CDATA section, so characters like < and & need no escaping.
		out.write(String.format(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\"><plist version=\"1.0\"><dict>    <key>WModelDescription</key><string><![CDATA[%s]]></string>    <key>WModelName</key><string><![CDATA[%s]]></string></dict></plist>",
				description,
				name));
		
	}
	
	public static void writeModelsPlist(OutputStreamWriter out, List models) throws IOException {
		StringBuffer sb = new StringBuffer();
		// Same root layout that ModelPlistParser walks: dict, WModelsArray, array, then one dict
		// per model.
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\"><plist version=\"1.0\"><dict><key>WModelsArray</key><array>");
		Iterator modelsIterator = models.iterator();
		while(modelsIterator.hasNext()) {
			ModelRect rect = (ModelRect) modelsIterator.next();
			// %d needs integer getters, and the whole numbers land in real elements. Height is
			// written before width, which is harmless because the parser looks each value up by
			// key. WModelType is always 1.
			sb.append(String.format(
					"<dict><key>WModelRect</key><dict><key>WModelOriginX</key><real>%d</real><key>WModelOriginY</key><real>%d</real><key>WModelSizeHeight</key><real>%d</real><key>WModelSizeWidth</key><real>%d</real></dict><key>WModelType</key><integer>1</integer></dict>", 
					rect.getX(), 
					rect.getY(), 
					rect.getHeight(), 
					rect.getWidth()));
		}
		sb.append("</array></dict></plist>");
		// The whole document is built in memory and written in one call; flushing or closing out
		// is left to the caller.
		out.write(sb.toString());
	}
}
