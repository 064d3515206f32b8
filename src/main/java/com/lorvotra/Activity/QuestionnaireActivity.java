/*
 * Shows the web page given in the "link" intent extra, in a WebView with JavaScript turned on. A
 * back button closes the screen. WebViewController keeps navigation inside the page in the same
 * WebView.
 */
package com.lorvotra.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lorvotra.R;

public class QuestionnaireActivity extends BasActivity implements View.OnClickListener {
    private WebView mWebView;
    private String link;
    private LinearLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);
        link = getIntent().getStringExtra("link");
        innit();
    }

    private void innit() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.web);
        mWebView.getSettings().setJavaScriptEnabled(true);//设置webview支持javascript脚本
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // The page starts at 39 percent scale.
        mWebView.setInitialScale(39);
        mWebView.loadUrl(link);
        mWebView.setWebViewClient(new WebViewController());
        //该WebChromeClient()监听queation里面的js代码
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts get the default handling from the superclass.
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    public class WebViewController extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every requested URL in this WebView and returns true to mark the navigation as
            // handled here.
            view.loadUrl(url);
            return true;
        }
    }
}
