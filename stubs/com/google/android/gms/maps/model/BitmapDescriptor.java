/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Play services maps,
 * which no host here has); see com.google.android.gms.maps.GoogleMap. Nothing is drawn, so it
 * carries nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
