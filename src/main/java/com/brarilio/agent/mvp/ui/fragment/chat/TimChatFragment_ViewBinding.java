/*
 * Binds the chat list and emoticon keyboard into a TimChatFragment, and sends clicks on the
 * create-customer area and the title to its onClicks method. Both clicks go through the same
 * method, so onClicks must tell them apart by view id. unbind clears the fields and both
 * listeners, and throws if called twice.
 */
package com.brarilio.agent.mvp.ui.fragment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilio.agent.R;
import com.brarilio.agent.mvp.ui.widget.chat.SimpleUserdefEmoticonsKeyBoard;

public class TimChatFragment_ViewBinding implements Unbinder {
  private TimChatFragment target;

  /**
   * Click-only views are held here rather than on the fragment, so unbind can detach their
   * listeners.
   */
  private View flCreateCustomer;

  private View tvTitle;

  @UiThread
  public TimChatFragment_ViewBinding(final TimChatFragment target, View source) {
    this.target = target;

    View view;
    target.lvChat = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'lvChat'", ListView.class);
    target.ekBar = Utils.findRequiredViewAsType(source, R.id.ek_bar, "field 'ekBar'", SimpleUserdefEmoticonsKeyBoard.class);
    // Both click targets share one debounced handler type; each debounces on its own listener
    // instance.
    view = Utils.findRequiredView(source, R.id.fl_create_customer, "method 'onClicks'");
    flCreateCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClicks(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'onClicks'");
    tvTitle = view;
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
    TimChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvChat = null;
    target.ekBar = null;

    // Listeners are cleared before the references are dropped; after this, neither view keeps the
    // fragment alive.
    flCreateCustomer.setOnClickListener(null);
    flCreateCustomer = null;

    tvTitle.setOnClickListener(null);
    tvTitle = null;
  }
}
