/*
 * Holds the payload of user/customer/source: building, property and area ids as strings, and an
 * int sources code.
 */
package com.brarilio.agent.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerSourceEntity implements Serializable {

    @SerializedName("buildingId")
    public String buildingId;
    @SerializedName("propertyId")
    public String propertyId;
    @SerializedName("areaId")
    public String areaId;
    @SerializedName("sources")
    public int sources;

}
