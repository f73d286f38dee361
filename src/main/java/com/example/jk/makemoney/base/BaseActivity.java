/*
 * Base for screens. onCreate applies a white light status bar, registers the activity with
 * AppManager, sets the layout and binds views, then hands off to initViewsAndEvents. showError
 * toasts a response message and, on code 401, resets login state and returns to the login screen.
 */
package com.example.jk.makemoney.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.jk.makemoney.manager.AppManager;
import com.example.jk.makemoney.net.response.BaseResponse;
import com.example.jk.makemoney.ui.LoginActivity;
import com.example.jk.makemoney.util.sputils.SharedPreferenceUtil;
import com.example.jk.makemoney.util.statusbars.MyStatusBarUtils;

public abstract class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyStatusBarUtils.setStatusBarLightMode(this, Color.WHITE);
        AppManager.get().addActivity(this);
        // Returning 0 from getLayoutID skips both setContentView and view binding, but
        // initViewsAndEvents still runs.
        if (getLayoutID() != 0) {
            setContentView(getLayoutID());
            // Binding must follow setContentView, because the annotated views only exist once the
            // layout is inflated.
            ButterKnife.bind(this);
        }
        initViewsAndEvents(savedInstanceState);
    }

    public void showError(BaseResponse baseResponse) {
        Toast.makeText(this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
        // On 401 the stored token is blanked and isLogin cleared, so the login screen shows its
        // login panel again; it is opened before every tracked activity is finished.
        if (baseResponse.getCode() == 401) {
            SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance();
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "token", "");
            sharedPreferenceUtil.put(MyApplication.getMyApplication(), "isLogin", false);
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            AppManager.get().finishAllActivity();
        }
    }


    /**
     * @return 布局文件
     */
    public abstract int getLayoutID();

    /**
     * 初始化视图和事件
     */
    public abstract void initViewsAndEvents(Bundle savedInstanceState);


    /**
     * 设置是否是亮色
     */
    public void changStatusIconCollor(boolean setDark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so on older devices this method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (setDark) {
                    // OR-ing sets only the light-status-bar bit, so other visibility flags already
                    // on the decor view are kept. Passing false clears just that bit.
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

}
