// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib): the app's own update dialog.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {
    /**
     * The dialog to show for uiData; its layout holds the buttons with ids
     * versionchecklib_version_dialog_commit and versionchecklib_version_dialog_cancel.
     */
    Dialog getCustomVersionDialog(Context context, UIData uiData);
}
