/*
 * Event object carrying one message string that is fixed when created and read back through
 * getMessage.
 */
package com.example.jk.makemoney.event;

public class WithdrawEvent {

    private String message;

    public WithdrawEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
