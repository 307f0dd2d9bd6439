/*
 * Hosts a PostWebView that loads the URL from the launching intent with a POST request whose form
 * body carries the pack id, with PackWebViewClient handling the page navigation.
 */
package com.quavevel.packs;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.logging.Logger;

import unnamed.PackWebViewClient;
import unnamed.PostWebView;
import unnamed.ServerSetting;

public class WebActivity extends Activity {

	private static final Logger LOGGER = Logger.getLogger(WebActivity.class.getName());
	private static final String BASE_URL = ServerSetting.apply("http://203.0.113.27/pack/show/");
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_PACK_ID = "pack_id";

	public static Logger getLogger() {
		return LOGGER;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new PostWebView(this, this);
		setContentView(webView);
		Bundle extras = getIntent().getExtras();
		String url = extras.getString(EXTRA_URL);
		String packId = extras.getString(EXTRA_PACK_ID);
		webView.setWebViewClient(new PackWebViewClient(this));
		// The body is "pack_id=" plus the extra, encoded in the platform default charset; a
		// missing pack id extra yields the text null.
		webView.postUrl(url, ("pack_id=" + packId).getBytes());
	}
}
