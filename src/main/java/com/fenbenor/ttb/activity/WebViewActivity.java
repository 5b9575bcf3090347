/*
 * Loads one page in a WebView inside the app, with the title bar taken from the intent. The back
 * button in the bar first steps back through the page history and closes the screen only when no
 * history is left.
 */
package com.fenbenor.ttb.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.customer.R;

/**
 * Shows the page of the "url" extra, titled by the optional "title" extra.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        String title = getIntent().getStringExtra("title");
        // Without a "title" extra the layout's own title stays.
        if (title != null) {
            ((TextView) findViewById(R.id.nav_title)).setText(title);
        }
        findViewById(R.id.nav_back).setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.web_view);
        // Links open inside this view instead of an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra the view stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Only nav_back is registered, so every click here comes from the back button in the title
     * bar.
     */
    @Override
    public void onClick(View v) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
