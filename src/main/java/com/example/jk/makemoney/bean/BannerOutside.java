/*
 * Wraps the list of banner entries that arrives under the JSON key theme_list.
 */
package com.example.jk.makemoney.bean;

import java.util.List;

/**
 * 商城轮播图 (duoduoke/pdd_theme)
 */

public class BannerOutside {

    private List<BannerInside> theme_list;

    public List<BannerInside> getTheme_list() {
        return theme_list;
    }
}
