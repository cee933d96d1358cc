/*
 * Shows one web page: start puts the url into the intent, initVariables reads it back, and
 * initViews builds a WebView, makes it the content view and loads that url.
 */
package com.torvatec.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvatec.beans.SzBean;

/**
 * A screen whose WebView loads the url given to start.
 */
public class WebActivity extends BaseActivity {
    /**
     * start and initVariables must use this same key, or url arrives as null.
     */
    private static final String KEY_URL = "url";
    private String url;

    public static void start(Context context, String url, SzBean szBean, String title, String extra) {
        Intent starter = new Intent(context, WebActivity.class);
        starter.putExtra(KEY_URL, url);
        context.startActivity(starter);
    }

    @Override
    protected void initVariables() {
        url = getIntent().getStringExtra(KEY_URL);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    protected void loadData() {

    }
}
