package com.example.jk.makemoney.bean;

/**
 * 订单列表的一项 (api/pdd_order)
 */

public class orderBean {

    /**
     * id : 1
     * goods_name : ...
     * goods_thumbnail_url : http://h/g.png
     * rebate_num : 120
     * order_pay_time : 1700000000
     */

    /**
     * Text: it is passed on as a String extra.
     */
    private String id;
    private String goods_name;
    private String goods_thumbnail_url;
    /**
     * Integer text (Long.valueOf).
     */
    private String rebate_num;
    /**
     * Seconds since the epoch, as integer text.
     */
    private String order_pay_time;

    public String getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_thumbnail_url() {
        return goods_thumbnail_url;
    }

    public String getRebate_num() {
        return rebate_num;
    }

    public String getOrder_pay_time() {
        return order_pay_time;
    }
}
