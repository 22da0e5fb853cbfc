/*
 * Shows a web page, passed in through an intent extra, inside the app, with a progress bar,
 * in-page back navigation and a share action. The intent type extra decides where the activity
 * goes on leaving: a notification launch reopens MainActivity with the same extras. Links clicked
 * in the page load in the same WebView.
 */
package com.obbemex.currencyexchange;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obbemex.currencyexchange.analytics.MyTrackerActivity;
import com.obbemex.currencyexchange.utils.ThemeManager;

public class WebViewActivity extends MyTrackerActivity {

	// Bundle
	public static final String KEY_INTENT_TYPE = "my_intent_type";
	/**
	 * Values expected under KEY_INTENT_TYPE; they are compared without regard to case.
	 */
	public static final String INTENT_TYPE_NOTIFICATION = "notification";
	public static final String INTENT_TYPE_PARENT = "parent";
	public static final String KEY_WEB_URL = "KEY_WEB_URL";

	// View
	private ProgressBar mProgressBar;

	// Data
	private String url = null;

	// Web view
	private WebView mWebView;
	private WebSettings mWebSettings;
	/**
	 * WebView progress runs from 0 to 100, while the window progress scale runs from 0 to 10000,
	 * hence the factor 100 (50 becomes 5000). The bar is hidden again once loading reaches 100.
	 */
	private WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			WebViewActivity.this.setProgress(newProgress * 100);
			mProgressBar.setProgress(newProgress);
			mProgressBar.setVisibility(View.VISIBLE);
			if (newProgress == 100) {
				mProgressBar.setVisibility(View.INVISIBLE);
			}
		}
	};
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			/* load html page within our app, not external web browser */
			view.loadUrl(url);
			// Returning true tells the WebView that this method has handled the URL, so the page
			// stays in this view instead of opening an external browser.
			return true;
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Runs ahead of super.onCreate and setContentView, so it takes effect before the layout is
		// inflated.
		ThemeManager.onActivityCreateSettingsActivity(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_layout);

		// Turns on the window-level progress indicator that webChromeClient drives through
		// setProgress.
		getWindow().setFeatureInt (Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

        Toolbar mToolbar = (Toolbar)findViewById(R.id.toolbar);
		mToolbar.setTitle(R.string.news);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mProgressBar = (ProgressBar) findViewById(R.id.my_progressBar);
		mProgressBar.setVisibility(View.VISIBLE);
		mWebView = (WebView) findViewById(R.id.web_view);
		mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setSupportMultipleWindows(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setUseWideViewPort(true);

		// When no extras are present, nothing is loaded, so the progress bar is hidden straight
		// away. The url field stays null, which also disables sharing.
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			url = intent.getExtras().getString(KEY_WEB_URL);
			mWebView.loadUrl(url);
		} else {
			mProgressBar.setVisibility(View.INVISIBLE);
		}
		mWebView.setWebChromeClient(webChromeClient);
		mWebView.setWebViewClient(webViewClient);

		initialAds();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Offers the current URL as plain text through the system chooser. It does nothing if no URL
     * was supplied.
     */
    private void share(){
        if(url!=null)
            ShareCompat
                    .IntentBuilder
                    .from(this)
                    .setType("text/plain")
                    .setText(url)
                    .startChooser();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back first steps through the WebView's own history. Only when none is left does
				// the activity leave, handling the parent first.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					backToParentActivity();
					finish();
				}
				// The back key is consumed in both branches, so the default back handling never
				// runs for it.
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	private void initialAds() {
	}

	private void backToParentActivity() {
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// Only a notification launch starts another activity. A parent launch, or any other
			// value, just lets finish return to the previous screen.
			String intentType = intent.getExtras().getString(KEY_INTENT_TYPE);
			if (intentType != null) {
				if (intentType.equalsIgnoreCase(INTENT_TYPE_NOTIFICATION)) {
					Bundle bundle = intent.getExtras();
					// The extras are cloned, so MainActivity receives the same keys without
					// sharing this intent's Bundle.
					Bundle extrasCopy = (Bundle) bundle.clone();
					Intent i = new Intent(this, MainActivity.class);
					i.putExtras(extrasCopy);
					startActivity(i);
				} else if (intentType.equalsIgnoreCase(INTENT_TYPE_PARENT)) {
				}
			}

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		if (item.getItemId() == android.R.id.home) {
			/*
			 * Back to parent activity
			 */

			backToParentActivity();
			// clean cache
			mWebView.clearCache(true);
			// Cache and history are cleared only on the home button, not on the back key.
			mWebView.clearHistory();
			finish();
		} else if (item.getItemId() == R.id.item_share) {
			share();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;

	}

}
