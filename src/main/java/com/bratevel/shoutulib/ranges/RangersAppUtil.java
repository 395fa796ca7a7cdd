/*
 * Constants for the analytics setup: endpoint, app id, reporting interval, a scheme string, page
 * message type codes and page lifecycle names.
 */
package com.bratevel.shoutulib.ranges;

public class RangersAppUtil {

    public static final String SDK_URL = "https://sdk.analytics.example";

    public static final String APPID = "YOUR_APP_ID";

    /**
     * Interval in milliseconds: 5 * 1000 = 5000.
     */
    public static final int ReporterInterval = 5 * 1000;

    //推送页面事件URL 端内scheme，端外URL Link
    public static final String URL_SCHEME = "rangersapplog.0000000000000000";


    /**
     * The three message type codes are plain ints 1, 2 and 3 used to tell pages apart.
     */
    public static final int MESSAGETYPE_SHUJIA = 1;//书架页面
    public static final int MESSAGETYPE_TABACTIVITY = 2;
    public static final int MESSAGETYPE_SOURCE = 3;

    //页面生命周期
    public static final String ONRESUME = "ONRESUME";
    public static final String ONRESET = "ONRESET";
    public static final String ONRELEASE = "ONRELEASE";
}
