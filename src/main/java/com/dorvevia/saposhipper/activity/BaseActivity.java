/*
 * Loads the saved session (shop domain, access token and linked carrier ids) from shared
 * preferences and collects this device's id, push token, model name and app version into public
 * fields. Subclasses such as MainActivity send these to the server. All fields are set in
 * onCreate, so a subclass must call super.onCreate before it reads any of them.
 */
package com.dorvevia.saposhipper.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.dorvevia.saposhipper.util.PreferenceUtils;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Base for screens that need the stored session and this device's details. The fields are filled
 * in onCreate, before a subclass sets its content view.
 */
public class BaseActivity extends AppCompatActivity {
    public String domain, access_token, delivery_service_provider_id;
    public String android_id, deviceToken, myVersion, deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key defaults to an empty string, so before any sign-in these fields read "" rather
        // than null.
        domain = PreferenceUtils.getString(this, "com.dorvevia.saposhipper.sharepreference", "domain", "");
        access_token = PreferenceUtils.getString(this, "com.dorvevia.saposhipper.sharepreference", "access_token", "");
        delivery_service_provider_id = PreferenceUtils.getString(this, "com.dorvevia.saposhipper.sharepreference", "delivery_service_provider_id", "");

        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The token can be null while Firebase has not yet issued one; MainActivity replaces it
        // when a refresh broadcast arrives.
        deviceToken = FirebaseInstanceId.getInstance().getToken();
        deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        try {
            myVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            myVersion = "";
        }
    }
}
