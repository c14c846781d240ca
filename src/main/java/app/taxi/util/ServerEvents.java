/*
 * A shared holder of LiveData channels that carry server events to observers: a service state
 * string, a message, flags for card added, card registration failed and card removal failed, and
 * an errors channel. Producers use the post and set methods, which call postValue, so they can run
 * on any thread while observers get values on the main thread. The instance is created on the
 * first getInstance call.
 */
package app.taxi.util;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

public class ServerEvents {

    private static ServerEvents instance;

    private ServerEvents() {

    }

    public static ServerEvents getInstance() {
        if (null == instance) {
            instance = new ServerEvents();
        }
        return instance;
    }

    private final MutableLiveData serviceEvent = new MutableLiveData();
    /**
     * The message starts as "" and the three card flags start as FALSE. serviceEvent and errors
     * start with no value, so their observers are not called until something is posted.
     */
    private final MutableLiveData messageLiveData = new MutableLiveData("");
    private final MutableLiveData cardAdded = new MutableLiveData(Boolean.FALSE);
    private final MutableLiveData cardRegisterFailed = new MutableLiveData(Boolean.FALSE);
    private final MutableLiveData cardRemoveFailed = new MutableLiveData(Boolean.FALSE);
    private final MutableLiveData errors = new MutableLiveData();

    public LiveData getServiceEvent() {
        return serviceEvent;
    }

    public LiveData getMessage() {
        return messageLiveData;
    }

    public LiveData getCardRegisterFailed() {
        return cardRegisterFailed;
    }

    public LiveData getCardAdded() {
        return cardAdded;
    }

    public LiveData getCardRemoveFailed() {
        return cardRemoveFailed;
    }

    public LiveData getErrors() {
        return errors;
    }

    public void postMessage(String message) {
        // postValue can merge posts made before the main thread runs, so observers may see only
        // the last message of a quick burst.
        messageLiveData.postValue(message);
    }

    public void setCardRemoveFailed(Boolean b) {
        cardRemoveFailed.postValue(b);
    }

    public void setCardRegisterFailed(Boolean b) {
        cardRegisterFailed.postValue(b);
    }

    public void postServiceEvent(String newState) {
        serviceEvent.postValue(newState);
    }

    public void setCardAdded(Boolean added) {
        cardAdded.postValue(added);
    }
}
