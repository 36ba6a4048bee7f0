package com.brarilio.agent.app.im.model;

import com.tencent.imsdk.TIMMessage;

/**
 * Wraps a TIMMessage in the Message class for its first element.
 */
public class MessageFactory {

    private MessageFactory() {
    }

    /**
     * @return the wrapped message, or null for an element type the chat does not show
     */
    public static Message getMessage(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) return null;
        switch (message.getElement(0).getType()) {
            case Text:
            case Face:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case Video:
                return new VideoMessage(message);
            case File:
                return new FileMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}
