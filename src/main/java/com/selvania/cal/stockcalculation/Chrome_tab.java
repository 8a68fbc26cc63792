/*
 * Shows the page whose address arrives in the "URI" intent extra inside an embedded WebView with
 * JavaScript turned on.
 */
package com.selvania.cal.stockcalculation;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class Chrome_tab extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chrome_tab);
        webView = findViewById(R.id.wevviewChrome);
        String values = getIntent().getStringExtra("URI");
        // A plain WebViewClient makes links load inside this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // this will enable the javascript.
        webView.getSettings().setJavaScriptEnabled(true);

        // WebView url
        webView.loadUrl(values);

    }
}
