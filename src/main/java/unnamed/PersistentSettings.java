/*
 * Extends Properties with storage in one named file and with integer sets encoded as
 * comma-separated strings. The file lives either in the app's internal files, reached through a
 * Context, or at a path built from a package name. Load methods merge the file's entries into the
 * current ones, and save methods write every entry.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PersistentSettings extends Properties {
    private static final String SEPARATOR = ",";
    private static final String DIR_FORMAT = "/data/data/%s/files/";

    private static final Logger LOG = Logger.getLogger(PersistentSettings.class.getName());
    private static final String DEFAULT_FILE_NAME = ".settings";

    private final String fileName;

    public PersistentSettings() {
        this(DEFAULT_FILE_NAME);
    }

    public PersistentSettings(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Creates the directory when it is missing; if the path exists as a plain file, mkdirs fails
     * and an IOException follows.
     */
    private static void ensureDirectory(File dir) throws IOException {
        if (!dir.isDirectory() || !dir.exists()) {
            if (!dir.mkdirs()) {
                throw new IOException(String.format("problem directoty creation: %s", dir));
            }
        }
    }

    /**
     * Joins the set with commas in iteration order, e.g. {3, 7} becomes "3,7". An empty set stores
     * an empty string, which getIntSet reads back as an empty set. Returns the previous value.
     */
    public Object putIntSet(String key, Set<Integer> set) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<Integer> it = set.iterator(); it.hasNext();) {
            Integer i = it.next();
            String s = i.toString();

            sb.append(s);
            if (it.hasNext()) {
                sb.append(SEPARATOR);
            }
        }

        return super.setProperty(key, sb.toString());
    }

    public Set<Integer> getIntSet(String key) {
        String value = super.getProperty(key);

        // A missing or blank value yields an immutable empty set, so callers must copy it before
        // adding.
        if (value == null || value.trim().length() <= 0) {
            return Collections.emptySet();
        }

        String[] items = value.split(SEPARATOR);
        HashSet<Integer> result = new HashSet<Integer>(items.length);
        // Each item must be a plain integer with no spaces, otherwise parseInt throws
        // NumberFormatException.
        for (String item : items) {
            result.add(Integer.parseInt(item));
        }
        return result;
    }


    public void loadFromInternal(Context activity) throws IOException {
        // Throws FileNotFoundException when the file has never been saved.
        FileInputStream in = activity.openFileInput(fileName);
        load(in);
        in.close();
    }

    public void saveToInternal(Context activity) {
        try {
            FileOutputStream out = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
            save(out, null);
            out.close();
        } catch (IOException e) {
            LOG.log(Level.WARNING, "save:", e);
            // Logged, then rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    public void loadFromPackage(String packageName) throws IOException {
        String dirPath = String.format(DIR_FORMAT, packageName);
        File file = new File(dirPath + fileName);
        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                load(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } else {
            // A missing file is not an error; the current entries stay unchanged.
            LOG.fine("settings file does not exist");
        }
    }

    public void saveToPackage(String packageName) throws IOException {
        String dirPath = String.format(DIR_FORMAT, packageName);
        File file = new File(dirPath + fileName);
        // The directory and an empty file are created first, so the output stream can open on a
        // fresh install.
        if (!file.exists()) {
            ensureDirectory(new File(dirPath));
            file.createNewFile();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            save(out, null);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}
