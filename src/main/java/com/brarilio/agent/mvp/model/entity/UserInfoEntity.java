/*
 * Holds the login payload. Strings default to empty and userId to 0, so keys missing from the
 * response leave these values instead of null; UserInfoManager persists each field.
 */
package com.brarilio.agent.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoEntity implements Serializable {

    @SerializedName("headImage")
    public String headImage = "";
    @SerializedName("mobile")
    public String mobile = "";
    @SerializedName("name")
    public String name = "";
    @SerializedName("token")
    public String token = "";
    @SerializedName("userId")
    public long userId = 0;
    @SerializedName("userSig")
    public String userSig = "";
    @SerializedName("identifier")
    public String identifier = "";

}
