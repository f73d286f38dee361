/*
 * Event object with one message string, given at construction and exposed only through getMessage.
 */
package com.example.jk.makemoney.event;

public class ReceiveTaskEvent {

    private String message;

    public ReceiveTaskEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
