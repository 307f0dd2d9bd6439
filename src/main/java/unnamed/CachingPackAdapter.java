/*
 * Supplies pack list rows with a title, a mark and an icon, drawing pack data from a
 * PackListLoader by position and using the hash of each pack id as the row id. Besides the base
 * adapter's memory cache, icons have two more places to come from: a second SoftCache, checked
 * when the base cache misses, and image files in the activity's cache folder. When the base load
 * task downloads an icon through openStream, the bytes are first written to a file named after the
 * URL. Later rows can then show that file at once, while the base class still starts its own load
 * task.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavevel.premium.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Logger;

public class CachingPackAdapter extends PackBaseAdapter {

    private static final Logger LOG = Logger.getLogger(CachingPackAdapter.class.getName());

    private File cacheDir;

    /**
     * Chunk size for copying a download into its cache file, 32 KiB.
     */
    private static final int BUFFER_SIZE = 32768;

    private PackListLoader packs;

    private SoftCache localCache;

    public CachingPackAdapter(Activity activity, PackListLoader packs) {
        super(activity, R.layout.start_pack_item);
        cacheDir = activity.getCacheDir();
        this.packs = packs;
    }

    /**
     * Stops when read returns -1 at end of stream, because with a non-empty buffer read never
     * returns 0. openStream closes both streams, not this method.
     */
    private void copyStream(InputStream input, FileOutputStream output) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count = input.read(buffer);
        while (count > 0) {
            output.write(buffer, 0, count);
            count = input.read(buffer);
        }
    }

    /**
     * Names the cache file after the last path segment of the URL's file part, with any query
     * removed. For /packs/sea/icon.png?v=2 the segment is icon.png?v=2 and the result is icon.png
     * in the cache folder. With no '/', the whole string is used, and a '?' at index 0 is kept
     * because only positions above 0 are cut.
     */
    private File getCacheFile(int position) {
        URL url = getUrl(position);
        String urlBasedFileName = url.getFile();

        String fileName = urlBasedFileName.substring(urlBasedFileName.lastIndexOf('/') + 1,
                urlBasedFileName.length());
        // remove all after '?'
        int questionPos = fileName.indexOf("?");
        if (questionPos > 0) {
            fileName = fileName.substring(0, questionPos);
        }

        LOG.fine(String.format("file name %s", fileName));

        return new File(cacheDir, fileName);
    }

    /**
     * Created on first use. It is a different SoftCache from the one the base class's getCache
     * returns, so an entry in one is not seen through the other.
     */
    public SoftCache getLocalCache() {
        if (localCache == null) {
            localCache = new SoftCache();
        }
        return localCache;
    }

    @Override
    public PackDescription getItem(int position) {
        return packs.getPack(position);
    }

    @Override
    protected void loadIconAsync(int position, View convertView) {
        long key = getItemId(position);

        // A hit shows the icon at once. On a miss the disk file, if present, is decoded and shown
        // instead. In both cases the base load below still runs.
        Bitmap bitmap = (Bitmap) getLocalCache().get(key);
        if (bitmap == null) {
            // load from file if it has been cached before
            File cacheFile = getCacheFile(position);
            if (cacheFile.exists()) {
                LOG.fine(String.format("%d: local file exists, load from cache folder", position));
                FileInputStream input = null;
                try {
                    // load from local file
                    input = new FileInputStream(cacheFile);
                    // decodeStream returns null when the file can't be decoded, and that null goes
                    // to setIcon unchanged.
                    Bitmap cachedBitmap = BitmapFactory.decodeStream(input);
                    setIcon(convertView, cachedBitmap);
                } catch (FileNotFoundException fnfe) {
                    LOG.warning(String.format("%d: problem with local image", position));
                    // skip error
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            setIcon(convertView, bitmap);
        }

        // Reached on every path, including after an icon was shown from memory or disk, so a load
        // task is always started and tagged on the view.
        super.loadIconAsync(position, convertView);
    }

    @Override
    public URL getUrl(int position) {
        PackDescription pack = getItem(position);
        return pack.getUrl();
    }

    /**
     * Downloads the whole stream into the cache file first, then returns a new stream over that
     * file. If copying throws, both streams are closed and the exception propagates.
     */
    @Override
    protected InputStream openStream(int position) throws IOException {
        InputStream stream = super.openStream(position);
        // also copy stream to local file in cache folder

        File outFile = getCacheFile(position);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(outFile);
            copyStream(stream, outStream);
        } finally {
            stream.close();
            if (outStream != null) {
                outStream.close();
            }
        }

        // The download is fully written by now, so the caller reads a new stream from the start of
        // the cached file, not from the network.
        return new FileInputStream(outFile);
    }

    @Override
    public int getCount() {
        // Delegates to the loader, so the count follows whatever list it holds at the time of the
        // call.
        return packs.size();
    }

    @Override
    public long getItemId(int position) {
        PackDescription pack = getItem(position);
        // The key is the pack id's hash code widened to long, so two packs whose ids hash alike
        // share one cache key.
        return pack.getId().hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base call handles view reuse and the icon, and only the title and the mark are
        // filled in here.
        View view = super.getView(position, convertView, parent);

        PackDescription pack = getItem(position);
        TextView title = (TextView)view.findViewById(R.id.pack_title);
        title.setText(pack.getTitle());

        ImageView mark = (ImageView)view.findViewById(R.id.pack_mark);
        // INVISIBLE rather than GONE keeps the mark's layout space in unmarked rows.
        mark.setVisibility(pack.isMarked() ? View.VISIBLE : View.INVISIBLE);

        return view;
    }

}
