/*
 * Connects the empty-state holder to its layout: the constructor stores the required LoadingLayout
 * found by id, and unbind clears it again.
 */
package com.brarilio.agent.mvp.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarilio.agent.R;

import ezy.ui.layout.LoadingLayout;

public class EmptyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmptyAdapter.ViewHolder target;

  @UiThread
  public EmptyAdapter$ViewHolder_ViewBinding(EmptyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyAdapter.ViewHolder target = this.target;
    // Unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading = null;
  }
}
