/*
 * Robolectric tests for sign-in. Each test fills the login form, presses a login button and checks
 * the next screen, the dialogs shown and what was saved. After a good login the session goes into
 * shared preferences and a Realm account row; after a refused login nothing is saved. Helpers read
 * a preference or null, the message of the latest material-style dialog, and the text of the
 * SweetAlertDialog error.
 */
package com.dorvevia.saposhipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvevia.saposhipper.activity.LoginActivity;
import com.dorvevia.saposhipper.activity.MainActivity;
import com.dorvevia.saposhipper.realm.AccountRealm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.realm.Realm;

public class LoginActivityTest extends AppTestBase {
    /**
     * Shared preferences file that holds the saved session.
     */
    private static final String PREF = "com.dorvevia.saposhipper.sharepreference";

    @Test
    public void signInOpensMainAndSavesTheSession() {
        LoginActivity login = signIn("hoamai", "taixe.an", "An@12345");
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(pref(PREF, "access_token").matches("[0-9a-f]{32}"));
        assertEquals("hoamai", pref(PREF, "domain"));
        assertEquals("an.nguyen@hoamai.vn", pref(PREF, "email"));
        assertEquals("Nguyễn Văn An", pref(PREF, "full_name"));
        assertEquals("101", pref(PREF, "user_id"));
        assertEquals("1001", pref(PREF, "tenant_id"));
        AccountRealm account = Realm.getDefaultInstance().where(AccountRealm.class).equalTo("userId", 101).findFirst();
        assertEquals(pref(PREF, "access_token"), account.getAccess_token());
        assertEquals("hoamai", account.getDomain());
        assertEquals("201,202", account.getDelivery_service_provider_id());
    }

    @Test
    public void emptyFieldAsksForInput() {
        LoginActivity login = signIn("hoamai", "taixe.an", " ");
        assertEquals(login.getString(R.string.waring_input_login), materialMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUsername)).setText("dung.pham");
        login.findViewById(R.id.btnLoginSSO).performClick();
        assertEquals(login.getString(R.string.waring_input_login), materialMessage());
    }

    @Test
    public void wrongPasswordShowsRefusalAndStays() {
        LoginActivity login = signIn("hoamai", "taixe.an", "sai-mat-khau");
        assertTrue(waitForError().contains("Tên đăng nhập hoặc mật khẩu không đúng"));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(pref(PREF, "access_token"));
    }

    @Test
    public void userWithoutCarrierIsToldAndStays() {
        LoginActivity login = signIn("hoamai", "ketoan.cuong", "Cuong@12345");
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        assertEquals(login.getString(R.string.account_no_delivery_service_provider), materialMessage());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(pref("version", "checkout.version"));
    }

    @Test
    public void ssoUserSignsInThroughAccountsHost() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUsername)).setText("dung.pham");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("Sai@12345");
        login.findViewById(R.id.btnLoginSSO).performClick();
        assertTrue(waitForError().contains("Tên đăng nhập hoặc mật khẩu không đúng"));
        assertNull(pref("SSO_SESSION", "SSO_SESSION"));

        ((EditText) login.findViewById(R.id.edtPassword)).setText("Dung@12345");
        login.findViewById(R.id.btnLoginSSO).performClick();
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertTrue(pref("SSO_SESSION", "SSO_SESSION").matches("[0-9a-f]{32}"));
        assertEquals("hoamai", pref(PREF, "domain"));
        assertEquals("104", pref(PREF, "user_id"));
        assertEquals("204", pref(PREF, "delivery_service_provider_id"));
    }

    /**
     * Returns null when the key is absent, which is how the tests show that nothing was saved.
     */
    private static String pref(String file, String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Fails unless the latest dialog is showing; reads the message view of a material-style
     * dialog.
     */
    private static String materialMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.material_dialog_message)).getText().toString();
    }

    /**
     * Waits for a SweetAlertDialog of ERROR_TYPE and returns its content text.
     */
    private static String waitForError() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.ERROR_TYPE);
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }
}
