/*
 * Shows a WebView that loads the URI carried by the starting intent, with JavaScript on and a
 * JsControlFunc bridge registered under the name "android".
 */
package cn.cu.cloud.anylink.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.cu.cloud.anylink.R;
import cn.cu.cloud.anylink.js.JsControlFunc;

/**
 * Loads the URI it was started with. The page reaches js.JsControlFunc as window.android, for
 * example android.startMeet(id, pwd), which returns the meeting to the caller.
 */
public class WebViewActivity extends Activity {

    private WebView mWebView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered before loadUrl, so the first page already sees window.android;
        // it receives this activity and the WebView.
        mWebView.addJavascriptInterface(new JsControlFunc(this, mWebView), "android");
        // Links open in this WebView, so the page keeps its bridge.
        mWebView.setWebViewClient(new WebViewClient());
        // An intent without data loads nothing and leaves the view blank.
        if (getIntent().getData() != null) {
            mWebView.loadUrl(getIntent().getData().toString());
        }
    }
}
