/*
 * Only a resource id is passed, and the listener resolves it itself.
 */
package maplisteners;

/**
 * Told of a map event, given as a resource id.
 */
public interface MapEventListener {
    void onMapEvent(int resId);
}
