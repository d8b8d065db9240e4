/*
 * Tests the settings screen reached from the main screen's menu: the version label, the three help
 * rows that open web pages, and the notification switch. A tap on the switch shows a success or
 * error dialog and decides whether the stored switch state changes. Each test runs openSettings
 * first, because it fills the notification field that the assertions read.
 */
package com.dorvevia.saposhipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvevia.saposhipper.activity.MainActivity;
import com.dorvevia.saposhipper.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingActivityTest extends AppTestBase {
    /**
     * Key in the RECIEVED_NOTIFICATION preferences; openSettings treats its presence as the end of
     * device registration.
     */
    private static final String STATE = "STATUS_RECIEVED_NOTIFICATION";
    private SharedPreferences notification;

    /** A device has an id. Signs in, waits for the main screen's device registration, and opens settings from its menu. */
    private SettingActivity openSettings(String accessToken) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        MainActivity main = DashboardFragmentTest.openMain(0, "hoamai", "taixe.an", "An@12345");
        notification = main.getSharedPreferences("RECIEVED_NOTIFICATION", Context.MODE_PRIVATE);
        waitFor(() -> notification.contains(STATE));
        // Written only after registration has finished, so registration uses the real session and
        // only the switch's request carries the replaced token.
        if (accessToken != null) {
            main.getSharedPreferences("com.dorvevia.saposhipper.sharepreference", Context.MODE_PRIVATE)
                    .edit().putString("access_token", accessToken).commit();
        }
        shadowOf(main).clickMenuItem(R.id.action_setting);
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static SweetAlertDialog tapSwitch(SettingActivity setting) {
        SwitchCompat sw = setting.findViewById(R.id.swRecievedNotification);
        // Keeps the dialog shown before the tap, so the wait below ends only when a new one
        // appears.
        Dialog before = ShadowDialog.getLatestDialog();
        // Marked pressed, as during a real touch, before the click.
        sw.setPressed(true);
        sw.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        // The cast fails if the new dialog is not a SweetAlertDialog.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void versionHelpPagesAndNotificationSwitch() {
        SettingActivity setting = openSettings(null);
        assertEquals("1.0", ((TextView) setting.findViewById(R.id.tv_sapo_version)).getText().toString());
        int[] rows = {R.id.layout_sapo_helper_center, R.id.layout_sapo_rule_user, R.id.layout_sapo_security_policy};
        String[] pages = {"https://docs.shipper-help.example/",
                "https://docs.shipper-help.example/quy-di-nh-su-du-ng-558.html",
                "https://docs.shipper-help.example/chinh-sach-bao-mat-559.html"};
        // Each row opens an ACTION_VIEW intent for its page; rows and pages are paired by index.
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            Intent page = shadowOf(setting).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }

        assertTrue(((SwitchCompat) setting.findViewById(R.id.swRecievedNotification)).isChecked());
        // Turning the switch off with a good session succeeds and stores false. The read defaults
        // to true, so false must have been written.
        SweetAlertDialog answer = tapSwitch(setting);
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, answer.getAlerType());
        assertFalse(notification.getBoolean(STATE, true));
    }

    @Test
    public void refusedSessionShowsErrorAndSavesNothing() {
        SettingActivity setting = openSettings("wrong");
        assertEquals(SweetAlertDialog.ERROR_TYPE, tapSwitch(setting).getAlerType());
        // The read defaults to false here, so true shows that the stored state was kept.
        assertTrue(notification.getBoolean(STATE, false));
    }
}
