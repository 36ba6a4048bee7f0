package com.brarilio.agent.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushEntity implements Serializable {

    @SerializedName("diyType")
    public int diyType;

    /**
     * H5 maps to 1 and CRM to 2.
     */
    public enum Type {
        H5(1), CRM(2);
        private int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @SerializedName("relation")
    public String relation;

    public boolean isClick;

}
