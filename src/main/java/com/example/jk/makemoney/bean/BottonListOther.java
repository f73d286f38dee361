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
    public static class GoodsListBean {

        private long goods_id;
        private String goods_name;
        private String goods_image_url;
        /**
         * Prices are in fen (1/100 yuan).
         */
        private int min_group_price;
        private int coupon_discount;
        private String sales_tip;
        private String regold;

        public long getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_image_url() {
            return goods_image_url;
        }

        public int getMin_group_price() {
            return min_group_price;
        }

        public int getCoupon_discount() {
            return coupon_discount;
        }

        public String getSales_tip() {
            return sales_tip;
        }

        public String getRegold() {
            return regold;
        }
    }
}
