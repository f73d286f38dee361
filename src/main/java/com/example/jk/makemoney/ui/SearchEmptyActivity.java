/*
 * Search entry screen. The keyboard's search action and the search button both call search, which
 * trims the text and starts the results activity with the keyword in the name extra.
 */
package com.example.jk.makemoney.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.jk.makemoney.R;
import com.example.jk.makemoney.base.BaseActivity;

/**
 * 搜索入口：输入关键字后打开搜索结果页
 */
public class SearchEmptyActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_search)
    TextView tv_search;

    @Override
    public int getLayoutID() {
        return R.layout.activity_search_empty;
    }

    @Override
    public void initViewsAndEvents(Bundle savedInstanceState) {
        // 软键盘右下角显示“搜索”
        et_search.setSingleLine(true);
        // The search action needs the single-line mode set on the line above, because a multi-line
        // field shows Enter instead.
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    // Returning true consumes the action so it is not also handled as Enter. Other
                    // actions return false and keep their default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }

    /**
     * 关键字为空时不跳转，搜索结果页不能收到空的 name
     */
    private void search() {
        // Trimming comes first, so input of only spaces, such as three spaces, becomes empty and
        // is rejected.
        String keyword = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Intent intent = new Intent(this, ProductSearchActivity.class);
        intent.putExtra("name", keyword);
        startActivity(intent);
    }
}
