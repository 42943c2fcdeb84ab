/*
 * Carries one result string, set in the constructor and read directly or through getRes.
 */
package com.quarotra.arrangeandroid.event;

public class LabelInfoEvent {

    public String res;

    //构造器
    public LabelInfoEvent(String res) {
        this.res = res;
    }

    public String getRes() {
        return res;
    }

}
