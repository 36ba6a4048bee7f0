// Stand-in for the Tencent IM SDK (com.tencent.imsdk): SDK-wide settings given to TIMManager.init. The log
// level, print flag and listener are used for the stand-in's own log lines; the rest is not kept.
package com.tencent.imsdk;

public class TIMSdkConfig {
    final int sdkAppId;
    boolean logPrint = true;
    TIMLogLevel logLevel = TIMLogLevel.INFO;
    TIMLogListener logListener;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig enableCrashReport(boolean enable) {
        return this;
    }

    public TIMSdkConfig enableLogPrint(boolean enable) {
        logPrint = enable;
        return this;
    }

    public TIMSdkConfig setAppidAt3rd(String appid) {
        return this;
    }

    public TIMSdkConfig setAccoutType(String type) {
        return this;
    }

    public TIMSdkConfig setLogLevel(TIMLogLevel level) {
        logLevel = level;
        return this;
    }

    public TIMSdkConfig setLogPath(String path) {
        return this;
    }

    public TIMSdkConfig setLogListener(TIMLogListener listener) {
        logListener = listener;
        return this;
    }
}
