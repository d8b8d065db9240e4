/*
 * Stand-in for com.google.android.gms.maps.model.LatLng (Google Play services maps, which no host
 * here has); see com.google.android.gms.maps.GoogleMap. Serializable, since a Shipment holding
 * one travels in Intents.
 */
package com.google.android.gms.maps.model;

import java.io.Serializable;

public final class LatLng implements Serializable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
