/*
 * Shows a web page in a WebView, with the page URL taken from the H5URL extra and the header title
 * from the H5TITLE extra. The header is a white bar with default actions.
 */
package com.quamero.ouxunmode.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.base.BaseActivity;
import com.quamero.ouxunmode.base.BaseDefaultHeaderWhiteActions;
import com.quamero.ouxunmode.base.BaseWhiteHeaderView;

/**
 * 网页：标题为 H5TITLE，加载 H5URL
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity.setContentView calls initHeaderLayout before inflating, so the header is
        // placed above the web view.
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("H5URL"));
    }

    @Override
    public void initHeaderLayout() {
        // The header title is read from the Intent when the header is built, which happens inside
        // setContentView.
        BaseWhiteHeaderView mHeader = new BaseWhiteHeaderView(this);
        mHeader.setTitleText(getIntent().getStringExtra("H5TITLE"));
        mHeader.setHeaderActions(new BaseDefaultHeaderWhiteActions(this));
        setHeaderLayout(mHeader);
    }
}
