package com.example.jk.makemoney.bean;

/**
 * 任务分组里的一个任务
 */

public class TaskListInner {

    /**
     * id : 11
     * title : 看视频
     * desc : ...
     * icon : http://h/i.png
     * type : 1
     * claim_status : 0
     * delay_sec : 0
     * is_show_gold : true
     * gold : 100
     */

    private String id;
    private String title;
    private String desc;
    private String icon;
    /**
     * "0" text, "1" video, "2" share to chat, "3" share to moments, "4" invite, "5" passive.
     */
    private String type;
    /**
     * "0" not received, "1" received, "2" reward claimable, "3" finished.
     */
    private String claim_status;
    /**
     * Seconds as integer text (Integer.valueOf).
     */
    private String delay_sec;
    /**
     * Primitive, so a missing key gives false instead of a null to unbox.
     */
    private boolean is_show_gold;
    private String gold;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getClaim_status() {
        return claim_status;
    }

    public String getDelay_sec() {
        return delay_sec;
    }

    public boolean getIs_show_gold() {
        return is_show_gold;
    }

    public String getGold() {
        return gold;
    }
}
