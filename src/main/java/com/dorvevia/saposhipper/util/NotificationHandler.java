/*
 * Turns an incoming Firebase data message into a system notification. showNotification resolves
 * the title and body from the message's localisation keys against app string resources. It parses
 * a JSON "data" payload and then looks for a stored Realm account whose provider ids contain the
 * message's provider id; without one, nothing is shown. The device's stored provider id list
 * decides whether a tap opens FulfillmentDetailActivity with the shipment id or MainActivity with
 * the domain. notify then ensures the channel exists on Android O and later, and posts using the
 * shipment id as the notification id, so a later message for the same shipment replaces the
 * earlier one.
 */
package com.dorvevia.saposhipper.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.activity.FulfillmentDetailActivity;
import com.dorvevia.saposhipper.activity.MainActivity;
import com.dorvevia.saposhipper.realm.AccountRealm;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NotificationHandler {

    private static final String TAG = NotificationHandler.class.getSimpleName();
    /**
     * Shared parser for the JSON strings carried inside the message's data map.
     */
    private final Gson gson;

    public NotificationHandler() {
        gson = new GsonBuilder().setFieldNamingPolicy(
                FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }

    /**
     * Entry point for a received message; all the work is done in showNotification.
     */
    public void handleNotification(RemoteMessage remoteMessage, Context context) {
        showNotification(remoteMessage, context);
    }

    private void showNotification(RemoteMessage remoteMessage, Context context) {

        // This Realm is closed once the account search ends, so after that only the nullness of
        // accountLogged is used; reading its fields past the close would throw.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<AccountRealm> accountLogins = realm.where(AccountRealm.class).findAll();
        String shipment_id = null;
        String domain_url = null;
        String deliverServiceProviderId = null;

        // A comma-separated list of ids; it defaults to empty, which holds no id, so with nothing
        // stored messages go to MainActivity.
        String delivery_service_provider_id = PreferenceUtils.getString(context, "com.dorvevia.saposhipper.sharepreference",
                "delivery_service_provider_id", "");

        String body_loc_key = remoteMessage.getData().get("body_loc_key");
        String body_loc_args = remoteMessage.getData().get("body_loc_args");
        String title_loc_key = remoteMessage.getData().get("title_loc_key");

        String notificationTitle;
        // A missing key gives the default new-shipment title, a key naming a string resource gives
        // that resource's text, and an unknown key is shown literally.
        if(title_loc_key == null) {
            notificationTitle = context.getString(R.string.notification_new_shipment);
        } else {
            // getIdentifier returns 0 when the app package has no string resource with that name.
            int resourceId = context.getResources().getIdentifier(title_loc_key, "string", context.getPackageName());

            if(resourceId != 0) {
                try {
                    notificationTitle = context.getResources().getString(resourceId);
                }catch (Exception ex){
                    notificationTitle = context.getString(R.string.notification_new_shipment);
                }
            } else {
                // No matching resource, show the key itself
                notificationTitle = title_loc_key;
            }
        }

        // The body is resolved the same way: a matching resource replaces the key, otherwise the
        // key text itself is both the body and the format string below.
        int resourceId = context.getResources().getIdentifier(body_loc_key, "string", context.getPackageName());

        if(resourceId != 0) {
            try {
                body_loc_key = context.getResources().getString(resourceId);
            } catch (Exception ex) {
                // Use the original value
            }
        }

        // body_loc_args is a JSON array of strings, e.g. ["12","A"]; with a body of "Order %1$s
        // for %2$s" the result is "Order 12 for A", formatted in the default locale.
        if(body_loc_args != null) {
            Type type = new TypeToken<List<String>>(){}.getType();
            List<String> arguments = gson.fromJson(body_loc_args, type);

            if(arguments != null) {
                body_loc_key = String.format(Locale.getDefault(), body_loc_key, arguments.toArray());
            }
        }

        if(remoteMessage.getData() != null){
            // "data" holds a JSON object of string values; if it is absent, Gson returns null and
            // domain, shipment id and provider id all stay null.
            String data = remoteMessage.getData().get("data");

            Type type = new TypeToken<Map<String, String>>(){}.getType();
            Map<String, String> map = gson.fromJson(data, type);

            if(map != null) {
                domain_url = map.get("domain");
                shipment_id = map.get("shipment_id");
                deliverServiceProviderId = map.get("delivery_service_provider_id");
            }
        }

        AccountRealm accountLogged = null;
        // The first account whose comma-separated provider ids include the message's id wins; a
        // missing id matches none.
        for (AccountRealm accountRealm : accountLogins) {
            // The split keeps any spaces around commas, so " 5" does not match "5".
            if (Arrays.asList(accountRealm.getDelivery_service_provider_id().split(",")).contains(deliverServiceProviderId)) {
                accountLogged = accountRealm;

                break;
            }
        }
        realm.close();

        // A message that matches no stored account is dropped silently.
        if (accountLogged == null) {
            return;
        }

        // This channel id must equal the one created in notify, or Android O and later will not
        // display the notification.
        final NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "com.dorvevia.saposhipper");
        Notification n;
        // Serves as both the PendingIntent request code and the notification id: "1042" gives
        // 1042, while a missing or non-numeric id stays 0, so all such messages share one slot.
        int shipmentIdInt = 0;

        try {
            shipmentIdInt = Integer.parseInt(shipment_id);
        } catch (NumberFormatException ex) {
            // There was a problem parsing the shipment id, just use 0
        }

        // This match is against the device's stored id list, not the account's; a match opens the
        // shipment detail screen.
        if (Arrays.asList(delivery_service_provider_id.split(",")).contains(deliverServiceProviderId)) {
            Intent notificationIntent = new Intent(context, FulfillmentDetailActivity.class);
            notificationIntent.putExtra("SHIPMENT_ID", shipmentIdInt);
            // With the same request code, FLAG_CANCEL_CURRENT cancels the previous PendingIntent
            // for this shipment, so the extras always come from the newest message.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, shipmentIdInt, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            n = notification
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle(notificationTitle)
                    .setContentText(body_loc_key)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body_loc_key))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_ALL).build();
        } else {
            // The extras mark the launch as coming from a push and pass the message's domain;
            // CLEAR_TOP drops any activities stacked above an existing MainActivity.
            Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.putExtra("BUNDLE_FROM_PUSHNOTIFICATION", true);
            notificationIntent.putExtra("DOMAIN", domain_url);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, shipmentIdInt, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            n = notification
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle(notificationTitle)
                    .setContentText(body_loc_key)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body_loc_key))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_ALL).build();
        }

        notify(context, shipmentIdInt, n);
    }

    private void notify(Context context, int notificationId, Notification notification) {

        final NotificationManager notificationMgr = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // getSystemService may return null, in which case nothing is posted.
        if (notificationMgr != null) {
            // Channels are required from Android O; creating an existing id again keeps the user's
            // settings and only updates the name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("com.dorvevia.saposhipper",
                        context.getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_DEFAULT);

                notificationMgr.createNotificationChannel(channel);
            }

            notificationMgr.notify(notificationId, notification);
        }
    }
}
