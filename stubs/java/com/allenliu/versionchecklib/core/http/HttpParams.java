// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib): params of the version request.
package com.allenliu.versionchecklib.core.http;

import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, Object> {
}
