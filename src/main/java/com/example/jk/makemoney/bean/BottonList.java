/*
 * Holds the recommended goods list, where each ListBean mirrors one item of the JSON sample and
 * offers getters only.
 */
package com.example.jk.makemoney.bean;

import java.util.List;

/**
 * 推荐商品列表 (duoduoke/pdd_goods_top_list)
 */

public class BottonList {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * goods_id : 123456789012
         * goods_name : 商品名称
         * goods_image_url : http://h/g.png
         * min_group_price : 2990
         * coupon_discount : 500
         * sales_tip : 1000
         * regold : 120
         */

        private long goods_id;
        private String goods_name;
        private String goods_image_url;
        /**
         * Prices are in fen (1/100 yuan).
         */
        private int min_group_price;
        private int coupon_discount;
        /**
         * sales_tip and regold are kept as text even though the samples are numeric, so any
         * arithmetic on them must parse them first.
         */
        private String sales_tip;
        private String regold;

        /**
         * A long, because ids such as the sample 123456789012 exceed the int maximum of
         * 2147483647.
         */
        public long getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_image_url() {
            return goods_image_url;
        }

        /**
         * To get yuan, divide by 100, so the sample 2990 becomes 29.90.
         */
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
