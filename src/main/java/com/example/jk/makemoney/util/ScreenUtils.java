/*
 * Computes one column's pixel width for a two-column list from the screen width.
 */
package com.example.jk.makemoney.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * 两列商品列表中图片的边长（px）：屏幕宽度减去左、中、右间距（共 30dp）后平分
     */
    public static int itemWidthTwo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int spacing = (int) (30 * metrics.density);
        // At 1080 px and density 3: (1080 - 90) / 2 = 495.
        return (metrics.widthPixels - spacing) / 2;
    }
}
