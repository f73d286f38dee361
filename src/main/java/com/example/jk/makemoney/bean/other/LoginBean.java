/*
 * Mirrors the login result with one String field per JSON key, offering getters and no setters.
 * Even values that look numeric, such as id, stay text.
 */
package com.example.jk.makemoney.bean.other;

/**
 * 微信登录的返回 (login/wx_login)
 */

public class LoginBean {

    /**
     * id : 1
     * nick_name : tester
     * token : tok-1
     * ddk_pid : 1_2
     */

    private String id;
    /**
     * The sample lists only four keys, and fields for keys that are not sent keep Java's default
     * of null.
     */
    private String mobile;
    /**
     * "nick_name" here, unlike "nickname" in the wallet's userInfo.
     */
    private String nick_name;
    private String income;
    private String avatar_img;
    private String gender;
    private String open_id;
    private String union_id;
    private String real_name;
    private String id_number;
    /**
     * invitation_code, user_code and qrcode are plain strings, and nothing here checks or changes
     * them.
     */
    private String invitation_code;
    private String wx_appid;
    private String wx_openid;
    private String user_code;
    private String is_open_red;
    private String qrcode;
    private String face_url;
    /**
     * Sent back as the Bearer token.
     */
    private String token;
    /**
     * Kept as text: the sample value has an underscore between two numbers, so it cannot be read
     * as one integer.
     */
    private String ddk_pid;

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getIncome() {
        return income;
    }

    public String getAvatar_img() {
        return avatar_img;
    }

    public String getGender() {
        return gender;
    }

    public String getOpen_id() {
        return open_id;
    }

    public String getUnion_id() {
        return union_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getId_number() {
        return id_number;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public String getWx_appid() {
        return wx_appid;
    }

    public String getWx_openid() {
        return wx_openid;
    }

    public String getUser_code() {
        return user_code;
    }

    public String getIs_open_red() {
        return is_open_red;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getFace_url() {
        return face_url;
    }

    /**
     * As a Bearer header the value follows the scheme word and a space, so the sample tok-1 is
     * sent as Bearer tok-1.
     */
    public String getToken() {
        return token;
    }

    public String getDdk_pid() {
        return ddk_pid;
    }
}
