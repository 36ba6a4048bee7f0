/*
 * Declares only the layout and its three bound views; it loads no data, ignores setData and has no
 * presenter, so nothing runs beyond the base class's lifecycle handling.
 */
package com.brarilio.agent.mvp.ui.fragment.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import cn.jiguang.imui.chatinput.ChatInputView;
import cn.jiguang.imui.messages.MessageList;

import com.brarilio.agent.R;
import com.brarilio.agent.mvp.ui.fragment.BaseSupportFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import me.jessyan.art.mvp.IPresenter;

/**
 * A chat screen laid out with the message list under pull-to-refresh and the chat input below it.
 */
public class JPushChatFragment extends BaseSupportFragment {

    /**
     * Bound in BaseSupportFragment.onCreateView and cleared in onDestroyView, so these are null
     * outside the view's life.
     */
    @BindView(R.id.msg_list)
    MessageList msgList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.chat_input)
    ChatInputView chatInput;

    @Override
    protected int getResLayoutId() {
        return R.layout.fragment_jpush_chat;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Nullable
    @Override
    public IPresenter obtainPresenter() {
        return null;
    }
}
