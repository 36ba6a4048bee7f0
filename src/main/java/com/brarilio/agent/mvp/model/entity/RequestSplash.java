/*
 * Request body for ad/start, sending a device model string and an int type.
 */
package com.brarilio.agent.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestSplash implements Serializable {

    @SerializedName("brand")
    public String brand;// 机型
    @SerializedName("type")
    public int type;

}
