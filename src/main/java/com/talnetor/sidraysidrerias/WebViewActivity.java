package com.talnetor.sidraysidrerias;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnetor.sidraysidrerias.core.Manager;

/**
 * Shows the maps page whose URL the producer or business page saved in Manager.
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		WebView webView = (WebView)findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// Keeps the page's own redirects inside this view instead of handing them to the browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(new Manager(this).loadGMapsUrl());
	}
}
