package app.taxi.util;

import androidx.lifecycle.B_2;
import androidx.lifecycle.LiveData;

public class ServerEventBus {
    private static ServerEventBus instance;

    private final B_2<String> liveEvent;

    private ServerEventBus() {
        liveEvent = new B_2<>("");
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
        StringBuilder stringBuilder = new StringBuilder("postServerServiceEvent: onMessageReceived: ").append(data);
        liveEvent.j(data);
    }
}
