/*
 * Holds the two text values, added and gold, from a sign-in response. Unlike ConfigBean it has no
 * objectFromData, so something outside fills it.
 */
package com.example.jk.makemoney.bean;

/**
 * 返回信息-----------签到
 *
 */

public  class FanBei {

    /**
     * added : 8.60
     * gold : 86.00
     */

    private String added;
    private String gold;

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

}
