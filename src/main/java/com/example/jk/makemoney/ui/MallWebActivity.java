/*
 * Shows a web page in a WebView. It reads url and name from the launching Intent, sets the title,
 * turns on JavaScript and DOM storage, and loads the page. The back button finishes the activity.
 */
package com.example.jk.makemoney.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.jk.makemoney.R;
import com.example.jk.makemoney.base.BaseActivity;

/**
 * 网页页：打开 url，标题为 name（没有传 name 时标题为空）
 */
public class MallWebActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.web_view)
    WebView web_view;

    @Override
    public int getLayoutID() {
        return R.layout.activity_mall_web;
    }

    @Override
    public void initViewsAndEvents(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");
        tv_title.setText(name == null ? "" : name);

        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage lets pages use localStorage, and WebView leaves it off by default.
        settings.setDomStorageEnabled(true);
        // 页面内的跳转继续在本页打开，不交给外部浏览器
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(url);
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        // Switches on the view id so that more buttons can share the same @OnClick handler.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
