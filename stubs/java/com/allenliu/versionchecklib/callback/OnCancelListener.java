// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib): the user declined the update.
package com.allenliu.versionchecklib.callback;

public interface OnCancelListener {
    /** Called with true when the update dialog is cancelled. */
    void onCancel(boolean isCanceled);
}
