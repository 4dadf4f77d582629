/*
 * Shows one web page inside the app, taking the URL and the toolbar title from the Intent extras.
 * Up is handled in onOptionsItemSelected by finishing, not by a manifest parent.
 */
package com.bralatia.puppyperfect.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bralatia.puppyperfect.R;

/**
 * Shows the page at the "URL" extra under the "Title" extra. Up goes back to whichever screen
 * opened it.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setSupportActionBar(findViewById(R.id.toolbar));
        // Shows the Up arrow that onOptionsItemSelected answers.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("Title"));

        WebView webView = findViewById(R.id.webView);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The page is loaded once, in onCreate.
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow. Finishing drops this screen and returns to the
        // caller; any other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
