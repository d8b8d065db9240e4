/*
 * Turns an incoming push intent into a system notification for a new delivery. It loads all stored
 * accounts from Realm and the carrier ids saved in preferences, then looks for the first account
 * whose carrier ids include the pushed one. If the saved ids also include it, tapping opens that
 * shipment's detail screen; otherwise it opens the main screen with the store name. Work runs on
 * the IntentService worker thread.
 */
package com.dorvevia.saposhipper.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.activity.FulfillmentDetailActivity;
import com.dorvevia.saposhipper.activity.MainActivity;
import com.dorvevia.saposhipper.realm.AccountRealm;
import com.dorvevia.saposhipper.util.PreferenceUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Arrays;

public class GcmIntentService extends IntentService {
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent data) {
        // Opened before the try so the finally closes it on every path, including the early return
        // when the intent has no extras.
        Realm realm = Realm.getDefaultInstance();
        final RealmResults<AccountRealm> realmResult = realm.where(AccountRealm.class).findAll();
        // Carrier ids saved for the current selection, comma-separated like the account field, so
        // the same split-and-match rule applies to them.
        String delivery_service_provider_id = PreferenceUtils.getString(GcmIntentService.this, "com.dorvevia.saposhipper.sharepreference", "delivery_service_provider_id", "");

        try {
            Bundle extras = data.getExtras();
            if (extras == null) return;

            // Any of these extras may be missing. A null carrier id matches no account; a null or
            // non-numeric shipment_id throws, and the catch below then drops the notification
            // silently.
            String tenant_name = extras.getString("tenant_name");
            String shipment_id = extras.getString("shipment_id");
            String address = extras.getString("address");
            String notificationDeliveryServiceProviderId = extras.getString("delivery_service_provider_id");

            NotificationCompat.Builder mBuilder;
            // Only the first account that lists the pushed carrier id leads to a notification; the
            // loop returns right after it, and no match means no notification.
            for (int i = 0; i < realmResult.size(); i++) {
                // The stored value is a comma-separated list, so "5,12" matches a pushed id of
                // "12" but not "1".
                if (Arrays.asList(realmResult.get(i).getDelivery_service_provider_id().split(",")).contains(notificationDeliveryServiceProviderId)) {
                    // This second check picks the target screen, not whether to notify: a match
                    // opens the shipment detail, a miss opens the main screen instead.
                    if (Arrays.asList(delivery_service_provider_id.split(",")).contains(notificationDeliveryServiceProviderId)) {
                        Intent intent = new Intent(GcmIntentService.this, FulfillmentDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("SHIPMENT_ID", Integer.parseInt(shipment_id));
                        intent.putExtras(bundle);
                        // The shipment id is the request code, so each shipment gets its own
                        // PendingIntent; FLAG_CANCEL_CURRENT drops an older one with the same id
                        // so the new extras are used.
                        PendingIntent pendingIntent = PendingIntent.getActivity(GcmIntentService.this, Integer.parseInt(shipment_id), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        // The channel id here must equal the one created in notify, or on Android
                        // 8 and later the notification is not shown.
                        mBuilder = new NotificationCompat.Builder(this, "com.dorvevia.saposhipper")
                            .setSmallIcon(R.mipmap.ic_notification)
                            .setTicker("Cửa hàng " + tenant_name + " có 1 đơn giao hàng mới tới địa chỉ " + address)
                            .setAutoCancel(true)
                            .setContentTitle("Bạn có 1 đơn giao hàng mới")
                            .setStyle(new NotificationCompat.BigTextStyle().bigText("Sapo Shipper"))
                            .setContentIntent(pendingIntent)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                        Notification notification = mBuilder.build();
                        // Using the shipment id as notification id means a second push for the
                        // same shipment replaces the earlier notification instead of adding
                        // another.
                        notify(Integer.parseInt(shipment_id), notification);
                        return;
                    } else {
                        Intent intent = new Intent(GcmIntentService.this, MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("BUNDLE_FROM_PUSHNOTIFICATION", true);
                        bundle.putString("BUNDLE_TENANT_NAME", tenant_name);
                        intent.putExtras(bundle);
                        // If MainActivity is already in the task, the activities above it are
                        // closed so it comes to the front.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent pendingIntent = PendingIntent.getActivity(GcmIntentService.this, Integer.parseInt(shipment_id), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        mBuilder = new NotificationCompat.Builder(this, "com.dorvevia.saposhipper")
                            .setSmallIcon(R.mipmap.ic_notification)
                            .setTicker("Cửa hàng " + tenant_name + " có 1 đơn giao hàng mới tới địa chỉ " + address)
                            .setAutoCancel(true)
                            .setContentTitle("Bạn có 1 đơn giao hàng mới")
                            .setStyle(new NotificationCompat.BigTextStyle().bigText("Sapo Shipper"))
                            .setContentIntent(pendingIntent)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                        Notification notification = mBuilder.build();
                        notify(Integer.parseInt(shipment_id), notification);
                    }
                    return;
                }
            }
        } catch (Exception e) {

        } finally {
            realm.close();
        }
    }

    private void notify(int notificationId, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Channels exist only from Android 8; creating an existing channel again leaves
                // the user's settings for it unchanged, so doing this before every post is
                // harmless.
                NotificationChannel notificationChannel = new NotificationChannel("com.dorvevia.saposhipper", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationManager.notify(notificationId, notification);
        }
    }
}
