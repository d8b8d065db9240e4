/*
 * On a push token refresh, reads the new token and broadcasts it inside the app under
 * TOKEN_REFRESH_ACTION, with the token in the TOKEN_KEY extra; only receivers registered with
 * LocalBroadcastManager in this process get it.
 */
package com.dorvevia.saposhipper.services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseInstanceIdService extends com.google.firebase.iid.FirebaseInstanceIdService {
    private static final String TAG = FirebaseInstanceIdService.class.getSimpleName();
    public static final  String TOKEN_REFRESH_ACTION = "firebase_token_refreshed";
    public static final  String         TOKEN_KEY            = "token";

    public FirebaseInstanceIdService() {
        super();
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token value itself is kept out of the log.
        Log.d(TAG, "Refreshed token");

        Intent intent = new Intent();
        intent.setAction(TOKEN_REFRESH_ACTION);
        intent.putExtra(TOKEN_KEY, token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
