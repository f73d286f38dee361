package com.example.jk.makemoney.bean.serach;

import java.util.List;

/**
 * 商品分类 (duoduoke/opt_tree)
 */

public class MainSearch {

    /**
     * opt_id : 1
     * opt_name : 女装
     * sub_tags : [{"opt_name":"连衣裙","image":"http://h/c.png"}]
     */

    /**
     * Goes into a query map, where null is rejected.
     */
    private String opt_id;
    private String opt_name;
    private List<MainSearchTwo> sub_tags;
    /**
     * Client-side selection flag; the server does not send it.
     */
    private boolean isTrue;

    public String getOpt_id() {
        return opt_id;
    }

    public String getOpt_name() {
        return opt_name;
    }

    public void setOpt_name(String opt_name) {
        this.opt_name = opt_name;
    }

    public List<MainSearchTwo> getSub_tags() {
        return sub_tags;
    }

    public boolean isTrue() {
        return isTrue;
    }

    public void setTrue(boolean isTrue) {
        this.isTrue = isTrue;
    }
}
