/*
 * Loads the launching intent's "data" extra into the layout's WebView as soon as the screen is
 * created, and sets no WebView options of its own.
 */
package com.quamelio.forpeople.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.quamelio.forpeople.R;

/**
 * Web screen: shows the url handed in the "data" extra.
 */
public class MyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);

        WebView webView = findViewById(R.id.webView);
        // The url is whatever the starter put in the extra; the splash routing test replays the
        // launcher's started intent here.
        webView.loadUrl(getIntent().getStringExtra("data"));
    }
}
