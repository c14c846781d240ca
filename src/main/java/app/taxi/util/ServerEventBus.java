/*
 * Shares server events as strings through one lazily created LiveData that starts with an empty
 * string.
 */
package app.taxi.util;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

public class ServerEventBus {
    private static ServerEventBus instance;

    private final MutableLiveData<String> liveEvent;

    private ServerEventBus() {
        liveEvent = new MutableLiveData<>("");
    }

    public static ServerEventBus getInstance() {
        if (instance == null) {
            instance = new ServerEventBus();
        }

        return instance;
    }

    public LiveData<String> getEvents() {
        return liveEvent;
    }

    public void postEvent(String data) {
        // postValue may be called off the main thread; several posts made before dispatch reach
        // observers as only the last value.
        liveEvent.postValue(data);
    }
}
