/*
 * A plain WebView subclass; the activity argument is accepted but not stored.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

/**
 * Web view of the pack screen, which posts the pack id to the pack's page.
 */
public class PostWebView extends WebView {

	public PostWebView(Context context, Activity activity) {
		super(context);
	}
}
