/*
 * Holds a bitmap with a name, a Context and an external flag, all replaceable through setters. It
 * does no loading, saving or decoding. The constructor stores its arguments as given, and each
 * getter returns the current field.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public class WobbleImage {

    protected Bitmap bitmap;
    protected boolean external;
    protected String name;
    protected Context context;

    public WobbleImage(Bitmap bitmap, Context context, String name, boolean external) {
        this.bitmap = bitmap;
        this.context = context;
        this.name = name;
        this.external = external;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public boolean isExternal() {
        return external;
    }
}
