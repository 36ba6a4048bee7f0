/*
 * Connects CRMMsgAdapter.ViewHolder's five view fields to an item layout and routes taps on
 * crm_item_layout to the holder's onClick. Each lookup is required, so a missing id fails during
 * construction. unbind clears the fields and the listener once; a second call throws
 * IllegalStateException.
 */
package com.brarilio.agent.mvp.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilio.agent.R;

public class CRMMsgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CRMMsgAdapter.ViewHolder target;

  private View viewCrmItemLayout;

  /**
   * Only this two-argument form exists; source is the item view being bound.
   */
  @UiThread
  public CRMMsgAdapter$ViewHolder_ViewBinding(final CRMMsgAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivAvr = Utils.findRequiredViewAsType(source, R.id.iv_avr, "field 'ivAvr'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvAmountMsg = Utils.findRequiredViewAsType(source, R.id.tv_amount_msg, "field 'tvAmountMsg'", TextView.class);
    // crm_item_layout is bound only for its click, with no field. It is kept in viewCrmItemLayout
    // so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.crm_item_layout, "method 'onClick'");
    viewCrmItemLayout = view;
    // The debouncing listener filters rapid repeat taps before calling target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CRMMsgAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvr = null;
    target.tvName = null;
    target.tvMsg = null;
    target.tvTime = null;
    target.tvAmountMsg = null;

    viewCrmItemLayout.setOnClickListener(null);
    viewCrmItemLayout = null;
  }
}
