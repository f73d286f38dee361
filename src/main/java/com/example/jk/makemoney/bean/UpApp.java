package com.example.jk.makemoney.bean;

/**
 * 版本更新 (app_beta/get_android_beta)
 */

public class UpApp {

    /**
     * beta : 1.0
     * url : http://h/app.apk
     */

    /**
     * Version text, parsed with Double.parseDouble.
     */
    private String beta;
    private String url;

    public String getBeta() {
        return beta;
    }

    public String getUrl() {
        return url;
    }
}
