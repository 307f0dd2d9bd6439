package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lets a PackBaseAdapter serve as an ImageSource, with showImage forwarded to setIcon.
 */
class ImageSourceAdapter implements ImageSource {
    final PackBaseAdapter imageSource;

    ImageSourceAdapter(PackBaseAdapter imageSource) {
        this.imageSource = imageSource;
    }

    @Override
    public InputStream openStream(int id) throws IOException {
        return imageSource.openStream(id);
    }

    @Override
    public void showImage(View view, Bitmap src) {
        imageSource.setIcon(view, src);
    }
}
