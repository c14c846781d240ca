/*
 * Holds the polling state of the running order and the advert as two separate LiveData values;
 * setting one never notifies observers of the other. Both setters use setValue, so they must be
 * called on the main thread.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonPolling;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseGetAdvert;

/**
 * The latest state of the running order and the advert shown with it.
 */
public class PollingViewModel extends ViewModel {
    private final MutableLiveData<GsonPolling> polling = new MutableLiveData<>();
    private final MutableLiveData<GsonResponseGetAdvert> advert = new MutableLiveData<>();

    public LiveData<GsonPolling> getPolling() {
        return polling;
    }

    public void setPolling(GsonPolling value) {
        polling.setValue(value);
    }

    public LiveData<GsonResponseGetAdvert> getAdvert() {
        return advert;
    }

    public void setAdvert(GsonResponseGetAdvert value) {
        advert.setValue(value);
    }
}
