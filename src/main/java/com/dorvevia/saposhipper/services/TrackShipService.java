package com.dorvevia.saposhipper.services;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records where the device is while a shipment is tracked. FulfillmentDetailActivity's alarm
 * starts it every 10 s with the shipment id as "SHIPMENT_ID". Each run marks that shipment as the
 * one tracked last and appends the device's last known location, when ACCESS_FINE_LOCATION is
 * granted and a location is known, unless the device has not moved since the previous record.
 * Records are kept in the SharedPreferences file PREFS: "track_" + id holds a JSON array of
 * {"lat", "lng", "time"} (time in ms when recorded), oldest first;
 * "last_shipment_id" holds the id tracked last.
 */
public class TrackShipService extends IntentService {
    public static final String PREFS = "com.dorvevia.saposhipper.tracking";
    private static final String LAST_ID = "last_shipment_id";

    public TrackShipService() {
        super("TrackShipService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !intent.hasExtra("SHIPMENT_ID")) {
            return;
        }
        int shipmentId = intent.getIntExtra("SHIPMENT_ID", 0);
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        prefs.edit().putInt(LAST_ID, shipmentId).commit();

        Location location = getLastLocation(this);
        if (location == null) {
            return;
        }
        JSONArray records = getRecords(this, shipmentId);
        JSONObject last = records.optJSONObject(records.length() - 1);
        if (last != null && last.optDouble("lat") == location.getLatitude()
                && last.optDouble("lng") == location.getLongitude()) {
            return;
        }
        try {
            records.put(new JSONObject().put("lat", location.getLatitude())
                    .put("lng", location.getLongitude()).put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString("track_" + shipmentId, records.toString()).commit();
    }

    /**
     * The places recorded for a shipment, oldest first; empty when there are none.
     */
    public static JSONArray getRecords(Context context, int shipmentId) {
        String saved = context.getSharedPreferences(PREFS, MODE_PRIVATE).getString("track_" + shipmentId, "[]");
        try {
            return new JSONArray(saved);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * The id of the shipment tracked last, or -1 when none was.
     */
    public static int getLastTrackedId(Context context) {
        return context.getSharedPreferences(PREFS, MODE_PRIVATE).getInt(LAST_ID, -1);
    }

    /**
     * The newest last known location over all providers, or null when ACCESS_FINE_LOCATION is not
     * granted or no provider knows one.
     */
    @SuppressLint("MissingPermission")
    public static Location getLastLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
