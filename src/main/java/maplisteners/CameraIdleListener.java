/*
 * Has a single method with no arguments, so a lambda or method reference fits.
 */
package maplisteners;

/**
 * Told when the map camera has stopped moving.
 */
public interface CameraIdleListener {

    void onCameraIdle();
}
