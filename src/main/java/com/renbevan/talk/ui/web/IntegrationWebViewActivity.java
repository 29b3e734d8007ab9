/*
 * Opens the URL from the WEB_URL extra in a WebView, with the back button shown.
 */
package com.renbevan.talk.ui.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTConst;
import com.renbevan.talk.view.base.BaseActivity2;

/**
 * A web page of the service (extra WEB_URL) in the app, its links too.
 */
public class IntegrationWebViewActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integration_web_view);
        findViewById(R.id.backBtn).setVisibility(View.VISIBLE);
        initBaseLayout();

        WebView webView = (WebView) findViewById(R.id.wv_integration);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(KTConst.DataKey.WEB_URL));
    }
}
