/*
 * Shows update notes from the version-check UI data in a centred dialog. When the version bundle
 * flags a forced update, it hides the cancel button and blocks dismissal. The constructor inflates
 * and binds the views, so they exist before show() sizes the window.
 */
package com.brarilio.agent.mvp.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allenliu.versionchecklib.v2.builder.UIData;
import com.brarilio.agent.R;

import me.jessyan.art.utils.ArtUtils;

/**
 * 更新
 */

public class UpdateDialog extends Dialog {
    private boolean isForceUpdate = false;
    private UIData uiData;
    public static final String EXTRA_IS_FORCE = "extra_is_force";//是否强制更新

    @BindView(R.id.tv_update_log)
    TextView tvUpdateLog;
    @BindView(R.id.versionchecklib_version_dialog_commit)
    StateButton tvUpdate;
    @BindView(R.id.versionchecklib_version_dialog_cancel)
    StateButton tvCancel;


    public UpdateDialog(Context context, UIData uiData) {
        super(context, R.style.UpdateDialog);
        setContentView(R.layout.widget_dialog_update);
        // Must come after setContentView, because the binding looks up the views in the dialog's
        // window.
        ButterKnife.bind(this);
        this.uiData = uiData;
        String content = uiData.getContent();
        if (!TextUtils.isEmpty(content)) {
            // Turns literal backslash-n pairs in the text into real line breaks.
            tvUpdateLog.setText(content.replace("\\n", "\n"));
        }

        Bundle bundle = uiData.getVersionBundle();
        // getBoolean returns false when the key is absent, so the dialog can be dismissed by
        // default.
        isForceUpdate = bundle.getBoolean(EXTRA_IS_FORCE);
        setCancelable(!isForceUpdate);
        setCanceledOnTouchOutside(!isForceUpdate);
        tvCancel.setEnabled(!isForceUpdate);
        tvCancel.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);

    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // For example, a 1080-pixel-wide screen gives an 864-pixel-wide dialog.
        params.width = (int) (ArtUtils.getScreenWidth(getContext()) * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }


}
