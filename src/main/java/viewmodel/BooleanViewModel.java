/*
 * Holds one Boolean in LiveData, set on the main thread through setValue and read through
 * getReady; it is null until first set.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The activity's connectivity flag: true while the device is online.
 */
public class BooleanViewModel extends ViewModel {
    private final MutableLiveData<Boolean> flag = new MutableLiveData<>();

    public void setValue(boolean value) {
        flag.setValue(value);
    }

    public LiveData<Boolean> getReady() {
        return flag;
    }
}
