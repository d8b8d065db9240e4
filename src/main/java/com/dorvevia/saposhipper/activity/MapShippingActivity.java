/*
 * Draws one shipment on a Google map once the map is ready. showPlaces places the device's last
 * location recorded by TrackShipService and the receiver's geocoded address, then moves the
 * camera. The map field is null until onMapReady, so the permission callback redraws only when the
 * map is set. showPlaces clears the map first, so a redraw does not duplicate markers. Subclasses
 * change only the title, through getScreenTitle.
 */
package com.dorvevia.saposhipper.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.adapter.MyInfoWindowAdapter;
import com.dorvevia.saposhipper.model.Fulfillment;
import com.dorvevia.saposhipper.model.Shipment;
import com.dorvevia.saposhipper.services.TrackShipService;
import com.dorvevia.saposhipper.util.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

/**
 * Map of a shipment on its way (any status but "packed"), opened from FulfillmentDetailActivity
 * with the Fulfillment as "SHIPMENT". It places the receiver's address, found by the Geocoder,
 * with the status as tag and the distance in km as rotation, and the device's last known place
 * with z-index -1. MapWaitToShipActivity shows a packed shipment the same way, under its own
 * title.
 */
public class MapShippingActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * Request code matched in onRequestPermissionsResult to recognise this permission request.
     */
    private static final int REQUEST_LOCATION = 1;

    private Fulfillment fulfillment;
    private GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getScreenTitle());
        // Read before the map is requested, so the fulfillment is already set when onMapReady
        // calls showPlaces.
        fulfillment = (Fulfillment) getIntent().getSerializableExtra("SHIPMENT");

        // The device's place is shown only with the location permission; once granted, the
        // places are shown again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    /**
     * Called from onCreate; subclasses override it to change the title.
     */
    protected String getScreenTitle() {
        return "Bản đồ giao hàng";
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The custom adapter draws the info windows for the markers added in showPlaces.
        map.setInfoWindowAdapter(new MyInfoWindowAdapter(this));
        showPlaces();
    }

    private void showPlaces() {
        map.clear();
        // Null when no location is available; then only the receiver's marker is drawn.
        Location here = TrackShipService.getLastLocation(this);
        if (here != null) {
            LatLng device = new LatLng(here.getLatitude(), here.getLongitude());
            map.addMarker(new MarkerOptions().position(device).title("Vị trí của bạn").snippet("").zIndex(-1)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            // The camera goes to the device first; if the address is found, it moves again to the
            // receiver below.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(device, 14));
        }

        Shipment shipment = fulfillment.getShipment();
        LatLng place = findAddress(shipment.getFullAddress());
        if (place == null) {
            Utils.showSnackBar(this, getString(R.string.address_not_found));
            // Returns with the device marker, if any, still on the map.
            return;
        }
        // Stays 0 when there is no device location.
        float km = 0;
        if (here != null) {
            Location target = new Location("");
            target.setLatitude(place.latitude);
            target.setLongitude(place.longitude);
            // distanceTo gives metres, so 2,500 m becomes a rotation of 2.5.
            km = here.distanceTo(target) / 1000;
        }
        Marker marker = map.addMarker(new MarkerOptions().position(place).title(shipment.getReceiverName())
                .snippet(shipment.getFullAddress()).rotation(km));
        marker.setTag(fulfillment.getStatus());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 14));
    }

    /**
     * The first place the Geocoder finds for the address, or null when it finds none or fails.
     */
    private LatLng findAddress(String address) {
        try {
            // Asks for at most one match; getFromLocationName throws IOException when the
            // geocoding service cannot be reached.
            List<Address> found = new Geocoder(this).getFromLocationName(address, 1);
            if (found != null && !found.isEmpty() && found.get(0).hasLatitude() && found.get(0).hasLongitude()) {
                return new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Redraws only if the map is already ready; otherwise onMapReady draws later, with the
        // permission already granted.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && map != null) {
            showPlaces();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
