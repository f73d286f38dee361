/*
 * Reads the installed versionName for the context's own package through PackageManager.
 */
package com.example.jk.makemoney.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class CurrentVersionUtil {

    /**
     * @return 当前应用的版本名（versionName），例如 "1.0"
     */
    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup yields an empty string, never null.
            return "";
        }
    }
}
