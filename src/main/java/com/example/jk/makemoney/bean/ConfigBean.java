/*
 * Gson-mapped global configuration. objectFromData parses one JSON object whose keys match the
 * fields, and Gson fills the nested wx_share_card and csj_Ad objects into the two static nested
 * classes in the same pass. Each nested class also has its own objectFromData for parsing a
 * standalone fragment. Keys missing from the JSON leave objects and strings null, booleans false
 * and ints 0.
 */
package com.example.jk.makemoney.bean;

import com.google.gson.Gson;

/**
 * 广告，个人号等全局变量信息
 */

public class ConfigBean {


    private String default_pid;
    private String pdd_hb_url;
    /**
     * is_show and is_show_android are separate flags, and both are false when their keys are
     * absent.
     */
    private boolean is_show;
    private boolean is_show_android;
    /**
     * An int, so a missing key reads as 0; the code gives no meaning to particular values.
     */
    private int wx_share_type;
    private WxShareCardBean wx_share_card;
    private CsjAdBean csj_Ad;

    public static ConfigBean objectFromData(String str) {

        return new Gson().fromJson(str, ConfigBean.class);
    }

    public String getDefault_pid() {
        return default_pid;
    }

    public void setDefault_pid(String default_pid) {
        this.default_pid = default_pid;
    }

    public String getPdd_hb_url() {
        return pdd_hb_url;
    }

    public void setPdd_hb_url(String pdd_hb_url) {
        this.pdd_hb_url = pdd_hb_url;
    }

    /**
     * The getter is named by the boolean-bean convention, adding is to the field name is_show.
     */
    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public boolean isIs_show_android() {
        return is_show_android;
    }

    public void setIs_show_android(boolean is_show_android) {
        this.is_show_android = is_show_android;
    }

    public int getWx_share_type() {
        return wx_share_type;
    }

    public void setWx_share_type(int wx_share_type) {
        this.wx_share_type = wx_share_type;
    }

    public WxShareCardBean getWx_share_card() {
        return wx_share_card;
    }

    public void setWx_share_card(WxShareCardBean wx_share_card) {
        this.wx_share_card = wx_share_card;
    }

    public CsjAdBean getCsj_Ad() {
        return csj_Ad;
    }

    public void setCsj_Ad(CsjAdBean csj_Ad) {
        this.csj_Ad = csj_Ad;
    }

    /**
     * Static nested class, so it can be created without a ConfigBean, both by Gson inside the
     * parent and by its own objectFromData. It carries four strings: title, cover, url and desc.
     */
    public static class WxShareCardBean {

        private String title;
        private String cover;
        private String url;
        private String desc;

        public static WxShareCardBean objectFromData(String str) {

            return new Gson().fromJson(str, WxShareCardBean.class);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * Holds ten id strings: five prefixed csj_ios_ and five prefixed csj_an_, with matching
     * suffixes (id, video_id, kai_id, cha_id, jlsp_id). Which set a caller reads is up to the
     * caller.
     */
    public static class CsjAdBean {

        private String csj_ios_id;
        private String csj_ios_video_id;
        private String csj_ios_kai_id;
        private String csj_ios_cha_id;
        private String csj_ios_jlsp_id;
        private String csj_an_id;
        private String csj_an_video_id;
        private String csj_an_kai_id;
        private String csj_an_cha_id;
        private String csj_an_jlsp_id;

        /**
         * Parses a standalone ad-id object; null or empty input gives null.
         */
        public static CsjAdBean objectFromData(String str) {

            return new Gson().fromJson(str, CsjAdBean.class);
        }

        public String getCsj_ios_id() {
            return csj_ios_id;
        }

        public void setCsj_ios_id(String csj_ios_id) {
            this.csj_ios_id = csj_ios_id;
        }

        public String getCsj_ios_video_id() {
            return csj_ios_video_id;
        }

        public void setCsj_ios_video_id(String csj_ios_video_id) {
            this.csj_ios_video_id = csj_ios_video_id;
        }

        public String getCsj_ios_kai_id() {
            return csj_ios_kai_id;
        }

        public void setCsj_ios_kai_id(String csj_ios_kai_id) {
            this.csj_ios_kai_id = csj_ios_kai_id;
        }

        public String getCsj_ios_cha_id() {
            return csj_ios_cha_id;
        }

        public void setCsj_ios_cha_id(String csj_ios_cha_id) {
            this.csj_ios_cha_id = csj_ios_cha_id;
        }

        public String getCsj_ios_jlsp_id() {
            return csj_ios_jlsp_id;
        }

        public void setCsj_ios_jlsp_id(String csj_ios_jlsp_id) {
            this.csj_ios_jlsp_id = csj_ios_jlsp_id;
        }

        public String getCsj_an_id() {
            return csj_an_id;
        }

        public void setCsj_an_id(String csj_an_id) {
            this.csj_an_id = csj_an_id;
        }

        public String getCsj_an_video_id() {
            return csj_an_video_id;
        }

        public void setCsj_an_video_id(String csj_an_video_id) {
            this.csj_an_video_id = csj_an_video_id;
        }

        public String getCsj_an_kai_id() {
            return csj_an_kai_id;
        }

        public void setCsj_an_kai_id(String csj_an_kai_id) {
            this.csj_an_kai_id = csj_an_kai_id;
        }

        public String getCsj_an_cha_id() {
            return csj_an_cha_id;
        }

        public void setCsj_an_cha_id(String csj_an_cha_id) {
            this.csj_an_cha_id = csj_an_cha_id;
        }

        public String getCsj_an_jlsp_id() {
            return csj_an_jlsp_id;
        }

        public void setCsj_an_jlsp_id(String csj_an_jlsp_id) {
            this.csj_an_jlsp_id = csj_an_jlsp_id;
        }
    }
}
