// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib): how the version request is sent.
package com.allenliu.versionchecklib.core.http;

public enum HttpRequestMethod {
    /** Params as a JSON object body, the one method the app uses. */
    POSTJSON
}
