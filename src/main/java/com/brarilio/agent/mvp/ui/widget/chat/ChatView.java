/*
 * Splits into display calls (toast, draft, single or batched messages, revocation, clearing), a
 * send trigger for each kind of content, voice recording start, end and cancel, and send status
 * reports that carry the IM SDK's message and, on failure, its code and description.
 */
package com.brarilio.agent.mvp.ui.widget.chat;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

/**
 * What the chat screen offers to its input panel and to the message callbacks.
 */
public interface ChatView {

    void showToast(String msg);

    void showDraft(TIMMessageDraft draft);

    void showMessage(TIMMessage message);

    void showRevokeMessage(TIMMessageLocator locator);

    void showMessage(List<TIMMessage> messages);

    void clearAllMessage();

    void sendText();

    void sendImage();

    void sendPhoto();

    void sendFile();

    void startSendVoice();

    void endSendVoice();

    void cancelSendVoice();

    void sendVideo(String fileName);

    void sending();

    void onSendMessageSuccess(TIMMessage message);

    void onSendMessageFail(int code, String desc, TIMMessage message);
}
