/*
 * Request body for user/customer/source, naming the agent and the customer by string ids.
 */
package com.brarilio.agent.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// 获取客户来源
public class RequestCustomerSource implements Serializable {

    @SerializedName("agentId")
    public String agentId;
    @SerializedName("customerId")
    public String customerId;

}
