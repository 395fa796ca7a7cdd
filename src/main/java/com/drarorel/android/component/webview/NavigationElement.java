/*
 * Plain public fields with no checks; any title or level value is accepted.
 */
package com.drarorel.android.component.webview;

/**
 * 网页文档的一条目录：标题及其层级（0为顶层，每深一级多缩进一格）。
 */
public class NavigationElement {
    public String title;
    public int level;
}
