/*
 * Holds a message code and its message text, and both can be changed through setters after
 * construction.
 */
package com.quarotra.arrangeandroid.event;

public class PayVipEvent {

    private String message;
    private String messagecode;


    /**
     * The arguments take the code first and then the message, which is the reverse of the field
     * order.
     */
    public PayVipEvent(String messagecode, String message) {
        this.messagecode = messagecode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getMessagecode() {
        return messagecode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessagecode(String messagecode) {
        this.messagecode = messagecode;
    }

}
