/*
 * Request body for user/agent/login: account, password and phone brand, serialized under the same
 * key names.
 */
package com.brarilio.agent.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestLogin implements Serializable {

    @SerializedName("account")
    public String account;
    @SerializedName("password")
    public String password;
    @SerializedName("phoneBrand")
    public String phoneBrand;

}
