/*
 * Parses a decoded server reply once and gives typed access to the array stored under "response_"
 * plus the request name. The constructor keeps both the raw text and the array. Every getter
 * rereads that array with Gson, so each call returns fresh objects. Status, message and payment
 * come from element 0, getActions walks all elements, and getBody exposes them as Node trees for
 * code that reads members by name.
 */
package app.net;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAppStatus;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonMessage;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPaymentInfo;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseBase;

import java.util.ArrayList;
import java.util.List;

/**
 * One decoded reply {"response_<name>": [element0, element1, ...]}. Each element carries an
 * "AppStatus", an optional "Message" and the data of the request; callers read element 0.
 */
public class ApiResponse {

    private final String json;
    /** The "response_<name>" array, or null when the reply has none. */
    private final JsonArray body;

    public ApiResponse(String decodedJson, String requestName) {
        json = decodedJson;
        // For the request name "login" the key read is "response_login". Text that is not a JSON
        // object throws here, either from the parser or from getAsJsonObject.
        JsonElement elements = JsonParser.parseString(decodedJson).getAsJsonObject().get("response_" + requestName);
        // A missing key or a value that is not an array leaves body null, which isValid reports as
        // false.
        body = elements != null && elements.isJsonArray() ? elements.getAsJsonArray() : null;
    }

    public boolean isValid() {
        return body != null;
    }

    /**
     * An empty array counts as valid but has no elements, so getFirstResponse then returns null
     * and so do getStatus and getMessage.
     */
    public boolean hasElements() {
        return body != null && body.size() > 0;
    }

    /**
     * Element i parsed as the given class, or null when there is no such element.
     */
    public <T> T getData(int i, Class<T> type) {
        // Only the upper bound is checked; for a reply with two elements, i = 2 returns null.
        if (body == null || i >= body.size()) {
            return null;
        }
        return new Gson().fromJson(body.get(i), type);
    }

    public GsonResponseBase getFirstResponse() {
        return getData(0, GsonResponseBase.class);
    }

    /**
     * The AppStatus of element 0, or null when there is none.
     */
    public GsonAppStatus getStatus() {
        GsonResponseBase first = getFirstResponse();
        return first == null ? null : first.appStatus;
    }

    /**
     * The Message of element 0, or null when there is none.
     */
    public GsonMessage getMessage() {
        GsonResponseBase first = getFirstResponse();
        return first == null ? null : first.message;
    }

    /**
     * The AppStatus of every element, in order.
     */
    public GsonAppStatus[] getActions() {
        // A null body gives an empty array rather than null, so callers can loop over the result
        // without checking it.
        GsonAppStatus[] actions = new GsonAppStatus[body == null ? 0 : body.size()];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = getData(i, GsonResponseBase.class).appStatus;
        }
        return actions;
    }

    /**
     * Element 0 read as the payment reply, whose "paymentResult" tells what to do with the card.
     */
    public GsonPaymentInfo getPayment() {
        return getData(0, GsonPaymentInfo.class);
    }

    /**
     * The elements as JSON nodes, or null when the reply has none.
     */
    public List<Node> getBody() {
        if (body == null) {
            return null;
        }
        List<Node> nodes = new ArrayList<>();
        for (JsonElement element : body) {
            nodes.add(new Node(element));
        }
        return nodes;
    }

    @Override
    public String toString() {
        return json;
    }

    /**
     * A JSON value of the reply, read by member name.
     */
    public static class Node {
        private final JsonElement element;

        Node(JsonElement element) {
            this.element = element;
        }

        public Node asObject() {
            return new Node(element.getAsJsonObject());
        }

        /**
         * A missing member gives a Node that wraps null, so a later asText or getMember on it
         * fails.
         */
        public Node getMember(String name) {
            return new Node(element.getAsJsonObject().get(name));
        }

        public String asText() {
            return element.getAsString();
        }
    }
}
