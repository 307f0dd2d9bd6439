/*
 * Fills list rows for item keys with a placeholder title, a hidden mark and, where thumbnails
 * apply, a dummy thumbnail, then starts a ThumbnailTask for the row to fill it in asynchronously.
 * Each call tags the row with a new WobbleViewHolder holding its views and its current position.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavevel.premium.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WobbleListAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private List items;
    Map lockedWobbles;
    static final Logger logger = Logger.getLogger(WobbleListAdapter.class.getName());

    public WobbleListAdapter(Activity activity, LayoutInflater inflater, int resource, List items, Map lockedWobbles) {
        super(activity, resource, items);
        this.inflater = inflater;
        this.items = items;
        this.lockedWobbles = lockedWobbles;
    }

    /**
     * Thumbnails show only when DeviceInfo reports 4 as both enabled and supported.
     */
    final boolean shouldShowThumbnails() {
        return DeviceInfo.getInstance().isEnabled(4) && DeviceInfo.getInstance().isSupported(4);
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        WobbleViewHolder holder;
        TextView text;
        ImageView image;
        ImageView mark;

        Context context = getContext();

        // A recycled row is reused as it is. Its text, mark and image are all reset below, since
        // it may still show an earlier item.
        if (rowView == null)
            rowView = inflater.inflate(R.layout.wobblerow, null);

        text = (TextView) rowView.findViewById(R.id.text);
        image = (ImageView) rowView.findViewById(R.id.icon);
        mark = (ImageView) rowView.findViewById(R.id.wallpaper_icon);
        holder = new WobbleViewHolder(text, image, mark, position);
        // Replaces any holder tag left on a recycled row, so the tag carries this call's position.
        rowView.setTag(R.string.tag_async_list_pos, holder);

        String key = (String) items.get(position);
        text.setText(R.string.loading_wobble);
        mark.setVisibility(View.GONE);

        if (shouldShowThumbnails()) {
            image.setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.dummy_thumb);
        } else
            image.setVisibility(View.GONE);

        try {
            ThumbnailTask task = new ThumbnailTask(this, rowView, position, context);
            task.execute(context, key);
        } catch (RejectedExecutionException e) {
            logger.log(Level.SEVERE, "Exception:", e);
        }

        return rowView;
    }
}
