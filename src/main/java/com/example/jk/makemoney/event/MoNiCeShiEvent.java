/*
 * Event object holding a single message string that is set in the constructor and never changed.
 */
package com.example.jk.makemoney.event;

public class MoNiCeShiEvent {

    private String message;

    public MoNiCeShiEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
