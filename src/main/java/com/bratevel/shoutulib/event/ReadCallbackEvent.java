/*
 * Holds a page count that stays -1 until something assigns it.
 */
package com.bratevel.shoutulib.event;

/**
 * 阅读回调对象
 */

public class ReadCallbackEvent {
    public int lastReadPages = -1;
}
