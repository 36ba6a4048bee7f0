/*
 * Event carrying an unread message count in amount.
 */
package com.brarilio.agent.mvp.model.event;

public class UpdateUnReadMsgEvent {

    public int amount;

    public UpdateUnReadMsgEvent(int amount) {
        this.amount = amount;
    }

}
