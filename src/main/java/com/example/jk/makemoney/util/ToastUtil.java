/*
 * Shows a toast through the application instance, choosing between the two platform toast lengths.
 */
package com.example.jk.makemoney.util;

import android.widget.Toast;

import com.example.jk.makemoney.base.MyApplication;

public class ToastUtil {

    /**
     * 用全局 Context 弹出提示，调用方无需传 Context
     *
     * @param seconds 显示时长（秒）：不超过 2 秒用短提示，超过则用长提示
     */
    public static void show(String msg, int seconds) {
        // 3 seconds or more gives LENGTH_LONG; 2 or less gives LENGTH_SHORT.
        int duration = seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(MyApplication.getMyApplication(), msg, duration).show();
    }
}
