/*
 * Loads the JSON records that TrackShipService stored for the id it reports as tracked last, and
 * draws them once the map is ready. Each record carries "lat", "lng" and "time" in epoch
 * milliseconds. The screen only reads these records and never changes them.
 */
package com.dorvevia.saposhipper.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.services.TrackShipService;
import com.dorvevia.saposhipper.util.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the places TrackShipService recorded for the shipment tracked last, oldest first, as
 * markers titled with the time of recording and joined by a line. Opened with no extras.
 */
public class MapTrackingActivity extends BaseActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Lộ trình đã ghi");
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        JSONArray records = TrackShipService.getRecords(this, TrackShipService.getLastTrackedId(this));
        // The early return also keeps the camera step below from running with no point.
        if (records.length() == 0) {
            Utils.showSnackBar(this, "Chưa có vị trí nào được ghi lại");
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy", Locale.getDefault());
        PolylineOptions line = new PolylineOptions();
        // Left at the last record after the loop, so the camera ends on the most recent place.
        LatLng point = null;
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            point = new LatLng(record.optDouble("lat"), record.optDouble("lng"));
            // The marker title shows the record's time as hours:minutes:seconds day/month/year in
            // the device locale.
            map.addMarker(new MarkerOptions().position(point).title(format.format(new Date(record.optLong("time")))));
            line.add(point);
        }
        map.addPolyline(line);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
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
