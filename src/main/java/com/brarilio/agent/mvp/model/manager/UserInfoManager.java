/*
 * A lazily created singleton that holds the logged-in user in memory and mirrors it into
 * PreferenceManager. toLogin keeps the entity, then writes its JSON and each field under its own
 * key, then clears the logout flag. toLogout drops the in-memory copy and blanks only the stored
 * token.
 */
package com.brarilio.agent.mvp.model.manager;

import com.brarilio.agent.app.utils.GsonUtils;
import com.brarilio.agent.mvp.model.entity.UserInfoEntity;

public class UserInfoManager {

    private static UserInfoManager instance;

    private boolean isLogout = true;

    private UserInfoEntity userInfoEntity;

    private UserInfoManager() {
    }

    public static UserInfoManager getDefault() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                instance = new UserInfoManager();
            }
        }
        return instance;
    }

    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    /**
     * userInfoEntity must not be null, since its fields are read directly; userId is stored as
     * text, e.g. 42 becomes "42" under agent_id.
     */
    public void toLogin(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;

        PreferenceManager.getDefault().putString("user_info", GsonUtils.getDefault().gsonString(userInfoEntity));
        PreferenceManager.getDefault().putString("token", userInfoEntity.token);
        PreferenceManager.getDefault().putString("agent_id", String.valueOf(userInfoEntity.userId));
        PreferenceManager.getDefault().putString("avr_url", userInfoEntity.headImage);
        PreferenceManager.getDefault().putString("identify", userInfoEntity.identifier);
        PreferenceManager.getDefault().putString("user_sig", userInfoEntity.userSig);


        isLogout = false;
    }

    /**
     * Other keys such as user_info, agent_id and user_sig remain in the store.
     */
    public void toLogout() {
        this.isLogout = true;
        this.userInfoEntity = null;

        PreferenceManager.getDefault().putString("token", "");
    }

    /**
     * Reports logged out if the flag is set or no entity is held, so a new instance reports logged
     * out even when preferences still hold a token.
     */
    public boolean isLogout() {
        return isLogout || userInfoEntity == null;
    }

}
