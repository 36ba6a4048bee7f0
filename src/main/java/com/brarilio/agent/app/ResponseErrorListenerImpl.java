/*
 * Logs each failed request and shows one snackbar line. An HTTP error is asked for the server's
 * own text, other failures are matched by exception class in order, and anything unmatched keeps
 * the default unknown-error text.
 */
package com.brarilio.agent.app;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.jessyan.art.utils.ArtUtils;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import retrofit2.HttpException;
import timber.log.Timber;

/**
 * Shows why a request failed: the server's msg for a refused request, else the kind of failure.
 */
public class ResponseErrorListenerImpl implements ResponseErrorListener {

    @Override
    public void handleResponseError(Context context, Throwable t) {
        Timber.w(t, "request failed");
        String msg = "未知错误";
        if (t instanceof HttpException) {
            msg = serverMessage((HttpException) t);
        } else if (t instanceof UnknownHostException || t instanceof ConnectException) {
            msg = "网络不可用";
        } else if (t instanceof SocketTimeoutException) {
            msg = "请求网络超时";
        } else if (t instanceof JsonParseException) {
            msg = "数据解析错误";
        }
        ArtUtils.snackbarText(msg);
    }

    /**
     * Expects an error body like {"msg": "..."}. A missing body, a body that is not a JSON object,
     * or a missing or null msg throws, and the catch then returns the status-code text, e.g. 404
     * gives 请求失败(404).
     */
    private String serverMessage(HttpException e) {
        try {
            JsonObject body = new JsonParser().parse(e.response().errorBody().string()).getAsJsonObject();
            return body.get("msg").getAsString();
        } catch (Exception ignored) {
            return "请求失败(" + e.code() + ")";
        }
    }
}
