/*
 * Binds a WorkbenchAdapter.ViewHolder to its item view. The logo, name and item_layout views go
 * into the holder's fields, and clicks on item_layout call the holder's onClicks. unbind clears
 * the fields and the listener, and it may run only once.
 */
package com.brarilio.agent.mvp.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilio.agent.R;

public class WorkbenchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WorkbenchAdapter.ViewHolder target;

  private View itemLayout;

  @UiThread
  public WorkbenchAdapter$ViewHolder_ViewBinding(final WorkbenchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // item_layout serves both as a field and as the click source, so it is looked up once and then
    // cast to ConstraintLayout; a view of a different type throws.
    view = Utils.findRequiredView(source, R.id.item_layout, "field 'itemLayout' and method 'onClicks'");
    target.itemLayout = Utils.castView(view, R.id.item_layout, "field 'itemLayout'", ConstraintLayout.class);
    itemLayout = view;
    // The debouncing listener drops repeated clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClicks(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkbenchAdapter.ViewHolder target = this.target;
    // Throws on a second call, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvName = null;
    target.itemLayout = null;

    // Removing the listener ends the view's reference to the holder.
    itemLayout.setOnClickListener(null);
    itemLayout = null;
  }
}
