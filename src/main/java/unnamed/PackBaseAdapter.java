/*
 * Base list adapter that inflates rows from one layout and fills each row's icon either from a
 * SoftCache keyed by item id or through a background IconLoadTask. A row view carries two tags:
 * its default tag holds the item key set when the view was first inflated, and the pack_icon tag
 * holds its latest load task. getView cancels that task when the view is recycled for another row.
 * Subclasses provide getUrl and may override openStream and loadIconAsync, and the tasks reach
 * this adapter through an ImageSourceAdapter built on it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavevel.premium.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.logging.Logger;

public abstract class PackBaseAdapter extends BaseAdapter {

    private static final Logger LOG = Logger.getLogger(PackBaseAdapter.class.getName());

    private LayoutInflater inflater;

    private int layoutRes;

    /**
     * Created on first call to getCache, and handed to every IconLoadTask this adapter starts.
     */
    private SoftCache cache;

    private int count;
    
    private ImageSource imageSource = new ImageSourceAdapter(this);

    public PackBaseAdapter(Activity activity, int layoutRes) {
        this.inflater = activity.getLayoutInflater();
        this.layoutRes = layoutRes;
    }

    /**
     * Each call starts a new task bound to the given view, and keeps it on the view so a reuse of
     * the view can cancel it. Results come back through the listener to this adapter.
     */
    protected void loadIconAsync(int position, View view) {
        long key = getItemId(position);
        LOG.fine(String.format("task adding: %d", key));
        IconLoadTask task = new IconLoadTask(key, position, view, getCache(), imageSource);
        // The task is tagged before execute, so it is already on the view when a later getView
        // looks for it to cancel.
        view.setTag(R.id.pack_icon, task);
        task.execute(new Void[0]);
    }

    protected void setIcon(View view, Bitmap icon) {
        ImageView iconView = (ImageView)view.findViewById(R.id.pack_icon);
        iconView.setImageBitmap(icon);
        View progress = view.findViewById(R.id.pack_progress);
        progress.setVisibility(View.INVISIBLE);
        LOG.fine(String.format("icon has been set to view: %d, %d", view.getTag(), view.hashCode()));
    }

    public SoftCache getCache() {
        if (cache == null) {
            // Built with the item count at the first call. A later change in the count does not
            // rebuild it.
            cache = new SoftCache(getCount());
        }
        return cache;
    }

    public abstract URL getUrl(int position);

    protected InputStream openStream(int position) throws IOException {
        URL url = getUrl(position);
        // Wraps the raw URL stream with a 16 KiB read buffer.
        return new BufferedInputStream(url.openStream(), 16384);
    }

    public void recycleCache() {
        if (cache != null) {
            // Recycling frees each bitmap's pixel memory, after which it can no longer be drawn.
            // Clearing then drops those entries, so getView loads the icons again.
            for (Bitmap bitmap : (Collection<Bitmap>) cache.values()) {
                bitmap.recycle();
            }
            cache.clear();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LOG.fine(String.format("position: %d", position));
        long key = getItemId(position);

        View view = null;
        if (convertView != null) {
            // if view exists cancel task if needed
            long viewKey = (Long)convertView.getTag();
            LOG.fine(String.format("task can been canceled: %d", viewKey));
            IconLoadTask task = (IconLoadTask) convertView.getTag(R.id.pack_icon);
            if (task != null) {
                // cancel old task
                task.cancel(false);
                LOG.fine(String.format("task has been canceled: %d", viewKey));
            }

            view = convertView;
        } else {
            // create new view
            view = inflater.inflate(layoutRes, null);
            // Only freshly inflated views get the key tag, and reuse casts it back to Long. So any
            // convertView passed in must have been created here.
            view.setTag(key);
        }

        // A cache hit shows the icon at once. A miss starts a load, through the subclass's
        // loadIconAsync when it overrides it.
        Bitmap icon = (Bitmap) getCache().get(key);
        if (icon != null) {
            setIcon(view, icon);
        } else {
            loadIconAsync(position, view);
        }
        return view;
    }

}
