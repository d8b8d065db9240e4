/*
 * Tests the location picker dialog and the shipment filter dialog. Both are built from locations
 * that Gson parses from a JSON array holding only labels, and they report the chosen location
 * through a callback.
 */
package com.dorvevia.saposhipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevia.saposhipper.dialog.DialogFilterShipment;
import com.dorvevia.saposhipper.dialog.DialogLocation;
import com.dorvevia.saposhipper.model.Location;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationDialogsTest {

    @Test
    public void locationDialogListsLabelsAndHandsOverTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Location> locations = Arrays.asList(new Gson().fromJson(
                "[{\"label\":\"Kho Cầu Giấy\"},{\"label\":\"Cửa hàng Đống Đa\"}]", Location[].class));
        // A one-element array gives the lambda a slot it can write to.
        Location[] chosen = new Location[1];

        DialogLocation dialog = new DialogLocation(activity, locations, l -> chosen[0] = l);
        dialog.show();
        // Running the main looper lets the ListView lay out its rows; getChildCount counts only
        // rows that have been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.select_location),
                ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        ListView list = dialog.findViewById(R.id.lvLocation);
        assertEquals(2, list.getChildCount());
        assertEquals("Kho Cầu Giấy", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        assertEquals("Cửa hàng Đống Đa", ((TextView) list.getChildAt(1).findViewById(R.id.txtName)).getText().toString());
        // Tapping row 1 must pass that exact Location object to the callback and close the dialog.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertSame(locations.get(1), chosen[0]);
        assertFalse(dialog.isShowing());

        DialogFilterShipment filter = new DialogFilterShipment(activity, locations, l -> chosen[0] = l);
        filter.show();
        assertEquals(activity.getString(R.string.select_location),
                ((TextView) filter.findViewById(R.id.txtTitle)).getText().toString());
        // The filter dialog shows the same title, but a back press must leave it open.
        filter.onBackPressed();
        assertTrue(filter.isShowing());
    }
}
