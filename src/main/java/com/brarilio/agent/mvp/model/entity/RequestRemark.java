/*
 * Request body for user/customer/update/name, pairing a long agent id with a string customer id
 * and the new name.
 */
package com.brarilio.agent.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestRemark implements Serializable {

    @SerializedName("agentId")
    public long agentId;
    @SerializedName("customerId")
    public String customerId;
    @SerializedName("name")
    public String name;

}
