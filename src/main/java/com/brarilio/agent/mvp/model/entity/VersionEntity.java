/*
 * Payload of version/newest: an id, title, version string, update notes, an int updateType code
 * and a long updateTime.
 */
package com.brarilio.agent.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionEntity implements Serializable {

    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("version")
    public String version;
    @SerializedName("updateInfo")
    public String updateInfo;
    @SerializedName("updateType")
    public int updateType;
    @SerializedName("updateTime")
    public long updateTime;

}
