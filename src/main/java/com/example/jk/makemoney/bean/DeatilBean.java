/*
 * Holds the goods detail response: a list of detail records, each mirroring one JSON item with
 * getters only.
 */
package com.example.jk.makemoney.bean;

import java.util.List;

/**
 * 商品详情 (duoduoke/pdd_goods_detail)
 */

public class DeatilBean {

    /**
     * Only the first element is read.
     */
    private List<GoodsDetailsBean> goods_details;

    /**
     * An empty or absent list has nothing at index 0, so reading the first element needs a size
     * check.
     */
    public List<GoodsDetailsBean> getGoods_details() {
        return goods_details;
    }

    public static class GoodsDetailsBean {

        /**
         * goods_id : 123456789012
         * goods_name : ...
         * goods_desc : ...
         * mall_name : 店铺
         * goods_thumbnail_url : http://h/g.png
         * goods_gallery_urls : ["http://h/g1.png"]
         * min_group_price : 2990
         * coupon_discount : 500
         * coupon_end_time : 1767225600
         * sales_tip : 1000
         * regold : 120
         */

        private long goods_id;
        private String goods_name;
        private String goods_desc;
        private String mall_name;
        private String goods_thumbnail_url;
        /**
         * Gallery images as a list of URLs, separate from the single thumbnail URL.
         */
        private List<String> goods_gallery_urls;
        /**
         * Prices are in fen (1/100 yuan).
         */
        private int min_group_price;
        private int coupon_discount;
        /**
         * Seconds since the epoch.
         */
        private long coupon_end_time;
        /**
         * Numeric in the sample but kept as text, like regold.
         */
        private String sales_tip;
        private String regold;

        /**
         * A long, since ids such as the sample 123456789012 do not fit in an int.
         */
        public long getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public String getMall_name() {
            return mall_name;
        }

        public String getGoods_thumbnail_url() {
            return goods_thumbnail_url;
        }

        public List<String> getGoods_gallery_urls() {
            return goods_gallery_urls;
        }

        /**
         * The sample 2990 fen reads as 29.90 yuan after dividing by 100.
         */
        public int getMin_group_price() {
            return min_group_price;
        }

        public int getCoupon_discount() {
            return coupon_discount;
        }

        /**
         * For a java.util.Date, multiply by 1000 to get milliseconds, so the sample 1767225600
         * becomes 1767225600000.
         */
        public long getCoupon_end_time() {
            return coupon_end_time;
        }

        public String getSales_tip() {
            return sales_tip;
        }

        public String getRegold() {
            return regold;
        }
    }
}
