/*
 * Creates wobble views for a WobblesLayout. When WobblesLayout.isSupported accepts the layout's
 * context, it uses the multitouch classes with the layout's scaler; otherwise it uses the
 * single-touch classes, which take a sizer drawable. An image wobble loads its image from the URI
 * right after it is built. If that load runs out of memory, the view is removed from the layout, a
 * collection is requested, and a new OutOfMemoryError is thrown.
 */
package unnamed;

import android.net.Uri;

import com.quavevel.editor.button.AbstractWobbleView;
import com.quavevel.editor.button.MultitouchImageWobble;
import com.quavevel.editor.button.SingleTouchImageWobble;
import com.quavevel.editor.button.SingleTouchWobbleView;
import com.quavevel.editor.button.WobbleView;
import com.quavevel.editor.layout.WobblesLayout;
import com.quavevel.premium.R;

import java.io.IOException;
import java.util.logging.Logger;

public class WobbleFactory {

	private static final Logger LOG = Logger.getLogger(WobbleFactory.class
			.getName());

	/**
	 * 
	 * @return new instance of wobble view
	 */
	public static AbstractWobbleView createWobbleView(WobblesLayout wobblesLayout) {
		if (WobblesLayout.isSupported(wobblesLayout.getContext())) {
			return new WobbleView(wobblesLayout.getContext(), wobblesLayout,
					wobblesLayout.getScaler(), R.drawable.wobble,
					R.drawable.wobble2);
		} else {
			return new SingleTouchWobbleView(wobblesLayout.getContext(),
					wobblesLayout, R.drawable.wobble, R.drawable.wobble2,
					R.drawable.sizer);
		}
	}

	public static AbstractWobbleView createImageWobble(
			WobblesLayout wobblesLayout, Uri imageUri) throws IOException {
		AbstractWobbleView view = null;
		if (WobblesLayout.isSupported(wobblesLayout.getContext())) {
			// The view is built before the image loads, so a failed load must also take it back
			// out of the layout.
			view = new MultitouchImageWobble(wobblesLayout.getContext(),
					wobblesLayout, wobblesLayout.getScaler(),
					R.drawable.splash_back);
			try {
				((MultitouchImageWobble) view).setImage(imageUri);
			} catch (OutOfMemoryError e) {
				wobblesLayout.removeView(view);
				// removed old before calling gc.
				System.gc();
				// Callers receive this error, besides the declared IOException, when the image
				// cannot fit in memory.
				throw new OutOfMemoryError();
			}
		} else {
			view = new SingleTouchImageWobble(wobblesLayout.getContext(),
					wobblesLayout, R.drawable.splash_back, R.drawable.sizer);
			try {
				((SingleTouchImageWobble) view).setImage(imageUri);
			} catch (OutOfMemoryError e) {
				wobblesLayout.removeView(view);
				// removed old before calling gc.
				System.gc();
				throw new OutOfMemoryError();
			}
		}
		// Returned only after its image loaded without error.
		return view;
	}

}
