/*
 * Wraps a UserInfoEntity so a login result can travel as one event object.
 */
package com.brarilio.agent.mvp.model.event;

import com.brarilio.agent.mvp.model.entity.UserInfoEntity;

public class LoginEvent {

    public UserInfoEntity userInfoEntity;

    public LoginEvent(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
    }

}
