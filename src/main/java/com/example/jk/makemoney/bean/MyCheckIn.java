/*
 * Holds a sign-in response: added, gold and last_checkin_count, all as text. There is no parsing
 * helper, so another part of the program fills it.
 */
package com.example.jk.makemoney.bean;

/**
 * 返回信息-----------签到
 */

public class MyCheckIn {


    /**
     * added : 0.6
     * gold : 6.99
     * last_checkin_count : 1
     */

    private String added;
    private String gold;
    /**
     * The sample shows 1, but it is stored as a String, so it must be parsed before counting or
     * comparing.
     */
    private String last_checkin_count;

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getLast_checkin_count() {
        return last_checkin_count;
    }

    public void setLast_checkin_count(String last_checkin_count) {
        this.last_checkin_count = last_checkin_count;
    }
}
