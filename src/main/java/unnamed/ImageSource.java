package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image source
 */
public interface ImageSource {
	
	/**
	 * Opens a stream for the given part
	 * @param part a part to get a stream for
	 * @return the stream of the part
	 * @throws IOException for IO errors
	 */
	public InputStream openStream(int part) throws IOException;
	
	/**
	 * Shows the image on the given view
	 * @param view a view to show this image on
	 * @param bitmap the image to show
	 */
	public void showImage(View view, Bitmap bitmap);
	
}
