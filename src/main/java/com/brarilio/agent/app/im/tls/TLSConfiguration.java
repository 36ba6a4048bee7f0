/*
 * Static, mutable settings for the TLS account service, shared across the process; SDK_APPID and
 * ACCOUNT_TYPE hold -1 until other code assigns them.
 */
package com.brarilio.agent.app.im.tls;

/**
 * 配置信息
 */
public class TLSConfiguration {

    public static String APP_VERSION = "1.0";
    public static long SDK_APPID = -1;
    public static String QQ_APP_ID = "";
    public static String QQ_APP_KEY = "";
    public static String WX_APP_ID;
    public static String WX_APP_SECRET;
    public static int ACCOUNT_TYPE = -1;
    public static String COUNTRY_CODE = "86";   // 国家码, 中国是86
    public static int LANGUAGE_CODE = 2052;     // 语言码, 中文是2052
    public static int TIMEOUT = 8000;           // 请求超时, 单位毫秒
}
