/*
 * Writes a wobble to storage as a set of files that share one id. These are a properties file
 * holding the image id, named with the save type's extension, and two plist XML files. save
 * chooses the id, name, file and directory for each SaveType. writeProperties then writes both XML
 * files before the properties file. The constructors set the context and image id that every save
 * needs. The static writers serve callers that already hold an output stream.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Saves a scene snapshot together with its model list and metadata files
 * for normal, share, temporary, autosave and wallpaper use.
 */
public class StoredWobble extends WobbleSnapshot {

    /**
     * Normal, share and autosave files all use this extension; only the temp and wallpaper save
     * types use their own.
     */
    public static final String PACK_EXTENSION = ".wobble";
    public static final String TEMP_EXTENSION = ".wobble-temp";
    public static final String WALLPAPER_EXTENSION = ".wobble-wallpaper";


    private static Logger log = Logger.getLogger(StoredWobble.class.getName());

    /**
     * TEMP_NAME and AUTO_NAME are fixed ids, so each temp save or autosave overwrites the previous
     * file of its kind.
     */
    public static final String TEMP_NAME = "wooble-temp";

    public static final String AUTO_NAME = "wooble-auto";

    public static final String ICON_SUFFIX = "-icon.png";
    public static final String PHOTO_SUFFIX = "-photo.png";

    public static final String NAME_SUFFIX = "-name.xml";
    public static final String DESC_SUFFIX = "-desc.xml";

    public static final String MODEL_NAME_KEY = "WModelName";
    public static final String MODEL_DESCRIPTION_KEY = "WModelDescription";

    private Context context;
    private String imageId;
    
    public static final String IMAGE_ID_KEY = "imageId";


    public StoredWobble(
            Context context, 
            Bitmap screenshot,
            String imageId) 
    {
        super(screenshot);
        // This constructor sets only the screenshot, the temp id, the context and the image id;
        // name and description come from whatever the superclass holds.
        this.id = TEMP_NAME;
        this.context = context;
        this.imageId = imageId;
    }

    public StoredWobble(
            String id,
            String imageId,
            String name,
            String description, 
            Bitmap screenshot, 
            List modelSources,
            Context context) 
    {
        // The thumbnail is derived from the screenshot by BitmapUtils.fitToThumbnail. models is
        // then assigned the same list again after super.
        super(id, name, description, screenshot, BitmapUtils.fitToThumbnail(screenshot), modelSources);
        this.imageId = imageId;
        this.context = context;
        this.models = modelSources;
    }

    private File fileFor(String id, String ext, boolean external) {
        // external selects which directory WobbleStorage returns. The file name is the id plus the
        // extension, for example "wooble-auto.wobble".
        return new File(WobbleStorage.getStorageDir(context, external), id + ext);
    }

    /**
     * Writes the model list plist into fileName in the chosen directory. The finally block closes
     * the writer even when writing throws.
     */
    private void writeNameXml(Context c, String fileName, boolean external) throws IOException {
        FileWriter out = null;
        try {
            File xml = new File(WobbleStorage.getStorageDir(c, external), fileName);
            out = new FileWriter(xml);
            writeModelsPlist(out, this.getModels());
            out.flush();
            log.fine("File saved: " + xml.getName());
        } finally {
            if (out != null) out.close();
        }
    }

    /**
     * Writes the name and description plist. It is static because it uses only its arguments and
     * the shared logger.
     */
    private static void writeXmlFile(Context c, boolean external, String name, String description, String fileName) throws IOException {
        FileWriter out = null;
        try {
            File xml = new File(WobbleStorage.getStorageDir(c, external), fileName);
            out = new FileWriter(xml);
            writeMetadataPlist(out, name, description);
            out.flush();
            log.fine("File saved: " + xml.getName());
        } finally {
            if (out != null) out.close();
        }
    }
    private void writeProperties(File file, boolean external, String id, String name, String description) throws IOException {
        // The XML files are written first, so an IOException from either one leaves no properties
        // file behind.
        writeNameXml(context, id + DESC_SUFFIX, external);
        writeXmlFile(context, external, name, description, id + NAME_SUFFIX);
        Properties properties = new Properties();
        // Properties rejects a null value with NullPointerException, so imageId must be set before
        // any save.
        properties.setProperty(IMAGE_ID_KEY, imageId);
        OutputStream os = null;
        try{
            os = new FileOutputStream(file);
            properties.store(os, null);
        }finally{
            if(os != null)os.close();
        }
    }
    
    /**
     * Direct file write for model name and description.
     * Stream is closed.
     * 
     */
    public static void writeXml(OutputStream os, String name, String description) throws IOException {
        OutputStreamWriter out = null;
        try {
            // Closing the writer also closes the caller's stream, after flushing it.
            out = new OutputStreamWriter(os);
            writeMetadataPlist(out, name, description);
            out.flush();
        } finally {
            if (out != null) out.close();
        }
    }

    /**
     * Direct file write for model list.
     *
     */
    public static void writeXmlList(OutputStream os, List models) throws IOException {
        OutputStreamWriter out = null;
        try {
            // This also closes the caller's stream; close flushes any buffered text, so no
            // explicit flush is needed.
            out = new OutputStreamWriter(os);
            writeModelsPlist(out, models);
        } finally {
            if (out != null) out.close();
        }
    }
    
    public String getImageId() {
        return imageId;
    }

    @Override
    public String save(SaveType type) throws IOException {
        File file;
        String id = null;
        String name = null;
        switch (type) {
        case Normal:
        case Share:
            // Normal keeps its new name on this object; Share uses its name for this save only.
            name = type == SaveType.Share ? createShareName() : (this.name = createWobbleName());
            // Normal and Share take a fresh id on every call, so two saves make two separate
            // files. The id is also stored on this object.
            this.id = id = WobbleStorage.generateUuid();
            file = fileFor(id, PACK_EXTENSION, true);
            break;
        case Temp:
            // Temp leaves this.id and this.name unchanged. Because name stays null here,
            // writeProperties falls back to this.name.
            id = TEMP_NAME;
            file = fileFor(id, TEMP_EXTENSION, true);
            break;
        case AutoSave:
            this.name = name = createAutoSaveName();
            // Autosave always reuses AUTO_NAME, so each autosave replaces the last one in the
            // external directory.
            file = fileFor(id = this.id = AUTO_NAME, PACK_EXTENSION, true);
            break;
        case Wallpaper:
            name = createWallpaperName();
            // Wallpaper takes a fresh id but does not store the id or the name on this object. Its
            // file goes to the non-external directory, and its XML files go there too, because
            // external is false for them as well.
            id = WobbleStorage.generateUuid();
            file = fileFor(id, WALLPAPER_EXTENSION, false);
            break;
        default:
            file = null;
            break;
        }
        
        // The returned id names all three files written for this save.
        writeProperties(file, type != SaveType.Wallpaper, id, name == null ? this.name : name, description);
        return id;
    }

    public void setContext(Context context) {
        this.context = context;
        
    }

}
