/*
 * Public fields that Gson fills with a message's text, title and type; the type stays a raw
 * string, so any value the server sends is kept.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * A text the server wants shown: type "TOAST", "CONFIRM" (dialog with OK) or "DEVELOPER" (not
 * shown).
 */
public class GsonMessage extends MyGson {

    @SerializedName("message")
    public String message;

    @SerializedName("title")
    public String title;

    @SerializedName("type")
    public String type;
}
