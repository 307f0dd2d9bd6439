package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views and position. Position is an Integer, so it may be null.
 */
class PackViewHolder {
    TextView title;

    ImageView icon;

    ImageView mark;

    Integer position;

    PackViewHolder(TextView title, ImageView icon, ImageView mark, Integer position) {
        this.title = title;
        this.icon = icon;
        this.position = position;
        this.mark = mark;
    }

}
