/*
 * Carries a custom message card with a type code, name, image, area/room text, price and source
 * link.
 */
package com.brarilio.agent.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomMsgEntity implements Serializable {

    @SerializedName("type")
    public int type;

    public String desc;
    public String cacheImgName;

    @SerializedName("fromUrl")
    public String fromUrl;

    @SerializedName("name")
    public String name;

    @SerializedName("img")
    public String img;

    @SerializedName("areaRoom")
    public String areaRoom;

    @SerializedName("price")
    public String price;

    /**
     * Sets every field except cacheImgName, which stays null until assigned; fromUrl and desc come
     * last in the parameters even though they are declared earlier.
     */
    public CustomMsgEntity(int type, String name, String img, String areaRoom, String price, String fromUrl, String desc) {
        this.type = type;
        this.desc = desc;
        this.fromUrl = fromUrl;

        this.name = name;
        this.img = img;
        this.areaRoom = areaRoom;
        this.price = price;
    }

}
