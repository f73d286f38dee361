/*
 * One row of the scrolling withdrawal list: a display name, an amount kept as text, and an avatar
 * image URL.
 */
package com.example.jk.makemoney.bean;

/**
 * 提现滚动信息 (fake_data/show)
 */

public class Fake {

    /**
     * username : 张**
     * money : 0.3
     * head_image : http://h/a.png
     */

    private String username;
    private String money;
    private String head_image;

    public String getUsername() {
        return username;
    }

    public String getMoney() {
        return money;
    }

    public String getHead_image() {
        return head_image;
    }
}
