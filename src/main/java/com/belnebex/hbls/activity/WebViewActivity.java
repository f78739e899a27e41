/*
 * Shows one page (such as the bundled privacy policy) in a WebView under its title.
 */
package com.belnebex.hbls.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnebex.hbls.R;

/**
 * Opens with the url and title that createIntent stores under the keys "url" and "title". In
 * onCreate it shows the title in webview_title_tv and loads the url in the WebView.
 */
public class WebViewActivity extends Activity {

    /**
     * These extra keys must match the ones onCreate reads; a missing extra is read as null.
     */
    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.webview_title_tv)).setText(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.webview)).loadUrl(getIntent().getStringExtra("url"));
    }
}
