/*
 * Holds search or category results under goods_list. Each entry subclasses BottonList.ListBean, so
 * code that takes that type accepts these entries too.
 */
package com.example.jk.makemoney.bean;

import java.util.List;

/**
 * 搜索/分类商品列表 (duoduoke/pdd_goods_search)
 */

public class BottonListOther {

    private List<GoodsListBean> goods_list;

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    /**
     * Same item shape as BottonList.ListBean.
     */
    public static class GoodsListBean extends BottonList.ListBean {
    }
}
