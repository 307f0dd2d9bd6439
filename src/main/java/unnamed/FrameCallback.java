/*
 * Listener for a frame-capture session: a start notice, one bitmap per frame, then a stop notice.
 */
package unnamed;

import android.graphics.Bitmap;

public interface FrameCallback {
	public void onStart();
	public void onFrame(Bitmap frame);
	public void onStop();
}
