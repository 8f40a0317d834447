// Stand-in (stubs/, see README) for Google Maps' OnMapReadyCallback: only the member the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
