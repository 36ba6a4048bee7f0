/*
 * Event form of a push, copying PushEntity's diyType code, relation string and isClick flag.
 */
package com.brarilio.agent.mvp.model.event;

public class PushEvent {

    public int diyType;
    public String relation;
    public boolean isClick;

    public PushEvent(int diyType, String relation, boolean isClick) {
        this.diyType = diyType;
        this.relation = relation;
        this.isClick = isClick;
    }

}
