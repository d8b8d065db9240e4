/*
 * Receives each Firebase push message and hands it, with this service as context, to one
 * NotificationHandler created with the service and reused for every message.
 */
package com.dorvevia.saposhipper.services;

import com.dorvevia.saposhipper.util.NotificationHandler;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessageService extends FirebaseMessagingService {
    private final NotificationHandler notificationHandler = new NotificationHandler();

    public FirebaseMessageService() {
        super();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        notificationHandler.handleNotification(remoteMessage, this);
    }
}
