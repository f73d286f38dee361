/*
 * A titled group holding a list of TwoBean rows, read only through getters.
 */
package com.example.jk.makemoney.bean;

import java.util.List;

/**
 * Outer row of OneAdapter.
 */

public class OneBean {

    private String title;
    private List<TwoBean> list;

    public String getTitle() {
        return title;
    }

    public List<TwoBean> getList() {
        return list;
    }
}
