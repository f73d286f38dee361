/*
 * Gson-mapped holder for the single fission_img value. objectFromData parses JSON with a matching
 * key and returns null for null or empty input.
 */
package com.example.jk.makemoney.bean;

import com.google.gson.Gson;

public class FissionBean {

    private String fission_img;

    public static FissionBean objectFromData(String str) {

        return new Gson().fromJson(str, FissionBean.class);
    }

    public String getFission_img() {
        return fission_img;
    }

    public void setFission_img(String fission_img) {
        this.fission_img = fission_img;
    }
}
