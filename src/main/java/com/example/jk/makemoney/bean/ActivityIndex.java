/*
 * Gson-mapped holder for a user's activity info, filled by objectFromData from a JSON string whose
 * keys match the field names. The sample above shows JSON numbers; Gson reads numbers into String
 * fields as text, so callers parse them before doing arithmetic.
 */
package com.example.jk.makemoney.bean;

import com.google.gson.Gson;

/**
 * 集字的情况 ，也就是用户活动信息
 */

public class ActivityIndex {




    /**
     * wx_money : 30.12
     * time_one : 0
     * time_two : 0
     * one_top : 0
     * one_bottom : 0
     * two_bottom : 0
     * three_bottom : 0
     * four_middle : 0
     * four_bottom : 0
     * five_middle : 0
     * activity_money : 5
     */

    private String wx_money;
    /**
     * These nine fields are 0 in the sample; they are kept as strings, so any comparison is
     * against text unless the caller parses it.
     */
    private String time_one;
    private String time_two;
    private String one_top;
    private String one_bottom;
    private String two_bottom;
    private String three_bottom;
    private String four_middle;
    private String four_bottom;
    private String five_middle;
    /**
     * url is not in the sample, so when the key is absent it stays null.
     */
    private String url;
    /**
     * activity_money is the only numeric field; it stays 0 when the key is missing.
     */
    private int activity_money;

    /**
     * A new Gson is built on each call. Null or empty input yields null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static ActivityIndex objectFromData(String str) {

        return new Gson().fromJson(str, ActivityIndex.class);
    }

    public String getWx_money() {
        return wx_money;
    }

    public void setWx_money(String wx_money) {
        this.wx_money = wx_money;
    }

    public String getTime_one() {
        return time_one;
    }

    public void setTime_one(String time_one) {
        this.time_one = time_one;
    }

    public String getTime_two() {
        return time_two;
    }

    public void setTime_two(String time_two) {
        this.time_two = time_two;
    }

    public String getOne_top() {
        return one_top;
    }

    public void setOne_top(String one_top) {
        this.one_top = one_top;
    }

    public String getOne_bottom() {
        return one_bottom;
    }

    public void setOne_bottom(String one_bottom) {
        this.one_bottom = one_bottom;
    }

    public String getTwo_bottom() {
        return two_bottom;
    }

    public void setTwo_bottom(String two_bottom) {
        this.two_bottom = two_bottom;
    }

    public String getThree_bottom() {
        return three_bottom;
    }

    public void setThree_bottom(String three_bottom) {
        this.three_bottom = three_bottom;
    }

    public String getFour_middle() {
        return four_middle;
    }

    public void setFour_middle(String four_middle) {
        this.four_middle = four_middle;
    }

    public String getFour_bottom() {
        return four_bottom;
    }

    public void setFour_bottom(String four_bottom) {
        this.four_bottom = four_bottom;
    }

    public String getFive_middle() {
        return five_middle;
    }

    public void setFive_middle(String five_middle) {
        this.five_middle = five_middle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getActivity_money() {
        return activity_money;
    }

    public void setActivity_money(int activity_money) {
        this.activity_money = activity_money;
    }
}
