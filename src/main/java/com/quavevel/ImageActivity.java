/*
 * Lets the user pick an image and turns it into the current wobble. Each reload before any result
 * arrives opens the system content picker. onActivityResult checks the returned type or URI and
 * builds a wobble view from it inside the scaler layout. When isEnabled(11) is false the result is
 * saved at once; otherwise the done and other buttons stay visible to confirm or start over.
 * Saving renders the view at the width and height from the launching intent and opens the editor.
 */
package com.quavevel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quavevel.editor.button.AbstractWobbleView;
import com.quavevel.editor.layout.WobblesLayout;
import com.quavevel.premium.R;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.WobbleFactory;

public class ImageActivity extends WActivity implements View.OnClickListener {

	/** Mime-type of any image */
	private static final String IMAGE_ANY_TYPE = "image/*";
	/** Prefix of image mime-types */
	private static final String IMAGE_TYPE_PREFIX = "image/";
	private static final Logger LOG = Logger.getLogger(ImageActivity.class.getName());
	/**
	 * Request code used to recognise the picker result in onActivityResult.
	 */
	private static final int REQUEST_IMAGE = 4;

	private Button doneButton;
	/**
	 * Set as soon as any result arrives, so later reloads do not open the picker again.
	 */
	private boolean imagePicked;
	private Button otherButton;
	private WobblesLayout scalerLayout;
	private AbstractWobbleView wobbleView;

	/** Creates the wobble view from the specified image-file */
	private void loadImage(Uri uri) throws IOException {
		wobbleView = WobbleFactory.createImageWobble(scalerLayout, uri);
		// Raised after the wobble view is created so it does not draw over the buttons.
		doneButton.bringToFront();
		otherButton.bringToFront();
	}

	@Override
	protected void showMenu() {
	}
	
	@Override
	public void reloadTargets() {
		super.reloadTargets();
		if (!imagePicked) {
			// say you want to get an image
			startTrustedForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(IMAGE_ANY_TYPE), REQUEST_IMAGE);
		}
	}
	
	private boolean isSupportedImage(Uri uri) {
		String path = uri.toString().toLowerCase();
		return path.startsWith("content://") || path.endsWith(".png") || path.endsWith(".bmp") || path.endsWith(".jpeg")
				|| path.endsWith(".jpg") || path.endsWith(".gif");
	}

	private void saveImageAndEdit() {
		// getExtras must be non-null, so the launching intent has to carry a bundle. A missing
		// width or height key reads as 0.
		int width = getIntent().getExtras().getInt("width");
		int height = getIntent().getExtras().getInt("height");
		getWobbleManager().setCurrentWobble(getWobbleManager().createWobble(wobbleView.renderToBitmap(width, height)));
		navigateTo(R.id.menu_edit);
		// Finishing after opening the editor removes this screen from the back stack.
		finish();
	}

	/** Handles the result of the image picker */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Set before the request code is checked, so any result, including a cancel, stops
		// reloadTargets from relaunching the picker.
		imagePicked = true;
		switch (requestCode) {
		case REQUEST_IMAGE: {
			if (data != null) {
					String dataType = data.getType();
				// Either an image mime type or a known image URI is enough. A null type falls back
				// to the URI check alone.
				boolean typeSupported = dataType != null && dataType.contains(IMAGE_TYPE_PREFIX);
				if (typeSupported || isSupportedImage(data.getData())) {
					try {
						LOG.fine("starting loading...");
						loadImage(data.getData());
						LOG.fine("loading finished");
						if (!getUpgradeManager().isEnabled(11)) {
							LOG.fine("copping is enabled");
							saveImageAndEdit();
						} else {
							LOG.fine("copping is disabled");
						}
					} catch (OutOfMemoryError e) {
						// On OutOfMemoryError the user is told the image is too big, a collection
						// is requested, and the picker opens again for another image.
						LOG.severe("problem during loading");
						Toast.makeText(this, getResources().getString(R.string.big_image_exception), Toast.LENGTH_SHORT).show();
						System.gc();
						startTrustedForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(IMAGE_ANY_TYPE), REQUEST_IMAGE);
					} catch (Exception e) {
						LOG.log(Level.WARNING, "Image-file loading error", e);
						Toast.makeText(this, R.string.unsupported_file_format, Toast.LENGTH_SHORT).show();
						finish();
					}
				} else {
					Toast.makeText(this, R.string.unsupported_file_format, Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				// No data, as when the picker is cancelled, simply closes the screen.
				finish();
			}

			break;
		}

		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Handles any clicks */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_done:
			saveImageAndEdit();
			break;
		case R.id.button_other:
			finish();
			navigateTo(R.id.menu_new);
			break;
		default:
			// Only done and other are registered with this listener, so any other id is rejected.
			throw new IllegalArgumentException();
		}
	}

	/** Initializes all controls */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image);
		scalerLayout = (WobblesLayout) findViewById(R.id.scaler);
		doneButton = (Button) findViewById(R.id.button_done);
		doneButton.setOnClickListener(this);
		otherButton = (Button) findViewById(R.id.button_other);
		otherButton.setOnClickListener(this);
		// Unless isEnabled(11) is true the buttons are hidden, matching onActivityResult, which
		// then saves without asking.
		if (!getUpgradeManager().isEnabled(11)) {
			doneButton.setVisibility(View.GONE);
			otherButton.setVisibility(View.GONE);
		}
	}

	/** Releases the current view */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// wobbleView exists only after a successful load. Nulling it makes release run once.
		if(wobbleView!=null){
			wobbleView.release();
			wobbleView = null;
		}
		
	}

}
