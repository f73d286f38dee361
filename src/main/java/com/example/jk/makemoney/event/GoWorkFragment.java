/*
 * Event object carrying one message string, fixed at construction and read through getMessage.
 */
package com.example.jk.makemoney.event;

public class GoWorkFragment {

    private String message;

    public GoWorkFragment(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
