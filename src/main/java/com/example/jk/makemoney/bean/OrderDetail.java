package com.example.jk.makemoney.bean;

import java.util.List;

/**
 * 订单详情 (api/pdd_order_detail)
 */

public class OrderDetail {

    /**
     * goods_id : 123456789012
     * goods_name : ...
     * goods_thumbnail_url : ...
     * order_amount : 24.90
     * rebate_num : 120
     * order_sn : SN1
     * order_status : 1
     * time : [{"time":"1700000000","desc":"已支付"}]
     */

    /**
     * Text, parsed with Long.valueOf when the goods header is tapped.
     */
    private String goods_id;
    private String goods_name;
    private String goods_thumbnail_url;
    private String order_amount;
    private String rebate_num;
    private String order_sn;
    private String order_status;
    private List<TimeBean> time;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_thumbnail_url() {
        return goods_thumbnail_url;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getRebate_num() {
        return rebate_num;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }

    public List<TimeBean> getTime() {
        return time;
    }

    /**
     * One step of the order timeline.
     */
    public static class TimeBean {

        /**
         * Seconds since the epoch, as text.
         */
        private String time;
        private String desc;
        /**
         * Client-side flag that highlights the latest step; the server does not send it.
         */
        private boolean islv;

        public String getTime() {
            return time;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isIslv() {
            return islv;
        }

        public void setIslv(boolean islv) {
            this.islv = islv;
        }
    }
}
