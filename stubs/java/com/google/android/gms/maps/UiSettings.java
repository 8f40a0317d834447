// Stand-in (stubs/, see README) for Google Maps' UiSettings: holds the switches the app sets.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean allGesturesEnabled;
    private boolean myLocationButtonEnabled;
    private boolean compassEnabled;

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
