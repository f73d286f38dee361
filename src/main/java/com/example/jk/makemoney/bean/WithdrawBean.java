/*
 * Carries only the message text the server returns for a withdrawal request.
 */
package com.example.jk.makemoney.bean;

/**
 * 提现的返回 (api/withdraw)
 */

public class WithdrawBean {

    /**
     * message : 申请成功
     */

    private String message;

    public String getMessage() {
        return message;
    }
}
