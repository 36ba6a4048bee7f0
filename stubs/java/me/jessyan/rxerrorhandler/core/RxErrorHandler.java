// Stand-in for the RxErrorHandler library (me.jessyan.rxerrorhandler): hands stream errors to the response error listener.
package me.jessyan.rxerrorhandler.core;

import android.content.Context;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import timber.log.Timber;

public final class RxErrorHandler {
    private final Context context;
    private final ResponseErrorListener listener;

    private RxErrorHandler(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void handleError(Throwable t) {
        if (listener == null) {
            Timber.e(t, "no ResponseErrorListener");
            return;
        }
        listener.handleResponseError(context, t);
    }

    public static final class Builder {
        private Context context;
        private ResponseErrorListener listener;

        private Builder() {
        }

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A missing listener is accepted here, unlike the RxErrorHandler library, whose build
         * throws; handleError then only logs through Timber.
         */
        public RxErrorHandler build() {
            if (context == null) {
                throw new IllegalStateException("context is required");
            }
            return new RxErrorHandler(this);
        }
    }
}
