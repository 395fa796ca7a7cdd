/*
 * Event holding a skin data string; the no-argument constructor leaves it null.
 */
package com.bratevel.shoutulib.event;

public class SkinEvent {
    public String skindata;

    public SkinEvent() {
    }

    public SkinEvent(String skindata) {
        this.skindata = skindata;
    }
}
