/*
 * Item carrying an integer switch state that starts at 0 and a string value that starts at "0";
 * any state other than 0 or 1 makes both state checks false.
 */
package com.nd.hilauncherdev.launcher.edit.item;

/**
 * 有开关状态的Item
 */
public class StatefulItem extends BaseItem {

    private int state = 0;

    private String value = "0";


    public void setState(int state) {
        this.state = state;
    }

    public String getValue() {
        return this.value;
    }

    public boolean isStateZero() {
        return this.state == 0  ? true : false;
    }

    public boolean isStateOne() {
        return this.state == 1 ? true : false;
    }

    public boolean isValueZero() {
        return "0".equals(this.value)  ? true : false;
    }
}
