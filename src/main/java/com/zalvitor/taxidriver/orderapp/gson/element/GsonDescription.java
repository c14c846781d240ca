/*
 * Gson builds a tree of topics: subs holds nested GsonDescription objects of the same shape, and
 * an absent subs or body stays null.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * A help topic: title, text items, sub-topics and an id ("TERMS", "DEVELOPER" or a topic id).
 */
public class GsonDescription extends MyGson {

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("body")
    public GsonBodyItem[] body;

    @SerializedName("subs")
    public GsonDescription[] subs;
}
