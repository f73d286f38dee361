/*
 * One banner entry: the image to show, the page it links to and its name, with fields named after
 * the JSON keys.
 */
package com.example.jk.makemoney.bean;

/**
 * 轮播图的一项
 */

public class BannerInside {

    /**
     * image_url : http://h/b.png
     * url : http://h/p
     * name : 专题
     */

    private String image_url;
    private String url;
    private String name;

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
