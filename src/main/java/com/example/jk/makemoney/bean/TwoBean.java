/*
 * One inner row pairing a name with its content text, read through getters only.
 */
package com.example.jk.makemoney.bean;

/**
 * Inner row of TwoAdapter.
 */

public class TwoBean {

    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
