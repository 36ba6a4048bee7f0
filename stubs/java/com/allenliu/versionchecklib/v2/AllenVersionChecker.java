// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib): entry point of a version check.
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

public final class AllenVersionChecker {

    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    private AllenVersionChecker() {
    }

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    /** Starts describing the request that asks the server for the newest version. */
    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }
}
