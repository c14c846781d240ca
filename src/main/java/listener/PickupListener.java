/*
 * Adds the mode callback to the marker-tap callback, so implementers handle both events.
 */
package listener;

import maplisteners.MarkerClickListener;

/**
 * The pickup screen: told of marker taps and of a change of the pickup mode.
 */
public interface PickupListener extends MarkerClickListener {
    void onPickupModeChanged(int pickupMode);
}
