// Stand-in (stubs/, see README) for Google Maps' GoogleMap: draws no map; it keeps the markers that
// addMarker places until clear(), and the listeners and the adapter it is given.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    final List<Marker> markers = new ArrayList<>();
    /** Set by SupportMapFragment's view, which lists the markers. */
    Runnable onMarkersChanged;
    OnInfoWindowClickListener onInfoWindowClickListener;
    private final UiSettings uiSettings = new UiSettings();
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener onCameraChangeListener;
    private boolean myLocationEnabled;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * Only stored here. Google Maps throws a SecurityException when location permission is
     * missing.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        markersChanged();
        return marker;
    }

    public void clear() {
        markers.clear();
        markersChanged();
    }

    /**
     * Moves the camera at once and never calls the OnCameraChangeListener. Google Maps animates
     * and reports the new position to that listener.
     */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
    }

    private void markersChanged() {
        if (onMarkersChanged != null) {
            onMarkersChanged.run();
        }
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
