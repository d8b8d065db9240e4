/*
 * Exercises the account section of the main screen against the StubServer started in AppTestBase:
 * the profile fields, the saved-accounts list and switching between accounts, the change-password
 * form's checks and outcomes, and the error states. Each test signs in through LoginActivity,
 * opens MainActivity on page TAB with DashboardFragmentTest.openMain, and waits for the profile's
 * loading layout to go before touching it. The helpers chain: passwordForm waits for the profile
 * and opens the form from the menu, submit fills it and waits for the next dialog, and message or
 * closeSuccess read or dismiss that answer. Session state is read back from the app's preferences
 * file, and saved accounts from the default Realm.
 */
package com.dorvevia.saposhipper;

import static com.dorvevia.saposhipper.DashboardFragmentTest.openMain;
import static com.dorvevia.saposhipper.DashboardFragmentTest.section;
import static com.dorvevia.saposhipper.DashboardFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvevia.saposhipper.activity.LoginActivity;
import com.dorvevia.saposhipper.activity.MainActivity;
import com.dorvevia.saposhipper.fragment.AccountFragment;
import com.dorvevia.saposhipper.realm.AccountRealm;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

public class AccountFragmentTest extends AppTestBase {
    /**
     * ViewPager index handed to openMain so that the account section is the current page and its
     * fragment exists when section looks it up.
     */
    private static final int TAB = 7;

    @Test
    public void profileSavedAccountsAndSwitch() {
        // Signing in as Binh first leaves a second saved account, and his token is read here,
        // before An's sign-in overwrites the session, so the switch can be checked to restore it.
        waitForStarted(signIn("hoamai", "taixe.binh", "Binh@12345"));
        String binhToken = session().getString("access_token", null);
        MainActivity main = openMain(TAB, "hoamai", "taixe.an", "An@12345");
        View view = profile(main);
        assertEquals("Nguyễn Văn An", text(view, R.id.txtAccountName));
        assertEquals("an.nguyen@hoamai.vn", text(view, R.id.txtEmail));
        assertEquals("0901000101", text(view, R.id.txtPhone));
        assertEquals("25 Láng Hạ, Đống Đa, Hà Nội", text(view, R.id.txtAddress));

        // Rows come in saved order, An then Bình, and the check mark shows only on the signed-in
        // account's row.
        RecyclerView list = view.findViewById(R.id.recyclerViewAccount);
        assertEquals("Nguyễn Văn An", text(list.getChildAt(0), R.id.tvFullname));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imgCheck).getVisibility());
        assertEquals("Trần Thị Bình", text(list.getChildAt(1), R.id.tvFullname));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imgCheck).getVisibility());

        // Tapping the current account must open nothing, so the latest dialog is kept and compared
        // by identity after the tap.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(list, 0);
        assertSame(before, ShadowDialog.getLatestDialog());
        tap(list, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.confirm_change_account), text(confirm.getWindow().getDecorView(), R.id.material_dialog_message));
        // Confirming writes the other account's user id, its own earlier token and its provider id
        // into the session, then MainActivity starts a fresh copy of itself and finishes.
        confirm.findViewById(R.id.material_dialog_positive).performClick();
        assertEquals("102", session().getString("user_id", null));
        assertEquals(binhToken, session().getString("access_token", null));
        assertEquals("203", session().getString("delivery_service_provider_id", null));
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void emptyProfileFieldsShowDashesAndUnreachableShowsError() {
        // The intent is kept so that a second MainActivity can be opened from the same sign-in
        // after api.url is changed.
        Intent started = waitForStarted(signIn("hoamai", "taixe.giang", "Giang@12345"));
        View view = profile(openMain(TAB, started));
        for (int id : new int[]{R.id.txtAccountName, R.id.txtEmail, R.id.txtPhone, R.id.txtAddress}) {
            assertEquals("---", text(view, id));
        }

        // A loopback port the test expects no answer on, so the second profile load fails;
        // AppTestBase clears the property after the test.
        System.setProperty("api.url", "http://127.0.0.1:9");
        View failed = section(openMain(TAB, started), AccountFragment.class).getView();
        waitFor(() -> failed.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
        // The account layout is made INVISIBLE, not GONE, when the error shows.
        assertEquals(View.INVISIBLE, failed.findViewById(R.id.layout_account).getVisibility());
    }

    @Test
    public void passwordChecksInOrder() {
        MainActivity main = openMain(TAB, "hoamai", "taixe.an", "An@12345");
        Dialog form = passwordForm(main);
        // Each row is current, new and confirm password, then the expected message; each row
        // passes the checks the earlier rows fail and fails the next, which pins the order of the
        // checks. Rows three and four show that a new password that is too short (7 characters) or
        // too long (4 plus 61, so 65 characters) gets the same message, and row two, with a padded
        // current password, gets password_length instead.
        String[][] cases = {
                {"Sai", "   ", "Moi@12345", main.getString(R.string.waring_input_login)},
                {" Sai@123 ", "ab", "cd", main.getString(R.string.password_length)},
                {"An@12345", "Moi@123", "Khac", main.getString(R.string.new_password_length)},
                {"An@12345", "Moi@" + "1".repeat(61), "x", main.getString(R.string.new_password_length)},
                {"An@12345", "Moi12345", "Khac@123", main.getString(R.string.new_password_format)},
                {"An@12345", "Moi@12345", "Moi@12346", main.getString(R.string.password_not_match)}};
        for (String[] c : cases) {
            // The same form dialog stays open across all rows; submit waits for a new answer
            // dialog each time.
            assertEquals(c[3], message(submit(form, c[0], c[1], c[2])));
        }
    }

    @Test
    public void shopPasswordChangeRefusedThenDoneLogsOut() {
        waitForStarted(signIn("hoamai", "taixe.binh", "Binh@12345"));
        MainActivity main = openMain(TAB, "hoamai", "taixe.an", "An@12345");
        Dialog form = passwordForm(main);
        // The server refuses a wrong current password with error_change_password, and the form
        // stays usable for the next submit.
        assertEquals(main.getString(R.string.error_change_password), message(submit(form, "Sai@12345", "Moi@12345", "Moi@12345")));

        // After the success dialog is closed, the app goes back to LoginActivity with
        // CHANGE_PASSWORD set, finishes, and empties both the session and the "version"
        // preferences.
        closeSuccess(submit(form, "An@12345", "Moi@12345", "Moi@12345"));
        Intent login = waitForStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("CHANGE_PASSWORD", false));
        assertTrue(main.isFinishing());
        assertTrue(session().getAll().isEmpty());
        assertTrue(main.getSharedPreferences("version", Context.MODE_PRIVATE).getAll().isEmpty());
        // An's saved account is removed and only Binh's, user id 102, is left in Realm.
        RealmResults<AccountRealm> saved = Realm.getDefaultInstance().where(AccountRealm.class).findAll();
        assertEquals(1, saved.size());
        assertEquals(102, saved.get(0).getUserId());

        // Signing in again with the new password reaches MainActivity, so the change took effect
        // on the server.
        assertEquals(MainActivity.class.getName(),
                waitForStarted(signIn("hoamai", "taixe.an", "Moi@12345")).getComponent().getClassName());
    }

    @Test
    public void ssoAccountChangesPasswordOnTheAccountsHost() {
        // The SSO account changes its password through the same form, and a later SSO sign-in with
        // the new password succeeds.
        MainActivity main = openMain(TAB, waitForStarted(signInSSO("Dung@12345")));
        closeSuccess(submit(passwordForm(main), "Dung@12345", "Moi@12345", "Moi@12345"));
        waitForStarted(main);
        assertEquals(MainActivity.class.getName(), waitForStarted(signInSSO("Moi@12345")).getComponent().getClassName());
    }

    /**
     * Fills only username and password (no shop domain) and presses the SSO button; the screen is
     * returned for waitForStarted.
     */
    private static LoginActivity signInSSO(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUsername)).setText("dung.pham");
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLoginSSO).performClick();
        return login;
    }

    /**
     * The app's own preferences file, where the tests read user_id, access_token and
     * delivery_service_provider_id.
     */
    private static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.dorvevia.saposhipper.sharepreference", Context.MODE_PRIVATE);
    }

    /** The account section once its profile has loaded. */
    private static View profile(MainActivity main) {
        View view = section(main, AccountFragment.class).getView();
        // The view is taken at once, then the main looper is run until the loading layout is GONE,
        // which marks the end of the profile load.
        waitFor(() -> view.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        return view;
    }

    private static Dialog passwordForm(MainActivity main) {
        profile(main);
        // The profile is awaited first; the form is then whatever dialog the menu click shows
        // last.
        shadowOf(main).clickMenuItem(R.id.action_change_password);
        return ShadowDialog.getLatestDialog();
    }

    /** Fills the change-password form, presses OK and returns the dialog that answers. */
    private static Dialog submit(Dialog form, String current, String next, String confirm) {
        ((EditText) form.findViewById(R.id.edtPassword)).setText(current);
        ((EditText) form.findViewById(R.id.edtNewPassword)).setText(next);
        ((EditText) form.findViewById(R.id.edtConfirmNewPassword)).setText(confirm);
        // The previous latest dialog is kept so that the wait ends only on a new one, be it a
        // local validation message or the server's answer.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.btnOkay).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static void closeSuccess(Dialog answer) {
        // Fails unless the answer is a SweetAlert success; after its confirm button, the looper
        // clock is moved two seconds on so that work posted with a delay after the press can run
        // before the caller waits for the next screen.
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, ((SweetAlertDialog) answer).getAlerType());
        answer.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    private static String message(Dialog dialog) {
        // The message text sits in the dialog's decor view under material_dialog_message.
        return text(dialog.getWindow().getDecorView(), R.id.material_dialog_message);
    }

    /** A finger down and up on the row at this position. */
    private static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // The touch point is the row's vertical middle in list coordinates and 20 px in from the
        // left; for example a row at top 96 with height 48 is touched at y 120.
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time and come 50 ms apart, so they read as one tap; the idle
        // then runs the click handling the list posts.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRecycledRowShowsTheCheckOnlyForTheCurrentAccount() {
        waitForStarted(signIn("hoamai", "taixe.binh", "Binh@12345"));
        RecyclerView list = profile(openMain(TAB, "hoamai", "taixe.an", "An@12345")).findViewById(R.id.recyclerViewAccount);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binding one holder first to row 0, the current account with the check shown, then to row
        // 1 proves that binding hides the check again and does not only show it.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.imgCheck).getVisibility());
    }

    @Test
    public void expiredSessionShowsTheErrorAndAPasswordChangeIsAnswered() {
        Intent started = waitForStarted(signIn("hoamai", "taixe.an", "An@12345"));
        // The stored token is replaced with one the server refuses; commit writes it before
        // MainActivity is built and reads it.
        session().edit().putString("access_token", "expired").commit();
        MainActivity main = openMain(TAB, started);
        View view = section(main, AccountFragment.class).getView();
        waitFor(() -> view.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
        // The error hides the progress bar, and the change-password menu still opens a form, whose
        // submit gets error_change_password.
        assertEquals(View.GONE, view.findViewById(R.id.progressBar).getVisibility());
        shadowOf(main).clickMenuItem(R.id.action_change_password);
        assertEquals(main.getString(R.string.error_change_password),
                message(submit(ShadowDialog.getLatestDialog(), "An@12345", "Moi@12345", "Moi@12345")));
    }
}
