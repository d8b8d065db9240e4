/*
 * Stand-in for com.google.android.gms.maps.model.Marker (Google Play services maps, which no host
 * here has); see com.google.android.gms.maps.GoogleMap. showInfoWindow asks the map's
 * info-window adapter, as the real map does; getInfoWindowView (stand-in only) returns what it
 * gave.
 */
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final float zIndex;
    private final float rotation;
    private Object tag;
    private View infoWindow;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        zIndex = options.getZIndex();
        rotation = options.getRotation();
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

    public float getZIndex() {
        return zIndex;
    }

    public float getRotation() {
        return rotation;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        infoWindow = map.getInfoWindow(this);
    }

    /** Stand-in only: the view the adapter gave at the last showInfoWindow, or null. */
    public View getInfoWindowView() {
        return infoWindow;
    }
}
