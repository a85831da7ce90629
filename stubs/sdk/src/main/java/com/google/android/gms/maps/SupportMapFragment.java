// Stand-in for the Google Maps SDK's SupportMapFragment (com.google.android.gms.maps): a fragment
// showing a plain view on which the stand-in GoogleMap draws. Each getMapAsync callback is called on
// the main looper once the view exists.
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

    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapSurface surface = new MapSurface(inflater.getContext());
        map = new GoogleMap(surface);
        surface.map = map;
        callBack();
        return surface;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        callBack();
    }

    private void callBack() {
        if (map == null) return;
        for (OnMapReadyCallback callback : waiting) {
            GoogleMap ready = map;
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(ready));
        }
        waiting.clear();
    }
}
