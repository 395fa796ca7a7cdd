// Plain stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the listener of a player's events.
// The stand-in player decodes nothing, so it has no event to report and the interface is empty.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
