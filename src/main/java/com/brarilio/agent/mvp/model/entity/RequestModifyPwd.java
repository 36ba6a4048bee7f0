/*
 * Request body for user/agent/update/password: a long id plus the old and new password strings.
 */
package com.brarilio.agent.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestModifyPwd implements Serializable {

    @SerializedName("id")
    public long id;
    @SerializedName("oldPassword")
    public String oldPassword;
    @SerializedName("newPassword")
    public String newPassword;
}
