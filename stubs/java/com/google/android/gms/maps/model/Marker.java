// Stand-in (stubs/, see README) for Google Maps' Marker: a marker placed by GoogleMap.addMarker.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** The row the stand-in map shows for this marker. */
    @Override
    public String toString() {
        return snippet == null || snippet.isEmpty() ? title : title + "\n" + snippet;
    }
}
