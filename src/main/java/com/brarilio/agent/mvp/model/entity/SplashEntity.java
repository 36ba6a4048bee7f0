/*
 * Payload of ad/start: an image address and a url, both kept as strings.
 */
package com.brarilio.agent.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SplashEntity implements Serializable {

    @SerializedName("img")
    public String img;
    @SerializedName("url")
    public String url;

}
