/*
 * Checks push handling for a signed-in driver: the device's token registration on the test server,
 * and the notifications that FirebaseMessageService and GcmIntentService post for incoming
 * shipment messages. Messages are delivered by building the services directly with a hand-made
 * intent, and each notification is looked up by the shipment id it is posted under. The assertions
 * cover the resolved title and text and the intent each notification opens: the detail screen for
 * the current account's shipment, or the main screen with extras naming the account for another
 * signed-in account's shipment.
 */
package com.dorvevia.saposhipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.dorvevia.saposhipper.activity.FulfillmentDetailActivity;
import com.dorvevia.saposhipper.activity.MainActivity;
import com.dorvevia.saposhipper.services.FirebaseInstanceIdService;
import com.dorvevia.saposhipper.services.FirebaseMessageService;
import com.dorvevia.saposhipper.services.GcmIntentService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushNotificationTest extends AppTestBase {
    /**
     * The Android id set before each test; the server keys the registered device under it.
     */
    private static final String DEVICE = "8f14e45fceea167a";

    @Before
    public void giveTheDeviceAnId() {
        // A real device always has one; Robolectric's has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    private String registeredToken() {
        // Null until the server holds a record for this device under the account.
        JsonObject device = server.mobiles("hoamai").getAsJsonObject(DEVICE);
        return device == null ? null : device.get("device_token").getAsString();
    }

    /**
     * Null when no notification has that id; the tests pass shipment ids.
     */
    private static Notification posted(int id) {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** Delivers a message for a hoamai shipment through the messaging service; extra pairs are data too. */
    private static Notification push(int shipment, String carrier, String... pairs) {
        // The data extra is one JSON string, and shipment_id and the carrier id are both sent as
        // strings.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("data", "{\"domain\":\"hoamai\",\"shipment_id\":\""
                + shipment + "\",\"delivery_service_provider_id\":\"" + carrier + "\"}");
        // pairs is read two at a time as key then value, so an odd count throws.
        for (int i = 0; i < pairs.length; i += 2) {
            message.putExtra(pairs[i], pairs[i + 1]);
        }
        // startCommand with flags 0 and start id 1 delivers the intent the way a service start
        // would.
        Robolectric.buildService(FirebaseMessageService.class, message).create().startCommand(0, 1);
        return posted(shipment);
    }

    private static String text(Notification n, String key) {
        // Throws when the extra is missing, so call it only for keys the notification sets.
        return n.extras.getCharSequence(key).toString();
    }

    private static Intent opens(Notification n) {
        // The intent saved in the notification's tap PendingIntent.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void deviceIsRegisteredAndNewShipmentNotified() {
        Intent next = waitForStarted(signIn("hoamai", "taixe.an", "An@12345"));
        Robolectric.buildActivity(MainActivity.class, next).setup();
        // Registration follows the main screen's setup, so the test polls for the token.
        waitFor(() -> registeredToken() != null);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), registeredToken());

        // The title and body keys name string resources; body_loc_args is a JSON array that fills
        // the body's placeholders in order.
        Notification n = push(5048, "202", "title_loc_key", "push_new_shipment_title",
                "body_loc_key", "push_new_shipment_body", "body_loc_args", "[\"Hoa Mai\",\"12 Trần Phú\"]");
        assertEquals("Đơn giao hàng mới", text(n, Notification.EXTRA_TITLE));
        assertEquals("Cửa hàng Hoa Mai có 1 đơn giao hàng mới tới địa chỉ 12 Trần Phú", text(n, Notification.EXTRA_TEXT));
        assertEquals(FulfillmentDetailActivity.class.getName(), opens(n).getComponent().getClassName());
        assertEquals(5048, opens(n).getIntExtra("SHIPMENT_ID", 0));
    }

    @Test
    public void newTokenIsRegisteredAgain() throws Exception {
        Intent next = waitForStarted(signIn("hoamai", "taixe.an", "An@12345"));
        Robolectric.buildActivity(MainActivity.class, next).setup();
        waitFor(() -> registeredToken() != null);
        // Dropping the instance id makes the next getToken return a new token, which the refresh
        // service has to send to the server.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        Robolectric.buildService(FirebaseInstanceIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        String fresh = FirebaseInstanceId.getInstance().getToken();
        waitFor(() -> fresh.equals(registeredToken()));
    }

    @Test
    public void anotherAccountsShipmentOpensTheMainScreenAndAnUnknownCarrierIsDropped() {
        waitForStarted(signIn("hoamai", "taixe.an", "An@12345"));
        // The second sign-in becomes the current account; the push below is for the first
        // account's domain.
        waitForStarted(signIn("sachviet", "taixe.an", "Sach@12345"));
        // A body_loc_key that names no resource is shown as given, and with no title key the
        // default title is used.
        Notification n = push(5045, "201", "body_loc_key", "Giao trước 10h");
        assertEquals("Bạn có 1 đơn giao hàng mới", text(n, Notification.EXTRA_TITLE));
        assertEquals("Giao trước 10h", text(n, Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), opens(n).getComponent().getClassName());
        assertTrue(opens(n).getBooleanExtra("BUNDLE_FROM_PUSHNOTIFICATION", false));
        assertEquals("hoamai", opens(n).getStringExtra("DOMAIN"));

        // Carrier 205 is not among the stored carriers, so nothing is posted.
        assertNull(push(5001, "205", "body_loc_key", "Giao trước 10h"));
    }

    @Test
    public void titleKeyWithoutStringIsShownAsItIs() {
        waitForStarted(signIn("hoamai", "taixe.an", "An@12345"));
        Notification n = push(5041, "201", "title_loc_key", "Đơn gấp", "body_loc_key", "Giao trước 10 giờ");
        assertEquals("Đơn gấp", text(n, Notification.EXTRA_TITLE));
    }

    @Test
    public void gcmIntentNotifiesForStoredCarriersOnly() {
        waitForStarted(signIn("hoamai", "taixe.an", "An@12345"));
        waitForStarted(signIn("sachviet", "taixe.an", "Sach@12345"));
        // Shipment and carrier pairs: one for the current account, one for the other account, and
        // one with an unknown carrier.
        String[][] cases = {{"6001", "211"}, {"5045", "201"}, {"5001", "205"}};
        for (String[] c : cases) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GcmIntentService.class).putExtra("tenant_name", "Cửa hàng thử")
                    .putExtra("shipment_id", c[0]).putExtra("address", "12 Trần Phú").putExtra("delivery_service_provider_id", c[1]);
            // handleIntent runs the service's work synchronously on this thread.
            Robolectric.buildIntentService(GcmIntentService.class, intent).create().handleIntent();
        }
        Notification own = posted(6001), other = posted(5045);
        assertEquals("Bạn có 1 đơn giao hàng mới", text(own, Notification.EXTRA_TITLE));
        assertEquals(FulfillmentDetailActivity.class.getName(), opens(own).getComponent().getClassName());
        assertEquals(6001, opens(own).getIntExtra("SHIPMENT_ID", 0));
        assertEquals(MainActivity.class.getName(), opens(other).getComponent().getClassName());
        assertTrue(opens(other).getBooleanExtra("BUNDLE_FROM_PUSHNOTIFICATION", false));
        assertEquals("Cửa hàng thử", opens(other).getStringExtra("BUNDLE_TENANT_NAME"));
        assertNull(posted(5001));
    }

    @Test
    public void messageWithoutDataIsDropped() {
        waitForStarted(signIn("hoamai", "taixe.an", "An@12345"));
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("body_loc_key", "Giao trước 10h");
        Robolectric.buildService(FirebaseMessageService.class, message).create().startCommand(0, 1);
        // Checks id 0, since the message carries no shipment id to post under.
        assertNull(posted(0));
    }
}
