/*
 * Loads one icon bitmap on a worker thread and hands it to a view on the UI thread. When a cache
 * is given, an icon already stored under the item id is reused, so no stream is opened for it. The
 * target view is held only by a soft reference. If that view has been collected before loading
 * starts, the load is skipped, and if it has gone by completion, the bitmap is only cached.
 * Fetching bytes and showing the bitmap are both left to the ImageSource.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IconLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private static final Logger LOGGER = Logger.getLogger(IconLoadTask.class.getName());

    private int iconIndex;
    private long itemId;
    private SoftCache cache;
    private SoftReference<View> viewRef;
    private ImageSource source;

    /**
     * Uses item id 0 and no cache. Tasks made this way never read or fill the cache and all log
     * under id 0.
     */
    public IconLoadTask(int index, View imageView, ImageSource source) {
        this(0, index, imageView, null, source);
    }

    public IconLoadTask(long itemId, int iconIndex, View view, SoftCache cache, ImageSource source) {
        this.itemId = itemId;
        this.iconIndex = iconIndex;
        this.viewRef = new SoftReference<View>(view);
        this.cache = cache;
        this.source = source;
    }

    /**
     * Worker thread. Every failure, including OutOfMemoryError while decoding, is logged and
     * turned into a null result, so onPostExecute then does nothing but log.
     */
    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap icon;
        WobbleUtils.pause();

        if (cache != null && cache.get(itemId) != null) {
            LOGGER.fine(String.format("%d: image was loaded by other task previously", itemId));
            icon = (Bitmap) cache.get(itemId);
        } else if (viewRef.get() != null) {
            LOGGER.fine(String.format("start loading: %d", itemId));
            InputStream input = null;
            try {
                input = source.openStream(iconIndex);
                // A null stream is turned into an IOException, so it goes down the same warning
                // path as a read failure.
                if (input == null)
                    throw new IOException("URL is null");
                icon = BitmapFactory.decodeStream(input);
                LOGGER.fine(String.format("icon has loaded: %d", itemId));
            } catch (IOException e) {
                LOGGER.log(Level.WARNING, String.format("problem during load icon %d", itemId), e);
                icon = null;
            } catch (NullPointerException e) {
                LOGGER.log(Level.WARNING, String.format("problem during load icon %d", itemId), e);
                icon = null;
            } catch (OutOfMemoryError e) {
                LOGGER.log(Level.WARNING, String.format("problem during load icon %d", itemId), e);
                icon = null;
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, String.format("problem during load icon %d", itemId), e);
                icon = null;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } else {
            LOGGER.fine(String.format("cancel loading: %d", itemId));
            icon = null;
        }

        return icon;
    }

    /**
     * UI thread. A null result is neither cached nor shown. A non-null bitmap is cached first, so
     * a later task for the same item id finds it even if this view has gone.
     */
    @Override
    protected void onPostExecute(Bitmap result) {

        if (result != null) {
            if (cache != null) {
                cache.put(itemId, result);
                LOGGER.fine(String.format("icon put to cache: %d", itemId));
            }
            View view = viewRef.get();
            if (view != null) {
                source.showImage(view, result);
            }
        }
        LOGGER.fine(String.format("tast completed: %d", itemId));
    }
}
