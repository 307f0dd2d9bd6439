/*
 * A plain, mutable holder for one list row. The constructor only copies its four arguments into
 * package-visible fields that callers may change later.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views and position. Position is an Integer, so it may be null.
 */
class WobbleViewHolder {
    TextView title;

    ImageView icon;

    ImageView mark;

    Integer position;

    WobbleViewHolder(TextView title, ImageView icon, ImageView mark, Integer position) {
        this.title = title;
        this.icon = icon;
        this.position = position;
        this.mark = mark;
    }

}
