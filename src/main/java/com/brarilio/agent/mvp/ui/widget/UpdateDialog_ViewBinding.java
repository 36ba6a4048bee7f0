/*
 * Fills UpdateDialog's three view fields by looking up their ids under a root view, and nulls them
 * on unbind.
 */
package com.brarilio.agent.mvp.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarilio.agent.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target) {
    // With no root given, lookups start at the dialog window's decor view, which holds the content
    // set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
    this.target = target;

    // A missing id or wrong view type fails here, with the quoted field name in the error.
    target.tvUpdateLog = Utils.findRequiredViewAsType(source, R.id.tv_update_log, "field 'tvUpdateLog'", TextView.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.versionchecklib_version_dialog_commit, "field 'tvUpdate'", StateButton.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.versionchecklib_version_dialog_cancel, "field 'tvCancel'", StateButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialog target = this.target;
    // target is nulled below, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUpdateLog = null;
    target.tvUpdate = null;
    target.tvCancel = null;
  }
}
