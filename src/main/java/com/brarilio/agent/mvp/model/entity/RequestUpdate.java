package com.brarilio.agent.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of getUpdateVersion; its Type also names the platform in the splash request.
 */
public class RequestUpdate implements Serializable {

    public enum Type {
        ANDROID(1);
        private int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @SerializedName("type")
    public int type;

}
