/*
 * Checks through the system package manager whether an app with the given package name is
 * installed on this device.
 */
package com.example.jk.makemoney.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class APPUtils {

    /**
     * 判断是否安装了指定应用
     *
     * @param context 上下文
     * @param pkgName 应用包名
     * @return true 安装
     */
    public static boolean checkHaInstalledApp(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        boolean app_installed = false;
        try {
            // Only whether the lookup succeeds matters; the returned info is discarded, and a
            // name-not-found exception means the package is not installed.
            packageManager.getPackageInfo(pkgName,
                    PackageManager.GET_GIDS);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


}
