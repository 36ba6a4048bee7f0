// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib): how the version request is sent.
package com.allenliu.versionchecklib.core.http;

public enum HttpRequestMethod {
    /** Params as query parameters. */
    GET,
    /** Params as a form body. */
    POST,
    /** Params as a JSON object body. */
    POSTJSON
}
