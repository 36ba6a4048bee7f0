/*
 * Wires a ConversationAdapter.ViewHolder to its item view. The constructor looks up six child
 * views by id and stores them in the holder's fields, and it routes clicks on three more views to
 * the holder's onViewClicked. unbind undoes all of this and may be called only once. The three
 * clickable views are kept in fields here only so that unbind can remove their listeners.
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
import com.tubb.smrv.SwipeHorizontalMenuLayout;

public class ConversationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConversationAdapter.ViewHolder target;

  private View tvCreateCustomer;

  private View tvDel;

  private View smContentView;

  @UiThread
  public ConversationAdapter$ViewHolder_ViewBinding(final ConversationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view has another type; the quoted text
    // names the member for that error message.
    target.ivAvr = Utils.findRequiredViewAsType(source, R.id.iv_avr, "field 'ivAvr'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.sml = Utils.findRequiredViewAsType(source, R.id.sml, "field 'sml'", SwipeHorizontalMenuLayout.class);
    target.tvAmountMsg = Utils.findRequiredViewAsType(source, R.id.tv_amount_msg, "field 'tvAmountMsg'", TextView.class);
    // All three views call the same onViewClicked, which tells them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.tv_create_customer, "method 'onViewClicked'");
    tvCreateCustomer = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_del, "method 'onViewClicked'");
    tvDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.smContentView, "method 'onViewClicked'");
    smContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvr = null;
    target.tvName = null;
    target.tvMsg = null;
    target.tvTime = null;
    target.sml = null;
    target.tvAmountMsg = null;

    // Detaching the listeners drops their reference to the holder, so the views no longer keep it
    // alive.
    tvCreateCustomer.setOnClickListener(null);
    tvCreateCustomer = null;
    tvDel.setOnClickListener(null);
    tvDel = null;
    smContentView.setOnClickListener(null);
    smContentView = null;
  }
}
