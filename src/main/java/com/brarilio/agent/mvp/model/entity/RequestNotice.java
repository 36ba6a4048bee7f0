/*
 * Request body holding one long id, shared by getNotice and resetCRM.
 */
package com.brarilio.agent.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestNotice implements Serializable {

    @SerializedName("id")
    public long id;

}
