/*
 * One icon entry with its label, image URL and the page URL it links to, through getters only.
 */
package com.example.jk.makemoney.bean;

/**
 * 图标的一项
 */

public class IocnInsdie {

    /**
     * name : 秒杀
     * icon : http://h/i.png
     * url : http://h/p
     */

    private String name;
    private String icon;
    private String url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
