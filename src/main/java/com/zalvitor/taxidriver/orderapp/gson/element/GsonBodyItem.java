/*
 * Holds one content item read by Gson; getType converts the type text to a MessageType on every
 * call, and getRawType returns the text unchanged.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import payment.model.MessageType;

import com.google.gson.annotations.SerializedName;

/**
 * One content item: a TEXT, COMMENT or LINK and its content.
 */
public class GsonBodyItem extends MyGson {

    @SerializedName("type")
    private String type;

    @SerializedName("content")
    public String content;

    public MessageType getType() {
        return MessageType.fromValue(type);
    }

    public String getRawType() {
        return type;
    }
}
