/*
 * Displays one standards page in a WebView, chosen by the "type" extra that ReliefActivity sends.
 * onCreate reads the extra, configures the web view and keeps link navigation inside it. It then
 * maps the type to a title and a page to load, and wires the back arrow to close the screen.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.base.BaseActivity;

public class ReliefDetailActivity extends BaseActivity {



    @Bind(R.id.tv_standard)
    WebView webview;

    String type;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relief_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");

        }

        // LOAD_NO_CACHE makes network pages load fresh rather than from cache. The single-column
        // layout with overview mode below fits pages to the screen width.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        WebSettings settings = webview.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        // Loading the url in the same view and returning true keeps followed links inside this
        // screen instead of handing them to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        // Types "1" to "4" each pick a bundled asset page and a matching title. Any other string
        // falls to the last branch, which loads a remote page with the relief5 title.
        if (type.equals("1")) {
            title.setText(R.string.relief1);
            webview.loadUrl("file:///android_asset/platformStandard.html");
        } else if (type.equals("2")) {
            title.setText(R.string.relief2);

            webview.loadUrl("file:///android_asset/productStandard.html");
        } else if(type.equals("3")){
            title.setText(R.string.relief3);

            webview.loadUrl("file:///android_asset/nameStandard.html");
        }else if (type.equals("4")){
            title.setText(R.string.relief4);
            webview.loadUrl("file:///android_asset/deleteStandard.html");
        }else {
            title.setText(R.string.relief5);
            webview.loadUrl("http://assets.example/join/index.html");
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }

}
