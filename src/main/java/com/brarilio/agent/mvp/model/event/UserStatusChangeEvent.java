/*
 * Reports a user status change. type holds a Type value code, 1 for FORCE_OFFLINE or 2 for
 * USER_SIG_EXPIRED, which are not the enum ordinals.
 */
package com.brarilio.agent.mvp.model.event;

public class UserStatusChangeEvent {

    public static enum Type {
        FORCE_OFFLINE(1),

        USER_SIG_EXPIRED(2)
        ;
        private int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public int type;

    public UserStatusChangeEvent(int type) {
        this.type = type;
    }

}
