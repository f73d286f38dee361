/*
 * Behaves as a default vertical LinearLayoutManager, since it only passes the context on.
 */
package com.example.jk.makemoney.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context) {
        super(context);
    }
}
