package com.bratevel.shoutulib.bean;

/**
 * desc   : 添加书架  EventBus
 */
public class EventAddBook {
}
