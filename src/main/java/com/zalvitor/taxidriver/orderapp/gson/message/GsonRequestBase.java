package com.zalvitor.taxidriver.orderapp.gson.message;

import com.zalvitor.taxidriver.orderapp.gson.element.MyGson;

/**
 * A request without a body of its own; the request name alone says what is asked. Used as is
 * for the routing information, before the user is known.
 */
public class GsonRequestBase extends MyGson {
}
