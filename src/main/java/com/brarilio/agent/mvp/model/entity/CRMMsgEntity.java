/*
 * Holds the payload of message/crm/notice: a count, message text and a long time value, each read
 * from the key of the same name.
 */
package com.brarilio.agent.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CRMMsgEntity implements Serializable {

    @SerializedName("count")
    public int count;
    @SerializedName("msg")
    public String msg;
    @SerializedName("msgTime")
    public long msgTime;

}
