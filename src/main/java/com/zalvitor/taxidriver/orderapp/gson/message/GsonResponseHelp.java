/*
 * A reply element that adds a top-level "url" string and a nested "help" object; the static nested
 * Help class maps that object to an array of FAQ descriptions and a single term description.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonDescription;
import com.zalvitor.taxidriver.orderapp.gson.element.MyGson;

/**
 * The help content: the terms url, FAQ topics and the terms topic.
 */
public class GsonResponseHelp extends GsonResponseBase {

    @SerializedName("url")
    public String url;

    @SerializedName("help")
    public Help help;

    public static class Help extends MyGson {

        @SerializedName("faq")
        public GsonDescription[] faq;

        @SerializedName("term")
        public GsonDescription term;
    }
}
