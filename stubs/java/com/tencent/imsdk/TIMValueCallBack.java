// Stand-in for the Tencent IM SDK (com.tencent.imsdk): result of a call with a value, always posted to the main thread.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
