/*
 * Static helpers for bitmaps: scaling an image into a fixed-size thumbnail on a black background,
 * copying a bitmap onto an opaque black ARGB_8888 canvas, decoding a file, and holding a shared
 * view size. The view size lives in static fields, so getViewWidth and getViewHeight return
 * whatever the most recent setViewSize call stored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.File;
import java.util.logging.Logger;

/**
 * Component to work with images.
 */
public class BitmapUtils {
	
	/**
	 * Thumbnail size in pixels. It is kept as float so the scale and offset math in fitToThumbnail
	 * divides without integer truncation.
	 */
	private static final float TARGET_WIDTH = 58;
	private static final float TARGET_HEIGHT = 66;

	/**
	 * Size of the target view.
	 */
	private static int viewWidth = 0;
	/**
	 * Both values stay 0 until one of the setViewSize overloads runs.
	 */
	private static int viewHeight = 0;

	private static final Logger LOG = Logger.getLogger(BitmapUtils.class
			.getName());

	public static int getViewWidth() {
		return viewWidth;
	}

	/**
	 * Scales so that one side exactly fills the target and centers the other side. Example: a
	 * 116x66 source is wider, so scale = 58/116 = 0.5, the scaled height is 33 and offsetY =
	 * (66-33)/2 = 16.5, leaving black bars above and below. A square 100x100 source takes the else
	 * branch: scale = 0.66, the width becomes 66 and offsetX = (58-66)/2 = -4, so the sides are
	 * clipped.
	 */
	public static Bitmap fitToThumbnail(final Bitmap source) {
		boolean hScale = source.getWidth() > source.getHeight();
		BitmapDrawable drawable = new BitmapDrawable(source);
		drawable.setBounds(0, 0, source.getWidth(), source.getHeight());

		float scale = 0;
		float offsetX = 0;
		float offsetY = 0;
		if (hScale) {
			scale = TARGET_WIDTH / source.getWidth();
			offsetY = ((TARGET_HEIGHT - ((float) source.getHeight()) * scale) / 2);
		} else {
			scale = TARGET_HEIGHT / source.getHeight();
			offsetX = ((TARGET_WIDTH - ((float) source.getWidth()) * scale) / 2);
		}

		Bitmap target = Bitmap.createBitmap((int) TARGET_WIDTH,
				(int) TARGET_HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);

		// The black fill is drawn before the transform so the uncovered bars stay black. Translate
		// runs before scale so the offsets are in target pixels, not scaled units.
		canvas.drawRect(0, 0, TARGET_WIDTH, TARGET_HEIGHT, paint);
		canvas.translate(offsetX, offsetY);
		canvas.scale(scale, scale);

		drawable.draw(canvas);
		return target;
	}

	/**
	 * Throws if the file is absent. If the file exists but cannot be decoded, it only logs and
	 * returns null, so callers must still check for null.
	 */
	public static Bitmap loadBitmap(final File file) {
		if (!file.exists()) {
			LOG.severe("File not exits : " + file.getName());
			throw new RuntimeException("File not exits : " + file.getName());
		}
		Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bmp == null) {
			LOG.severe("Bitmap was not loaded from " + file.getName());
		}
		return bmp;
	}

	public static void setViewSize(final int width, final int height) {
		BitmapUtils.viewWidth = width;
		BitmapUtils.viewHeight = height;
	}

	public static void setViewSize(final View view) {
		BitmapUtils.viewWidth = view.getWidth();
		BitmapUtils.viewHeight = view.getHeight();
	}

	public static int getViewHeight() {
		return viewHeight;
	}

	/**
	 * Redraws the source at its own size over a black rectangle, so transparent pixels come out
	 * black in the ARGB_8888 copy.
	 */
	public static Bitmap copyToBitmap(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		BitmapDrawable drawable = new BitmapDrawable(source);
		drawable.setBounds(0, 0, width, height);

		Bitmap target = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);

		canvas.drawRect(0, 0, width, height, paint);

		drawable.draw(canvas);
		return target;
	}

}
