// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib): told when a forced update starts.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
