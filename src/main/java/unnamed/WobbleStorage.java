/*
 * Static helpers for files kept in two places: a private internal directory from Context.getDir,
 * and a hidden directory under external storage named after the package. getExternalDataDir first
 * checks that external storage is mounted and then creates the directory if needed, throwing
 * WobbleRuntimeException if either step fails. findFile and fileExists create the external
 * directory without the mount check. Names passed in are relative to the chosen directory.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Properties;
import java.util.UUID;
import java.util.logging.Logger;

public class WobbleStorage {
    private static Logger log = Logger.getLogger(WobbleStorage.class.getName());

    public static File getExternalDataDir(Context context) {
        checkExternalStorage();

        File dir = getOrCreateExternalDir(context);
        return dir;
    }

    /**
     * Internal storage takes precedence: when both directories hold the name, the internal file is
     * returned.
     */
    public static File findFile(Context context, String fileName) throws FileNotFoundException {
        File file = new File(getInternalDataDir(context), fileName);
        if (!file.exists()) {
            // File not exists on internal storage...
            // Check on external
            file = new File(getOrCreateExternalDir(context), fileName);
            if (!file.exists()) {
                throw new FileNotFoundException("File is not exits on internal or external storage " + fileName);
            }
        }
        return file;
    }

    public static File getStorageDir(Context context, boolean isExt) {
        if (isExt) {
            return getExternalDataDir(context);
        } else {
            return getInternalDataDir(context);
        }
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Writes a properties file named uuid plus ".wobble" into the external directory, holding
     * imageId set to packId; an existing file is overwritten.
     */
    public static void saveWobbleProperties(Context context, String uuid, String packId) {
        try {
            Properties properties = new Properties();
            properties.setProperty("imageId", packId);

            File metaFile = new File(WobbleStorage.getExternalDataDir(context), uuid + ".wobble");

            OutputStream out = null;
            try {
                out = new FileOutputStream(metaFile);
                properties.store(out, null);
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        } catch (IOException e) {
            // the checked exception is passed on without being declared
            throw WobbleStorage.<RuntimeException>rethrowUnchecked(e);
        }
    }

    /**
     * Names that cannot be deleted or do not exist are skipped silently; only successful deletions
     * are logged.
     */
    public static void deleteFiles(Context context, Collection<String> fileNames) {
        File dataDir = getExternalDataDir(context);

        for (String name : fileNames) {
            File file = new File(dataDir, name);
            if (file.delete()) {
                log.fine(name + " deleted.");
            }
        }
    }

    /**
     * The file is created or overwritten in the internal or external directory chosen by
     * isExternal; the stream is closed even when compression throws.
     */
    public static void saveBitmap(Bitmap bitmap, Context context, String fileName,
                                  boolean isExternal) throws IOException {
        FileOutputStream out = null;
        try {
            File file = new File(getStorageDir(context, isExternal), fileName);

            out = new FileOutputStream(file);
            writePng(bitmap, out);
            log.fine("File saved: " + file.getName());
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    public static void writePng(Bitmap bitmap, OutputStream out) {
        // PNG is lossless, so the quality value of 90 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
    }

    public static void renameFile(String oldName, String newName, Context context) {
        File oldFile = new File(getExternalDataDir(context), oldName);
        File newFile = new File(getExternalDataDir(context), newName);

        // A failed rename is only logged; callers are not told.
        if (!oldFile.renameTo(newFile)) {
            log.severe("Renaming failed.");
        }
    }

    public static boolean fileExists(Context context, String fileName, boolean isExternal) {
        File file;
        if (isExternal) {
            file = new File(getOrCreateExternalDir(context), fileName);
        } else {
            file = new File(getInternalDataDir(context), fileName);
        }

        return file.exists();
    }

    /**
     * Returns names, not paths, of the files accepted by a SuffixFilter built from suffix;
     * File.list gives null if the directory cannot be read.
     */
    public static String[] listFileNames(Context context, boolean isExternal, String suffix) {
        File directory = getStorageDir(context, isExternal);

        String[] bitmaps = directory.list(new SuffixFilter(suffix));

        return bitmaps;
    }

    public static File getInternalDataDir(Context context) {
        // Android creates the directory if needed and prefixes its name with "app_".
        return context.getDir("Wobble-Data", Context.MODE_PRIVATE);
    }

    /**
     * Keeps files whose absolute path ends with extension and deletes the rest, e.g. with ".png",
     * "a.png" stays and "a.tmp" goes. Deletion failures, such as on non-empty subdirectories, are
     * ignored.
     */
    public static void deleteInternalFilesExcept(Context context, String extension) {
        File internalDataDir = getInternalDataDir(context);

        File[] files = internalDataDir.listFiles();
        for (File file : files) {
            if (!file.getAbsolutePath().endsWith(extension)) {
                if (file.delete()) {
                    WobbleStorage.log.fine("removed file from internal storage: " + file.getAbsolutePath());
                }
            }
        }
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static File getOrCreateExternalDir(Context context) {
        File sdcardDir = Environment.getExternalStorageDirectory();
        File result = new File(sdcardDir, "/Android/data/" + context.getPackageName() + "/files/.private/");

        // mkdirs returns false when the directory already exists, so the exception is thrown only
        // if the directory is still absent afterwards.
        if (result.mkdirs()) {
            log.finest("Create ext dir " + result.getName());
        } else if (!result.exists()) {
            throw new WobbleRuntimeException();
        }

        return result;
    }

    public static void checkExternalStorage() {
        if (!isExternalStorageMounted()) {
            throw new WobbleRuntimeException();
        }
    }

    public static void deleteFilesMatching(Context context, String prefix) {
        File externalDataDir = WobbleStorage.getExternalDataDir(context);
        // Deletes the files in the external directory accepted by a PrefixFilter built from
        // prefix; failed deletions are ignored.
        File[] files = externalDataDir.listFiles(new PrefixFilter(prefix));
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original checked exception is thrown
     * unchanged. The RuntimeException return type only lets callers write throw, so the compiler
     * sees that path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
