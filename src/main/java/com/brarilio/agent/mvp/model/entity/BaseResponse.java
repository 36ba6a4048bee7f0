package com.brarilio.agent.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The envelope of every API answer: {code, msg, data}. A refused request comes as an HTTP error
 * instead, so callers read data only.
 */
public class BaseResponse<T> implements Serializable {

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;

}
