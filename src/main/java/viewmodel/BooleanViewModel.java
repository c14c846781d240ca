package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The activity's connectivity flag: true while the device is online. Screens read the one value
 * under the name that fits their use.
 */
public class BooleanViewModel extends ViewModel {
    private final MutableLiveData<Boolean> flag = new MutableLiveData<>();

    public void setValue(boolean value) {
        flag.setValue(value);
    }

    public LiveData<Boolean> getFlag() {
        return flag;
    }

    public LiveData<Boolean> getReady() {
        return flag;
    }

    public LiveData<Boolean> getReadyState() {
        return flag;
    }

    public LiveData<Boolean> getLiveData() {
        return flag;
    }

    public LiveData<Boolean> getLoading() {
        return flag;
    }

    public LiveData<Boolean> getFullscreen() {
        return flag;
    }
}
