/*
 * Lets a PackBaseAdapter serve as an ImageSource by passing openStream and showImage straight
 * through to the adapter's openStream and setIcon, with any IOException passed on unchanged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

class ImageSourceAdapter implements ImageSource {
    final PackBaseAdapter adapter;

    ImageSourceAdapter(PackBaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public InputStream openStream(int part) throws IOException {
        return adapter.openStream(part);
    }

    @Override
    public void showImage(View view, Bitmap bitmap) {
        adapter.setIcon(view, bitmap);
    }
}
