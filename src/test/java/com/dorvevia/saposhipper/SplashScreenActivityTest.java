/*
 * Checks where the splash screen sends the app. It opens sign-in on a fresh install, when the
 * stored user has no carrier, or when the server no longer knows the session. It opens the main
 * screen for a linked account, after reloading that account's carriers into both the shared
 * preferences and the Realm account. An offline start shows a connection snackbar and closes
 * without starting anything. launch builds a splash screen and waits for the intent it starts and
 * for it to finish; pref reads the preferences the splash screen writes.
 */
package com.dorvevia.saposhipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.dorvevia.saposhipper.activity.LoginActivity;
import com.dorvevia.saposhipper.activity.MainActivity;
import com.dorvevia.saposhipper.activity.SplashScreenActivity;
import com.dorvevia.saposhipper.realm.AccountRealm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.realm.Realm;

import stubserver.StubServer;

public class SplashScreenActivityTest extends AppTestBase {
    /**
     * The shared preferences file that holds the session and carrier fields.
     */
    private static final String PREF = "com.dorvevia.saposhipper.sharepreference";

    @Test
    public void freshInstallOpensSignIn() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = waitForStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        waitFor(splash::isFinishing);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsSnackbarAndClosesWhenItGoes() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // After one second the snackbar is up and the splash screen is still open; four seconds
        // later it has finished.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        TextView text = splash.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(app.getString(R.string.err_connect), text.getText().toString());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        // Nothing is started while offline.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void linkedAccountLoadsCarriersAndOpensMain() {
        waitForStarted(signIn("hoamai", "taixe.an", "An@12345"));
        Context app = RuntimeEnvironment.getApplication();
        // Blanks the carriers in both stores and sets the account time to 0, so the splash screen
        // has to fetch them again.
        app.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit()
                .putString("delivery_service_provider_id", "").putString("delivery_service_provider_name", "").commit();
        Realm realm = Realm.getDefaultInstance();
        // 101 is the signed-in account's userId in the test data.
        AccountRealm account = realm.where(AccountRealm.class).equalTo("userId", 101).findFirst();
        realm.beginTransaction();
        account.setDelivery_service_provider_id("");
        account.setDelivery_service_provider_name("");
        account.setTime(0);
        realm.commitTransaction();
        // Taken before launch, so a refreshed time must be at least this value.
        long before = System.currentTimeMillis();

        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        // Both carrier ids come back joined by a comma.
        assertEquals("201,202", pref("delivery_service_provider_id"));
        assertEquals("Xe máy Hoa Mai", pref("delivery_service_provider_name"));
        assertEquals("201,202", account.getDelivery_service_provider_id());
        assertEquals("Xe máy Hoa Mai", account.getDelivery_service_provider_name());
        assertTrue(account.getTime() >= before);
    }

    @Test
    public void linkedWithoutCarrierOrRefusedOpensSignIn() throws Exception {
        waitForStarted(signIn("hoamai", "taixe.an", "An@12345"));
        // Signing in as a user without a carrier keeps the link mark but stores that user's session.
        signIn("hoamai", "ketoan.cuong", "Cuong@12345");
        // This sign-in starts no activity, so the test waits until a SweetAlertDialog is no longer
        // the latest dialog.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("", pref("delivery_service_provider_id"));

        waitForStarted(signIn("hoamai", "taixe.an", "An@12345"));
        // A restarted server no longer knows the session.
        server.stop();
        // Port 0 lets the new server take any free port, and api.url is set to its address so the
        // app calls it.
        server = new StubServer(0);
        server.start();
        System.setProperty("api.url", server.url());
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    private static String pref(String key) {
        // Null when the key is absent.
        return RuntimeEnvironment.getApplication().getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(key, null);
    }

    private static Intent launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Returns the started intent only once the splash screen is finishing.
        Intent next = waitForStarted(splash);
        waitFor(splash::isFinishing);
        return next;
    }
}
