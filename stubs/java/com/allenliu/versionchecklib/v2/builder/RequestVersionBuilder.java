// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib): the version request.
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.core.http.HttpHeaders;
import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestVersionBuilder {

    private String url;
    private HttpHeaders headers = new HttpHeaders();
    private HttpParams params = new HttpParams();

    public RequestVersionBuilder setRequestUrl(String url) {
        this.url = url;
        return this;
    }

    /** POSTJSON is the only method there is. */
    public RequestVersionBuilder setRequestMethod(HttpRequestMethod method) {
        return this;
    }

    public RequestVersionBuilder setHttpHeaders(HttpHeaders headers) {
        this.headers = headers;
        return this;
    }

    public RequestVersionBuilder setRequestParams(HttpParams params) {
        this.params = params;
        return this;
    }

    /** The request is sent by DownloadBuilder.excuteMission, which hands the answer to listener. */
    public DownloadBuilder request(RequestVersionListener listener) {
        return new DownloadBuilder(this, listener);
    }

    /** The request as OkHttp sends it; throws IllegalArgumentException for a malformed URL. */
    Request toRequest() {
        Request.Builder request = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        return request.url(url).post(RequestBody.create(
                MediaType.get("application/json; charset=utf-8"), new Gson().toJson(params))).build();
    }
}
