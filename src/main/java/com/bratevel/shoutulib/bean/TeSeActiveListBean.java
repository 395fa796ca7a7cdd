/*
 * Serializable data holder for one activity list entry: description, address, channels, times, id,
 * name and poster.
 */
package com.bratevel.shoutulib.bean;

import java.io.Serializable;

public class TeSeActiveListBean implements Serializable {
    public String activity;
    public String address;
    public String channel;
    public String channel_child;
    public String datetime;
    public String id;
    public String name;
    public String poster;
    public String start_time;
}
