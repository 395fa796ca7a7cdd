package com.bratevel.shoutulib.event;

/**
 *
 * 头像回调
 */

public class AvatarEvent {
}
