/*
 * Carries only the server's message text returned after an exchange.
 */
package com.example.jk.makemoney.bean;

/**
 * 现金豆兑换的返回 (api/exchange)
 */

public class ExchangeMoney {

    /**
     * message : 兑换成功
     */

    private String message;

    public String getMessage() {
        return message;
    }
}
