/*
 * Generic, so one wrapper types every endpoint's payload through T. It offers getters only, with
 * no setters.
 */
package com.example.jk.makemoney.net.response;

/**
 * 服务器返回的统一结构：code 为 0 表示成功，message 为提示，data 为数据
 */
public class BaseResponse<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
