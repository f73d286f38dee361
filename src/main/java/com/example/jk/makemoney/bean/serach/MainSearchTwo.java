package com.example.jk.makemoney.bean.serach;

/**
 * 分类下的子标签
 */

public class MainSearchTwo {

    /**
     * opt_name : 连衣裙
     * image : http://h/c.png
     */

    /**
     * Used as the search keyword.
     */
    private String opt_name;
    private String image;

    public String getOpt_name() {
        return opt_name;
    }

    public String getImage() {
        return image;
    }
}
