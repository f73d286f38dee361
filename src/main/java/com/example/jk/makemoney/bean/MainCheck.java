package com.example.jk.makemoney.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 签到页信息 (api/mm_info)
 */

public class MainCheck {

    /**
     * checkinMulripleNum : 2
     * todayHasDouble : false
     * ratio : 10000
     * gold : 12000
     * money : 1.20
     * today_in : 30
     * last_checkin_count : 3
     * todayHasCheck : true
     * tomorrow_gold : 40
     * days : {"1":"10","2":"20","3":"30","4":"40","5":"50","6":"60","7":"100"}
     */

    /**
     * The key is spelt "checkinMulripleNum" by the server; keep the spelling.
     */
    private String checkinMulripleNum;
    private boolean todayHasDouble;
    private String ratio;
    /**
     * Parsed with Integer.valueOf by the exchange dialogs, so it must be plain integer text.
     */
    private String gold;
    private String money;
    private String today_in;
    /**
     * "0" to "7", compared as text.
     */
    private String last_checkin_count;
    private boolean todayHasCheck;
    private String tomorrow_gold;
    private DaysBean days;

    public String getCheckinMulripleNum() {
        return checkinMulripleNum;
    }

    public boolean isTodayHasDouble() {
        return todayHasDouble;
    }

    public String getRatio() {
        return ratio;
    }

    public String getGold() {
        return gold;
    }

    public String getMoney() {
        return money;
    }

    public String getToday_in() {
        return today_in;
    }

    public String getLast_checkin_count() {
        return last_checkin_count;
    }

    public boolean isTodayHasCheck() {
        return todayHasCheck;
    }

    public String getTomorrow_gold() {
        return tomorrow_gold;
    }

    public DaysBean getDays() {
        return days;
    }

    /**
     * Reward of each check-in day; the JSON keys are the day numbers "1" to "7".
     */
    public static class DaysBean {

        @SerializedName("1")
        private String _$1;
        @SerializedName("2")
        private String _$2;
        @SerializedName("3")
        private String _$3;
        @SerializedName("4")
        private String _$4;
        @SerializedName("5")
        private String _$5;
        @SerializedName("6")
        private String _$6;
        @SerializedName("7")
        private String _$7;

        public String get_$1() {
            return _$1;
        }

        public String get_$2() {
            return _$2;
        }

        public String get_$3() {
            return _$3;
        }

        public String get_$4() {
            return _$4;
        }

        public String get_$5() {
            return _$5;
        }

        public String get_$6() {
            return _$6;
        }

        public String get_$7() {
            return _$7;
        }
    }
}
