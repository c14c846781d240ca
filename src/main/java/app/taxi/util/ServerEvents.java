package app.taxi.util;

import androidx.lifecycle.B_2;
import androidx.lifecycle.LiveData;

/**
 * A process-wide holder of observable state.
 */
public class ServerEvents {

    private static ServerEvents instance;

    private ServerEvents() {

    }

    /**
     * Created on first call and reused afterwards.
     */
    public static ServerEvents getInstance() {
        if (null == instance) {
            instance = new ServerEvents();
        }
        return instance;
    }

    private final B_2 serviceEvent = new B_2();
    /**
     * The message starts as "" and the three flags start as FALSE. serviceEvent has no initial
     * value.
     */
    private final B_2 messageLiveData = new B_2("");
    private final B_2 loading = new B_2(Boolean.FALSE);
    private final B_2 visible = new B_2(Boolean.FALSE);
    private final B_2 enabled = new B_2(Boolean.FALSE);

    /**
     * Callers only get the LiveData type; changes go through the post and set methods below.
     */
    public LiveData getServiceEvent() {
        return serviceEvent;
    }

    public LiveData getMessage() {
        return messageLiveData;
    }

    public LiveData getVisible() {
        return visible;
    }

    public LiveData getLoading() {
        return loading;
    }

    public LiveData getEnabled() {
        return enabled;
    }

    public void postMessage(String message) {
        messageLiveData.j(message);
    }

    public void setEnabled(Boolean b) {
        enabled.j(b);
    }

    public void setVisible(Boolean b) {
        visible.j(b);
    }

    public void postServiceEvent(String newState) {
        serviceEvent.j(newState);
    }

    public void setLoading(Boolean loading) {
        this.loading.j(loading);
    }
}
