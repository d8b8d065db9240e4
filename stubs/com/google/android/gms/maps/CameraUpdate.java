/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate (Google Play services maps, which no
 * host here has); see GoogleMap. It carries nothing, since nothing is drawn.
 */
package com.google.android.gms.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
