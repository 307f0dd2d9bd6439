/*
 * Keeps up to two ad icons in one shared instance and mirrors them to a plist XML file under the
 * external data directory. saveIcons writes the array out, and loadIcons reads it back through
 * parseIcons, rebuilding each image path under the same ads directory. setIcon and clearIcons
 * delete image files that are replaced or dropped, so disk and memory stay in step. startLoading
 * starts an AdIconLoadTask, and getLoadTask returns the latest one. After an existing XML file is
 * read, both slots must hold files that exist, otherwise loadIcons wipes the icons and the XML.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Iterator;

public class AdIconManager extends XmlPlistWriter {
    public static final String ADS_DIR = "/ads/";
    public static final String ADS_XML_PATH = ADS_DIR + "ads.xml";
    public static final String ICONS_INFO_KEY = "AdIconsInfo";
    public static final String ICON_URL_KEY = "AdIconURL";
    public static final String ICON_DESCRIPTION_KEY = "AdIconDescription";

    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static AdIconManager instance = null;
    /**
     * Two slots, index 0 and 1. The array is null until setIcon or loadIcons creates it, and a
     * slot may be null.
     */
    private AdIcon[] icons = null;
    private AdIconLoadTask loadTask = null;

    private AdIconManager() {
        // singleton only!
    }

    /**
     * Matches on a substring of the file name, so "ad" matches "ad_1.png"; an empty slot never
     * matches.
     */
    private boolean iconMatches(String name, int index) {
        return icons[index] != null && icons[index].getFile().getName().contains(name);
    }

    public static AdIconManager getInstance() {
        if(instance == null) {
            instance = new AdIconManager();
        }
        return instance;
    }
    
    /**
     * Unwraps root dict, then the AdIconsInfo entry, then its inner dict, which is the same
     * nesting that saveIcons writes; a missing level surfaces as a NullPointerException.
     */
    public NamedMap parseIcons(InputStream xmlStream) {
        NamedMap root = (NamedMap) PlistParser.parse(xmlStream).get("dict");
        NamedMap iconsInfo = (NamedMap) root.get(ICONS_INFO_KEY);
        return (NamedMap) iconsInfo.get("dict");
    }
    
    /**
     * Expects the icons array to exist already, because the loop walks it without a null check;
     * null slots are skipped.
     */
    public void saveIcons(Context context) throws FileNotFoundException {
        File outputParamsFile = new File(WobbleStorage.getExternalDataDir(context), ADS_XML_PATH);
        PrintWriter xml = new PrintWriter(outputParamsFile);
        // Layout: root dict, AdIconsInfo key, then a dict where each icon name keys a dict holding
        // AdIconURL and AdIconDescription strings.
        xml.write("<plist version=\"1.0\"><dict><key>" + ICONS_INFO_KEY + "</key><dict>");
        for(AdIcon icon:icons) {
            if(icon == null) {
                continue;
            }
            writeEntry(xml, icon.getName(), KEY_OPEN, KEY_CLOSE);
            xml.write(DICT_OPEN);
                writeEntry(xml, ICON_URL_KEY, KEY_OPEN, KEY_CLOSE);
                // Only the bare file name is stored under AdIconURL; loadIcons turns it back into
                // a path under ADS_DIR.
                writeEntry(xml, icon.getFile().getName(), STRING_OPEN, STRING_CLOSE);
                writeEntry(xml, ICON_DESCRIPTION_KEY, KEY_OPEN, KEY_CLOSE);
                writeEntry(xml, icon.getDescription(), STRING_OPEN, STRING_CLOSE);
            xml.write(DICT_CLOSE);
        }
        xml.write("</dict></dict></plist>");

        xml.flush();
        xml.close();
    }

    public void startLoading(Context context, String xmlUrl) {
        this.loadTask = new AdIconLoadTask(context, xmlUrl);
        loadTask.start();
    }

    /**
     * The index must be 0 or 1. If the new icon has a different file name, the old image is
     * deleted; with the same name the file stays, since the new icon points at it.
     */
    public void setIcon(AdIcon icon, int index) {
        if(icons == null) {
            icons = new AdIcon[2];
        }
        if((icons[index] != null) && (!icons[index].getFile().getName().equals(icon.getFile().getName()))) {
            icons[index].getFile().delete();
        }
        icons[index] = icon;
    }
    
    public boolean hasIconNamed(String filename) {
        return (icons != null) && (iconMatches(filename, 0) || iconMatches(filename, 1));
    }
    
    public AdIcon[] getIcons() {
        return icons;
    }


    public AdIconLoadTask getLoadTask() {
        return loadTask;
    }


    public void loadIcons(Context context) {
        FileInputStream is = null;
        try {
            // Reset first, so when no XML file exists the icons stay null.
            icons = null;
            File xmlFile = new File(WobbleStorage.getExternalDataDir(context), ADS_XML_PATH);
            if(xmlFile.exists()) {
                icons = new AdIcon[2];
                is = new FileInputStream(xmlFile);
                NamedMap iconsMap = parseIcons(is);
                Iterator iterator = iconsMap.keySet().iterator();
                int count = 0;
                // Fills slots in the key set's iteration order. Each value's "dict" holds string
                // entries whose text is read through getName.
                while(iterator.hasNext()) {
                    String key = (String) iterator.next();
                    NamedMap icon = (NamedMap) iconsMap.get(key);
                    NamedMap iconData = (NamedMap) icon.get("dict");
                    String description = ((NamedMap) iconData.get(ICON_DESCRIPTION_KEY)).getName();
                    String fileName = ((NamedMap) iconData.get(ICON_URL_KEY)).getName();
                    icons[count] = new AdIcon(new File(WobbleStorage.getExternalDataDir(context), ADS_DIR + fileName), description, key);
                    count++;
                }
            }
            // Any empty slot or missing image file discards both icons and the XML, so a
            // half-complete set is never kept.
            if(icons[0] == null || icons[1] == null || !icons[0].getFile().exists() || !icons[1].getFile().exists()) {
                clearIcons(context);
            }
        } catch (Exception e) {
            // any failure while reading the ads file is ignored
        } finally {
            // Closed in finally so the stream is released whether parsing succeeded or threw.
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }
    
    /**
     * Deletes the image files, then empties both slots but keeps the array, then removes the XML
     * so the next loadIcons finds nothing.
     */
    public void clearIcons(Context context) {
        // Before we blow the info away, get rid of the old icon images
        if(icons != null) {
            for(AdIcon icon : icons) {
                if(icon != null) {
                    icon.getFile().delete();
                }
            }
            icons[0] = null;
            icons[1] = null;
        }
        File xmlFile = new File(WobbleStorage.getExternalDataDir(context), ADS_XML_PATH);
        xmlFile.delete();
        
    }


}
