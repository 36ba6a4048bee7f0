/*
 * Binds the chat screen's message list, pull-to-refresh layout and input view into a
 * JPushChatFragment through ButterKnife. The constructor fills the fragment's fields from the
 * given root view, and unbind clears them again, so the fragment must not touch those fields after
 * unbind.
 */
package com.brarilio.agent.mvp.ui.fragment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jiguang.imui.chatinput.ChatInputView;
import cn.jiguang.imui.messages.MessageList;

import com.brarilio.agent.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class JPushChatFragment_ViewBinding implements Unbinder {
  private JPushChatFragment target;

  @UiThread
  public JPushChatFragment_ViewBinding(JPushChatFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // any of these three ids fails here rather than later.
    target.msgList = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'msgList'", MessageList.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.chatInput = Utils.findRequiredViewAsType(source, R.id.chat_input, "field 'chatInput'", ChatInputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JPushChatFragment target = this.target;
    // unbind may run only once per binding; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgList = null;
    target.refreshLayout = null;
    target.chatInput = null;
  }
}
