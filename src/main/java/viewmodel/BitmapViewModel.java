/*
 * Holds a name and a picture as LiveData, so an observer that attaches later still gets the latest
 * value. The setters use setValue and so must run on the main thread; both values are null until
 * first set.
 */
package viewmodel;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The profile's name and picture, shown in the drawer header and on the pickup screen.
 */
public class BitmapViewModel extends ViewModel {
    private final MutableLiveData<String> name = new MutableLiveData<>();
    private final MutableLiveData<Bitmap> image = new MutableLiveData<>();

    public LiveData<String> getName() {
        return name;
    }

    public void setName(String value) {
        name.setValue(value);
    }

    public LiveData<Bitmap> getImage() {
        return image;
    }

    public void setImage(Bitmap value) {
        image.setValue(value);
    }
}
