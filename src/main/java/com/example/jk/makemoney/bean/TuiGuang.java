/*
 * Holds two forms of a promotion link, a web url and a schema_url, both as read-only text.
 */
package com.example.jk.makemoney.bean;

/**
 * 推广链接 (duoduoke/pdd_goods_prom)
 */

public class TuiGuang {

    /**
     * url : http://h/prom
     * schema_url : app://h/prom
     */

    private String url;
    private String schema_url;

    public String getUrl() {
        return url;
    }

    public String getSchema_url() {
        return schema_url;
    }
}
