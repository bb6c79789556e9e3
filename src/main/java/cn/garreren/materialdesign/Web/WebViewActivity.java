/*
 * Fills in BaseActivity's hooks for a single web page: the layout hook sets the page layout, init
 * finds the WebView and installs a client, and initData sets the toolbar title and starts loading.
 * initData uses the webView field that init assigns.
 */
package cn.garreren.materialdesign.Web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.garreren.materialdesign.Activity.BaseActivity;
import cn.garreren.materialdesign.R;

/**
 * In-app browser: the page address is the intent's action, its title the extra "name".
 */
public class WebViewActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_web_view);
	}

	@Override
	protected void init() {
		webView = (WebView) findViewById(R.id.webView);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to an outside browser.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initData() {
		setToolBar(getIntent().getStringExtra("name"));
		webView.loadUrl(getIntent().getAction());
	}

	@Override
	protected void setOnClickListener() {

	}
}
