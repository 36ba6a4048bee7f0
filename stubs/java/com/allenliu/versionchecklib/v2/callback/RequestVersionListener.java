// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib): the answer to the version request.
package com.allenliu.versionchecklib.v2.callback;

import android.support.annotation.Nullable;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
    /** Gets the response body on the main thread; a non-null UIData shows the update dialog. */
    @Nullable
    UIData onRequestVersionSuccess(String result);

    /** The request failed or answered a non-2xx status. */
    void onRequestVersionFailure(String message);
}
