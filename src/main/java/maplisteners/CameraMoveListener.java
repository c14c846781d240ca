/*
 * Has one method with no arguments, so it can be passed as a lambda.
 */
package maplisteners;

/**
 * Told while the map camera moves.
 */
public interface CameraMoveListener {

    void onCameraMove();
}
