/*
 * Opens a page in a full-screen WebView activity, started through openByBrowser; JavaScript and
 * DOM storage are turned on for the pages it shows.
 */
package com.weldeno.moduel.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Function:内置浏览器, shows the page of the extra "url" in a WebView; links open in the same page
 * and Back goes back through them
 */
public class WebActivity extends Activity {
    private static final String EXTRA_URL = "url";
    private WebView webView;

    public static void openByBrowser(Activity activity, String url) {
        // A null or empty URL returns without starting the activity.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity finishes its own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
