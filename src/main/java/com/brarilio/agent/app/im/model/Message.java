package com.brarilio.agent.app.im.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarilio.agent.R;
import com.brarilio.agent.app.AppLifecyclesImpl;
import com.brarilio.agent.app.CommonImageConfigImpl;
import com.brarilio.agent.app.utils.DateUtil;
import com.brarilio.agent.mvp.ui.adapter.ChatAdapter;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMUserProfile;

import me.jessyan.art.utils.ArtUtils;

/**
 * One chat message wrapped around its TIMMessage: the shared row drawing (time label, side,
 * avatar, status, revoke line, description) and the summary used by lists and notifications.
 */
public abstract class Message {

    /**
     * A time label shows when the previous message is more than this many seconds older.
     */
    private static final long TIME_GAP = 300;

    protected TIMMessage message;

    private boolean hasTime;

    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * @param previous the message listed just before this one, or null for the first one
     */
    public void setHasTime(TIMMessage previous) {
        hasTime = previous == null || message.timestamp() - previous.timestamp() > TIME_GAP;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Shows this message's side of the row, hides the other and returns the bubble to fill.
     */
    public LinearLayout getBubbleView(ChatAdapter.ViewHolder viewHolder) {
        viewHolder.desc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        viewHolder.desc.setText(desc);
        if (isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            showAvatar(viewHolder.rightAvatar);
            return viewHolder.rightMessage;
        }
        viewHolder.leftPanel.setVisibility(View.VISIBLE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        showAvatar(viewHolder.leftAvatar);
        // The sender's name is shown only in group chats.
        TIMConversation conversation = message.getConversation();
        if (conversation != null && conversation.getType() == TIMConversationType.Group) {
            viewHolder.sender.setVisibility(View.VISIBLE);
            viewHolder.sender.setText(getSender());
        } else {
            viewHolder.sender.setVisibility(View.GONE);
        }
        return viewHolder.leftMessage;
    }

    private void showAvatar(ImageView avatar) {
        TIMUserProfile profile = message.getSenderProfile();
        String url = profile == null ? null : profile.getFaceUrl();
        if (TextUtils.isEmpty(url)) {
            avatar.setImageResource(R.mipmap.ic_launcher);
        } else {
            Context context = AppLifecyclesImpl.getApplicaionContext();
            ArtUtils.obtainAppComponentFromContext(context).imageLoader().loadImage(context,
                    CommonImageConfigImpl.builder().url(url).isCropCircle(true).imageView(avatar).build());
        }
    }

    /**
     * Resets a recycled row: both bubbles emptied, status, description and revoke line hidden,
     * the time label set from this message.
     */
    public void clearView(ChatAdapter.ViewHolder viewHolder) {
        viewHolder.leftMessage.removeAllViews();
        viewHolder.rightMessage.removeAllViews();
        viewHolder.timeMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        if (hasTime) {
            viewHolder.timeMessage.setText(DateUtil.getChatTimeStr(message.timestamp()));
        }
        viewHolder.revokeMessage.setVisibility(View.GONE);
        viewHolder.desc.setVisibility(View.GONE);
        viewHolder.sending.setVisibility(View.GONE);
        viewHolder.error.setVisibility(View.GONE);
    }

    public void showStatus(ChatAdapter.ViewHolder viewHolder) {
        TIMMessageStatus status = message.status();
        viewHolder.sending.setVisibility(status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        viewHolder.error.setVisibility(status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }

    /**
     * A revoked message shows only the revoke line.
     *
     * @return true when the message was revoked
     */
    public boolean checkRevoke(ChatAdapter.ViewHolder viewHolder) {
        if (message.status() != TIMMessageStatus.HasRevoked) {
            return false;
        }
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.revokeMessage.setVisibility(View.VISIBLE);
        viewHolder.revokeMessage.setText(getRevokeSummary());
        return true;
    }

    /**
     * @return "你撤回了一条消息" / "<sender>撤回了一条消息", or null when not revoked
     */
    public String getRevokeSummary() {
        if (message.status() != TIMMessageStatus.HasRevoked) {
            return null;
        }
        return (isSelf() ? "你" : getSender())
                + ArtUtils.getString(AppLifecyclesImpl.getApplicaionContext(), R.string.summary_revoke);
    }

    /**
     * @return the sender's nickname, or the sender's identifier when there is none
     */
    public String getSender() {
        TIMUserProfile profile = message.getSenderProfile();
        if (profile != null && !TextUtils.isEmpty(profile.getNickName())) {
            return profile.getNickName();
        }
        return message.getSender();
    }

    /**
     * An 18sp text for the bubble: white on the user's own bubbles, black on the others.
     */
    protected TextView bubbleText(CharSequence text) {
        TextView textView = new TextView(AppLifecyclesImpl.getApplicaionContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(ArtUtils.getColor(AppLifecyclesImpl.getApplicaionContext(),
                isSelf() ? android.R.color.white : android.R.color.black));
        textView.setText(text);
        return textView;
    }

    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    public abstract String getSummary();

    public abstract void save();
}
