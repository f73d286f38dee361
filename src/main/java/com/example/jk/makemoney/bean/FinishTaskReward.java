/*
 * Holds a task-reward response with three text values: added, claim_id and gold. Plain getters and
 * setters, with no parsing helper.
 */
package com.example.jk.makemoney.bean;

/**
 * 视频  有料 松果
 *
 */

public class FinishTaskReward {

    /**
     * added : 0.01
     * claim_id : 907752
     * gold : 559.65
     */

    private String added;
    /**
     * claim_id is numeric in the sample but stored as a String, so its digits are kept exactly as
     * received.
     */
    private String claim_id;
    private String gold;

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getClaim_id() {
        return claim_id;
    }

    public void setClaim_id(String claim_id) {
        this.claim_id = claim_id;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }
}
