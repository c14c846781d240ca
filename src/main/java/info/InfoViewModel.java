/*
 * Holds one LiveData string that outlives configuration changes. setDescription uses setValue, so
 * it must be called on the main thread.
 */
package info;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The text the server sends about the cars around the pickup, shown instead of the ETA.
 */
public class InfoViewModel extends ViewModel {
    private final MutableLiveData<String> description = new MutableLiveData<>();

    public void setDescription(String value) {
        description.setValue(value);
    }
}
