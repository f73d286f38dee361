package com.example.jk.makemoney.bean;

import java.util.List;

/**
 * 商城图标 (duoduoke/icon_list)
 */

public class IconOutside {

    /**
     * Same key name as in BannerOutside.
     */
    private List<IocnInsdie> theme_list;

    public List<IocnInsdie> getTheme_list() {
        return theme_list;
    }
}
