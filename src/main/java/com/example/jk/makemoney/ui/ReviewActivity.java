/*
 * A screen that uses activity_review as its layout through BaseActivity's getLayoutID, and whose
 * only setup step passes itself and true to MyStatusBarUtils.translucentStatusBar.
 */
package com.example.jk.makemoney.ui;

import android.os.Bundle;

import com.example.jk.makemoney.R;
import com.example.jk.makemoney.base.BaseActivity;
import com.example.jk.makemoney.util.statusbars.MyStatusBarUtils;

public class ReviewActivity extends BaseActivity {
    @Override
    public int getLayoutID() {
        return R.layout.activity_review;
    }

    @Override
    public void initViewsAndEvents(Bundle savedInstanceState) {
        MyStatusBarUtils.translucentStatusBar(this, true);
    }
}
