package com.brarilio.agent.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One workbench entry. url ends so that the token can be appended to it.
 */
public class WorkBenchEntity implements Serializable {

    @SerializedName("title")
    public String title;
    @SerializedName("icon")
    public String icon;
    @SerializedName("url")
    public String url;

}
