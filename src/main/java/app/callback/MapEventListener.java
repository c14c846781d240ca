package app.callback;

/**
 * Told of a map event, named by a resource id.
 */
public interface MapEventListener {
    void onMapEvent(int resId);
}
