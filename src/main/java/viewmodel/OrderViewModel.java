/*
 * Holds the parts of an order as LiveData that screens observe and set: the options, pickup,
 * destination and the marker list, plus a plain field for the saved options that no observer is
 * told about. Every setter goes through setValue, so all of them must run on the main thread.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonAdvanced;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;

import java.util.ArrayList;
import java.util.List;

import app.taxi.util.GoogleMapWrapper;

/**
 * The order being put together: its options, the options as last saved, the pickup way point the
 * map edits, the destination and the markers of the offered pickup points.
 */
public class OrderViewModel extends ViewModel {
    private final MutableLiveData<GsonAdvanced> advanced = new MutableLiveData<>();
    private GsonAdvanced savedAdvanced;
    private final MutableLiveData<GsonWayPoint> pickup = new MutableLiveData<>();
    private final MutableLiveData<GsonWayPoint> destination = new MutableLiveData<>();
    private final MutableLiveData<ArrayList> markers = new MutableLiveData<>();

    /**
     * Returns the MutableLiveData itself, so a caller can also set the options directly instead of
     * through setAdvanced.
     */
    public MutableLiveData<GsonAdvanced> getAdvanced() {
        return advanced;
    }

    public void setAdvanced(GsonAdvanced value) {
        advanced.setValue(value);
    }

    public void setSavedAdvanced(GsonAdvanced value) {
        savedAdvanced = value;
    }

    public LiveData<GsonWayPoint> getPickup() {
        return pickup;
    }

    public void setPickup(GsonWayPoint point) {
        pickup.setValue(point);
    }

    public LiveData<GsonWayPoint> getDestination() {
        return destination;
    }

    public void setDestination(GsonWayPoint point) {
        destination.setValue(point);
    }

    public LiveData<ArrayList> getMarkers() {
        return markers;
    }

    public void setMarkers(List<GoogleMapWrapper.MarkerWrapper> list) {
        // Posts a copy of the list, so later changes to the caller's list do not alter the value
        // observers already hold.
        markers.setValue(new ArrayList<>(list));
    }
}
