/*
 * Loads every link followed inside a pack page in the same WebView, and shows the title of each
 * finished page as the activity title.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of a pack page inside the pack screen.
 */
public class PackWebViewClient extends WebViewClient {
	private final Activity activity;

	public PackWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells the WebView that the link was handled here, after loadUrl has
		// already started loading it in this view.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.setTitle(view.getTitle());
	}
}
