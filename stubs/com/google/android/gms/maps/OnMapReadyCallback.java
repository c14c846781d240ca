// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs Google Play
// services and cannot run here: told when a map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
