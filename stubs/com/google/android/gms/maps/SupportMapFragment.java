// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs Google Play
// services and cannot run here: a fragment showing a plain view, whose map is handed out once the
// view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    /** The callback runs next on the main thread once the map is ready (the view exists). */
    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (map != null) deliver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        map = new GoogleMap(view);
        deliver();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(() -> {
            while (map != null && !pending.isEmpty()) pending.remove(0).onMapReady(map);
        });
    }
}
