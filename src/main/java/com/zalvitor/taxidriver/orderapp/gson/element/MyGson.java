/*
 * Common base that makes models Serializable and renders toString through RequestFactory.toJson.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import app.net.RequestFactory;

import java.io.Serializable;

public abstract class MyGson implements Serializable {

    @Override
    public String toString() {
        return RequestFactory.toJson(this);
    }
}
