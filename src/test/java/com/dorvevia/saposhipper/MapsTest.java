/*
 * Drives the shipment map screens end to end under Robolectric. Each test fixes the device's last
 * known GPS place and the geocoder's answer, opens a shipment's detail screen, presses its map
 * button and checks the markers and info windows on the map that opens. Geocoding runs through
 * FixedGeocoder, whose static results list is the one piece of state shared between tests, so
 * every test sets it before opening a map. The first test also schedules tracking, feeds GPS fixes
 * through the tracking service and reads the trip back on the tracking map.
 */
package com.dorvevia.saposhipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dorvevia.saposhipper.activity.FulfillmentDetailActivity;
import com.dorvevia.saposhipper.activity.MapShippingActivity;
import com.dorvevia.saposhipper.activity.MapTrackingActivity;
import com.dorvevia.saposhipper.activity.MapWaitToShipActivity;
import com.dorvevia.saposhipper.model.Fulfillment;
import com.dorvevia.saposhipper.services.TrackShipService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Config(shadows = MapsTest.FixedGeocoder.class)
public class MapsTest extends AppTestBase {

    /** Robolectric's own Geocoder shadow does not answer the blocking lookup under SDK 35. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Static, so it outlives a single test; geocoderFinds swaps in a fresh one-address list
         * and the not-found test swaps in an empty one.
         */
        static List<Address> results = new ArrayList<>();

        /**
         * Shadows the listener overload that takes a bounding box. It ignores the name, the count
         * and the bounds, and calls the listener before returning, so the map screen gets its
         * answer synchronously; an empty list is how the not-found test makes the address
         * unfindable.
         */
        @Implementation
        protected void getFromLocationName(String name, int max, double a, double b, double c, double d,
                                           Geocoder.GeocodeListener listener) {
            listener.onGeocode(results);
        }
    }

    /**
     * Base point; the tests place the device or the address 0.005, 0.01 or 0.02 degrees of
     * latitude north of it, at the same longitude.
     */
    private static final double LAT = 21.0, LNG = 105.8;

    /**
     * Builds a GPS fix whose time is its own timestamp in milliseconds; the tracking test advances
     * it for each fix.
     */
    private static Location place(double lat, double lng, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        return location;
    }

    /**
     * Grants fine location before setting the place, so a screen that checks the permission before
     * reading the last known GPS place finds it. The packed test skips this until it grants the
     * permission itself.
     */
    private static void deviceAt(Location location) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Replaces the list rather than adding to it, so only this one address comes back.
     */
    private static void geocoderFinds(double lat, double lng) {
        Address address = new Address(Locale.getDefault());
        address.setLatitude(lat);
        address.setLongitude(lng);
        FixedGeocoder.results = new ArrayList<>();
        FixedGeocoder.results.add(address);
    }

    /** Signs in and opens the detail screen of a shipment as the list does. */
    private FulfillmentDetailActivity openDetail(int id, String status) {
        waitForStarted(signIn("hoamai", "taixe.an", "An@12345"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FulfillmentDetailActivity.class)
                .putExtra("SHIPMENT_ID", id).putExtra("SHIPMENT_STATUS", status).putExtra("POSITION", 0);
        FulfillmentDetailActivity detail = Robolectric.buildActivity(FulfillmentDetailActivity.class, intent)
                .setup().get();
        // openMap clicks this button, so the detail screen must show it first.
        waitFor(() -> detail.findViewById(R.id.fabMap).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Presses the map button and opens the map screen the detail screen asked for. */
    private static <T extends Activity> T openMap(Activity detail, Class<T> expected) {
        detail.findViewById(R.id.fabMap).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    private static GoogleMap mapOf(Activity activity) {
        // The one-element array lets the lambda store the map. It is read right after getMapAsync,
        // so the result is null unless the callback runs before getMapAsync returns.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    private static View infoWindow(Marker marker) {
        // Shows the window first, so the view read next is the one produced through the map's
        // info-window adapter.
        marker.showInfoWindow();
        return marker.getInfoWindowView();
    }

    private static String snackbar(Activity activity) {
        // Runs pending main-looper work so that a snackbar posted during setup is on screen;
        // returns null when no snackbar text view exists.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void mapShowsShipmentAndTrackingRecordsTheTrip() {
        // The device is at the base point and the address is 0.01 degrees north. 0.01 degrees of
        // latitude is about 1.11 km, which the info window shows rounded to 1.1 km.
        deviceAt(place(LAT, LNG, 1000));
        geocoderFinds(LAT + 0.01, LNG);
        FulfillmentDetailActivity detail = openDetail(5001, "fulfilled");

        MapShippingActivity map = openMap(detail, MapShippingActivity.class);
        Fulfillment shown = (Fulfillment) map.getIntent().getSerializableExtra("SHIPMENT");
        assertEquals(5001, (int) shown.getId());
        // The device marker comes first with z-index -1, and the shipment marker second. The -1
        // marker is also the only one left when no address is found.
        List<Marker> markers = mapOf(map).getMarkers();
        assertEquals(2, markers.size());
        assertEquals(-1f, markers.get(0).getZIndex(), 0);
        Marker shipment = markers.get(1);
        assertEquals("Hoàng Minh Châu", shipment.getTitle());
        assertEquals("12 Trần Duy Hưng, Cầu Giấy, Hà Nội", shipment.getSnippet());
        assertEquals("fulfilled", shipment.getTag());
        // Rotation follows the offset: 1.11 here for 0.01 degrees, and 2.22 in the packed test for
        // 0.02 degrees.
        assertEquals(1.11, shipment.getRotation(), 0.01);
        TextView distance = infoWindow(shipment).findViewById(R.id.distance);
        assertEquals(View.VISIBLE, distance.getVisibility());
        assertEquals("1.1 km", distance.getText().toString());
        // The device marker's window hides the distance row.
        distance = infoWindow(markers.get(0)).findViewById(R.id.distance);
        assertEquals(View.GONE, distance.getVisibility());

        detail.findViewById(R.id.btnTrack).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) detail.getSystemService(Context.ALARM_SERVICE));
        // btnTrack schedules one repeating alarm with a 10000 ms interval. The saved intent of its
        // PendingIntent is run by hand instead of waiting for the alarm.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(10000, alarm.interval);
        Intent run = shadowOf(alarm.operation).getSavedIntent();
        // Three fixes, the last two at the same spot 0.005 degrees north. The trip map later shows
        // two markers and a two-point line, so the repeated place adds no point.
        for (Location at : new Location[]{place(LAT, LNG, 2000), place(LAT + 0.005, LNG, 3000),
                place(LAT + 0.005, LNG, 4000)}) {
            deviceAt(at);
            // A new service instance runs for each fix, so the trip has to build up outside any
            // one instance.
            Robolectric.buildIntentService(TrackShipService.class, run).create().handleIntent();
        }

        // The tracking map is opened from the detail screen's action bar menu.
        Toolbar bar = detail.getWindow().getDecorView().findViewById(android.support.v7.appcompat.R.id.action_bar);
        bar.getMenu().performIdentifierAction(R.id.action_tracking, 0);
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapTrackingActivity.class.getName(), started.getComponent().getClassName());
        GoogleMap trip = mapOf(Robolectric.buildActivity(MapTrackingActivity.class, started).setup().get());
        assertEquals(2, trip.getMarkers().size());
        // The second marker sits at the last, moved position.
        assertEquals(LAT + 0.005, trip.getMarkers().get(1).getPosition().latitude, 1e-9);
        assertEquals(2, trip.getPolylines().get(0).getPoints().size());

        detail.findViewById(R.id.btnUnTrack).performClick();
        // btnUnTrack cancels the alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void packedShipmentWithoutDevicePlaceShowsNoDistanceUntilAllowed() {
        // The address is at the base point; the device place is not yet set, and the permission is
        // not yet granted.
        geocoderFinds(LAT, LNG);
        MapWaitToShipActivity map = openMap(openDetail(5025, "packed"), MapWaitToShipActivity.class);
        List<Marker> markers = mapOf(map).getMarkers();
        // Only the shipment marker: without a device place there is no device marker and no
        // distance.
        assertEquals(1, markers.size());
        assertEquals("packed", markers.get(0).getTag());
        View window = infoWindow(markers.get(0));
        assertEquals(View.GONE, window.findViewById(R.id.distance).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.snippet).getVisibility());

        // The map screen asked for fine location. The test moves the device 0.02 degrees north and
        // passes a granted result straight to onRequestPermissionsResult.
        String[] asked = shadowOf(map).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        deviceAt(place(LAT + 0.02, LNG, 1000));
        map.onRequestPermissionsResult(shadowOf(map).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant the screen adds a second marker; the one at index 1 has rotation 2.22,
        // twice the first test's value for twice the offset.
        markers = mapOf(map).getMarkers();
        assertEquals(2, markers.size());
        assertEquals(2.22, markers.get(1).getRotation(), 0.01);
    }

    @Test
    public void addressTheGeocoderCannotFindIsSaidNotPlaced() {
        deviceAt(place(LAT, LNG, 1000));
        // An empty answer makes the shipment's address unfindable.
        FixedGeocoder.results = new ArrayList<>();
        MapShippingActivity map = openMap(openDetail(5002, "fulfilled"), MapShippingActivity.class);
        // The screen reports the missing address in a snackbar and still shows the device marker
        // on its own.
        assertEquals(map.getString(R.string.address_not_found), snackbar(map));
        List<Marker> markers = mapOf(map).getMarkers();
        assertEquals(1, markers.size());
        assertEquals(-1f, markers.get(0).getZIndex(), 0);
    }
}
