/*
 * Shows the web preview of one published activity. onCreate configures the WebView, then picks a
 * title and a base preview address from the "type" extra. It loads that address with the
 * "activityId" extra appended. Links followed inside the page stay in this WebView, and the back
 * button finishes the screen.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.http.NetAddress;

/**
 * Preview page of a published activity. Extras: "activityId" and "type" ("tea", "group" or
 * "auction"), which picks the preview address.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webview = (WebView) findViewById(R.id.webview);
        TextView title = (TextView) findViewById(R.id.title);
        String activityId = getIntent().getStringExtra("activityId");
        String type = getIntent().getStringExtra("type");

        // The cache is bypassed so each opening fetches the activity page from the server again.
        // JavaScript and DOM storage are switched on so pages that need them can run.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true after loading the address here keeps navigation inside this
                // WebView instead of handing it to another app.
                webView.loadUrl(url);
                return true;
            }
        });

        String url;
        if ("group".equals(type)) {
            title.setText(R.string.preview_group);
            url = NetAddress.GROUP_PREVIEW;
        } else if ("auction".equals(type)) {
            title.setText(R.string.preview_auction);
            url = NetAddress.AUCTION_PREVIEW;
        } else {
            title.setText(R.string.preview_tea);
            url = NetAddress.TEA_PREVIEW;
        }
        // The id is appended directly to the base address, so each base must already end where the
        // id belongs.
        webview.loadUrl(url + activityId);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
