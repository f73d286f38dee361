package com.example.jk.makemoney.base;

import android.app.Application;

/**
 * 应用入口。保存一个全局实例，供没有 Context 参数的地方（网络拦截器、Toast、SharedPreferences）使用。
 */
public class MyApplication extends Application {

    /** The app's own broadcasts (login.code, share.code, isWorkShared.code) need this signature permission to arrive. */
    public static final String BROADCAST_PERMISSION = "com.example.jk.makemoney.permission.APP_BROADCAST";

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getMyApplication() {
        return instance;
    }
}
