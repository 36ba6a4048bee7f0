// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib): what the update dialog shows.
package com.allenliu.versionchecklib.v2.builder;

import android.os.Bundle;

public class UIData {

    private final Bundle versionBundle = new Bundle();
    private String content;
    private String downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    public UIData setTitle(String title) {
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        return content;
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /** Extra values for the dialog, filled by the app. */
    public Bundle getVersionBundle() {
        return versionBundle;
    }
}
