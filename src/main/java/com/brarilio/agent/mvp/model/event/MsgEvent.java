/*
 * Wraps a single TIMMessage so it can travel as an event.
 */
package com.brarilio.agent.mvp.model.event;

import com.tencent.imsdk.TIMMessage;

public class MsgEvent {

    public TIMMessage msg;

    public MsgEvent(TIMMessage msg) {
        this.msg = msg;
    }
    
}
