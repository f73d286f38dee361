package com.example.jk.makemoney.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的页面信息，钱包 (api/wallet)
 */

public class MyPage {

    /**
     * balance : 5.00
     * gold : 12000
     * no_in : 0.00
     * userInfo : {"nickname":"tester","avatar_img":"http://h/a.png"}
     * config : {"img":"http://h/b.png","url":"http://h/page"}
     * withdrawal_conf : [{"money":"0.3"},{"money":"1"},{"money":"5"}]
     */

    /**
     * Parsed with Double.parseDouble on the withdraw screen.
     */
    private String balance;
    private String gold;
    private String no_in;
    private UserInfoBean userInfo;
    private ConfigBean config;
    private List<WithdrawalConfBean> withdrawal_conf;

    public String getBalance() {
        return balance;
    }

    public String getGold() {
        return gold;
    }

    public String getNo_in() {
        return no_in;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public List<WithdrawalConfBean> getWithdrawal_conf() {
        return withdrawal_conf;
    }

    public static class UserInfoBean {

        /**
         * "nickname" here, unlike "nick_name" in the login result.
         */
        private String nickname;
        private String avatar_img;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar_img() {
            return avatar_img;
        }
    }

    /**
     * Banner of the "me" page: its image and the page it opens.
     */
    public static class ConfigBean {

        private String img;
        private String url;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * One withdrawal amount. The list travels in an Intent, so it is Serializable.
     */
    public static class WithdrawalConfBean implements Serializable {

        private String money;
        /**
         * Client-side selection flag; the server does not send it.
         */
        private boolean isTrue;

        public String getMoney() {
            return money;
        }

        public boolean getIsTrue() {
            return isTrue;
        }

        public void setIsTrue(boolean isTrue) {
            this.isTrue = isTrue;
        }
    }
}
