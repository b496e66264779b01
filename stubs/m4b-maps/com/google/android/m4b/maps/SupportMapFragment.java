// Stands in for the bundled Maps SDK's public SupportMapFragment (com.google.android.m4b.maps), which is not in the tree.
// A plain stand-in for the map renderer: its view is an empty frame, and it hands a GoogleMap kept
// on that frame to each callback given to getMapAsync once the view exists.
package com.google.android.m4b.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout mapView = new FrameLayout(inflater.getContext());
        map = new GoogleMap(mapView);
        mapView.post(new Runnable() {
            @Override
            public void run() {
                deliverMap();
            }
        });
        return mapView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pendingCallbacks.add(callback);
        if (map != null && getView() != null) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    deliverMap();
                }
            });
        }
    }

    private void deliverMap() {
        if (map == null) {
            return;
        }
        final List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
    }
}
