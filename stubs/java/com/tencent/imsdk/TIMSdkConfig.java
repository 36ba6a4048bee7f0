// Stand-in for the Tencent IM SDK (com.tencent.imsdk): SDK-wide settings given to TIMManager.init. The log
// level, print flag and listener are used for the stand-in's own log lines; the rest is kept only.
package com.tencent.imsdk;

public class TIMSdkConfig {
    final int sdkAppId;
    boolean crashReport;
    boolean logPrint = true;
    String appidAt3rd;
    String accountType;
    TIMLogLevel logLevel = TIMLogLevel.INFO;
    String logPath;
    TIMLogListener logListener;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig enableCrashReport(boolean enable) {
        crashReport = enable;
        return this;
    }

    public TIMSdkConfig enableLogPrint(boolean enable) {
        logPrint = enable;
        return this;
    }

    public TIMSdkConfig setAppidAt3rd(String appid) {
        appidAt3rd = appid;
        return this;
    }

    public TIMSdkConfig setAccoutType(String type) {
        accountType = type;
        return this;
    }

    public TIMSdkConfig setLogLevel(TIMLogLevel level) {
        logLevel = level;
        return this;
    }

    public TIMSdkConfig setLogPath(String path) {
        logPath = path;
        return this;
    }

    public TIMSdkConfig setLogListener(TIMLogListener listener) {
        logListener = listener;
        return this;
    }
}
