/*
 * Tests the dashboard section's totals and its date-range filter, and holds openMain, section and
 * text, which other test classes import. Expected totals come from the same seed.json the
 * StubServer serves, summed by seedTotals, and assertTotals waits until the shown figures match
 * them. The filter is driven as a user would drive it: the menu item opens DashboardFilterDialog,
 * each date row opens a DatePickerDialog, and img_ok or img_cancel closes it. All dates are
 * relative to today, read when the test instance is made.
 */
package com.dorvevia.saposhipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorvevia.saposhipper.activity.MainActivity;
import com.dorvevia.saposhipper.dialog.DashboardFilterDialog;
import com.dorvevia.saposhipper.fragment.DashboardFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.Supplier;

import stubserver.StubServer;

public class DashboardFragmentTest extends AppTestBase {
    /**
     * The same day pattern the screen shows, so expected strings can be built from LocalDate
     * values.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private final LocalDate today = LocalDate.now();

    /** Opens the main screen that a finished sign-in starts, on the given tab. */
    static MainActivity openMain(int tab, String shop, String user, String password) {
        // Signs in, waits for the intent the sign-in screen starts, and opens MainActivity from
        // it.
        return openMain(tab, waitForStarted(signIn(shop, user, password)));
    }

    static MainActivity openMain(int tab, Intent started) {
        // Building from the sign-in's intent starts MainActivity as the app would; the page is set
        // without smooth scrolling and the looper idled so the page's fragment is created and its
        // first posted work runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static <T extends Fragment> T section(MainActivity main, Class<T> type) {
        // Returns the first fragment of the type among those the activity holds; an AssertionError
        // means that section's page was never created.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void totalsForTodayThenForAPickedRange() {
        MainActivity main = openMain(0, "hoamai", "taixe.an", "An@12345");
        View view = section(main, DashboardFragment.class).getView();
        // The default range is today to today.
        assertEquals(main.getString(R.string.dashboard_filter_display_format, today.format(DAY), today.format(DAY)),
                text(view, R.id.tv_filter_date));
        assertTotals(view, seedTotals(0, 0));

        Dialog filter = openFilter(main);
        assertEquals(today.format(DAY), text(filter.getWindow().getDecorView(), R.id.tv_start_date));
        // Start two days ago and end one day ago; seedTotals takes days-ago bounds with the nearer
        // day first, so this range is seedTotals(1, 2).
        pick(filter, R.id.layout_start_date, today.minusDays(2));
        pick(filter, R.id.layout_end_date, today.minusDays(1));
        filter.findViewById(R.id.img_ok).performClick();
        assertEquals(main.getString(R.string.dashboard_filter_display_format, today.minusDays(2).format(DAY),
                today.minusDays(1).format(DAY)), text(view, R.id.tv_filter_date));
        assertTotals(view, seedTotals(1, 2));
    }

    @Test
    public void wrongRangesAreRefusedAndCancelKeepsTheRange() {
        MainActivity main = openMain(0, "hoamai", "taixe.an", "An@12345");
        View view = section(main, DashboardFragment.class).getView();
        String shown = text(view, R.id.tv_filter_date);
        Dialog filter = openFilter(main);
        View form = filter.getWindow().getDecorView();

        // An end date before the start (both start at today) is refused with an alert, and so is a
        // start after the end; both dates stay at today.
        pick(filter, R.id.layout_end_date, today.minusDays(1));
        assertEquals("Ngày kết thúc phải lớn hơn ngày bắt đầu!", alertMessage());
        pick(filter, R.id.layout_start_date, today.plusDays(1));
        assertEquals("Ngày bắt đầu phải nhỏ hơn ngày kết thúc!", alertMessage());
        assertEquals(today.format(DAY), text(form, R.id.tv_start_date));
        assertEquals(today.format(DAY), text(form, R.id.tv_end_date));

        // A valid start date shows in the form, but cancel drops it: the fragment's label keeps
        // its range and a reopened filter starts again from today.
        pick(filter, R.id.layout_start_date, today.minusDays(3));
        assertEquals(today.minusDays(3).format(DAY), text(form, R.id.tv_start_date));
        filter.findViewById(R.id.img_cancel).performClick();
        assertFalse(filter.isShowing());
        assertEquals(shown, text(view, R.id.tv_filter_date));
        assertEquals(today.format(DAY), text(openFilter(main).getWindow().getDecorView(), R.id.tv_start_date));
    }

    private static Dialog openFilter(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.item_filter);
        // The cast fails at once if the latest dialog is not the filter.
        return (DashboardFilterDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a date row, sets the picker it opens to the day and presses OK. */
    private static void pick(Dialog filter, int row, LocalDate day) {
        filter.findViewById(row).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, hence the minus one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date listener and any alert it shows before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String alertMessage() {
        Dialog alert = ShadowDialog.getLatestDialog();
        return text(alert.getWindow().getDecorView(), android.R.id.message);
    }

    static String text(View root, int id) {
        // Fails with ClassCastException if the view at that id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void assertTotals(View view, long[] totals) {
        // Count, packed count and freight joined by spaces, freight grouped by the default locale;
        // for example totals 3, 1 and 45000 give "3 1 45,000 đ" where commas group digits.
        String want = totals[0] + " " + totals[1] + " " + String.format("%,d đ", totals[2]);
        Supplier<String> shown = () -> text(view, R.id.tvTotalOrder) + " " + text(view, R.id.tvTotalOrderWTS)
                + " " + text(view, R.id.tvTotalFreightAmount);
        // waitFor fails with an AssertionError on timeout; catching it lets assertEquals report
        // the expected and the shown strings.
        try {
            waitFor(() -> want.equals(shown.get()));
        } catch (AssertionError timedOut) {
            assertEquals(want, shown.get());
        }
    }

    /** Count, packed count and freight sum of taixe.an's seeded shipments packed fromDays..toDays ago. */
    private static long[] seedTotals(int fromDays, int toDays) {
        // seed.json is read from the classpath next to StubServer.
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        long[] totals = new long[3];
        // Only the first shop's shipments count, and of those only carriers 201 or 202 with days
        // inside the inclusive range; for range 1 to 2, shipments with days 1 and 2 count and
        // those with days 0 do not.
        for (JsonElement e : seed.getAsJsonArray("shops").get(0).getAsJsonObject().getAsJsonArray("shipments")) {
            JsonObject s = e.getAsJsonObject();
            int days = s.get("days").getAsInt();
            int carrier = s.get("carrier").getAsInt();
            if ((carrier == 201 || carrier == 202) && days >= fromDays && days <= toDays) {
                totals[0]++;
                totals[1] += s.get("status").getAsString().equals("packed") ? 1 : 0;
                totals[2] += s.get("freight").getAsLong();
            }
        }
        return totals;
    }

    @Test
    public void applyingTwiceInARowCountsTheRangeOnce() throws Exception {
        MainActivity main = openMain(0, "hoamai", "taixe.an", "An@12345");
        View view = section(main, DashboardFragment.class).getView();
        assertTotals(view, seedTotals(0, 0));
        Dialog filter = openFilter(main);
        pick(filter, R.id.layout_start_date, today.minusDays(2));
        pick(filter, R.id.layout_end_date, today.minusDays(1));
        filter.findViewById(R.id.img_ok).performClick();
        // The filter is applied twice in a row, the second time with the range the first left in
        // place.
        openFilter(main).findViewById(R.id.img_ok).performClick();
        // Waits until three successful responses to requests with limit=250 are logged, then
        // sleeps and idles so late answers reach the screen before the totals are checked; they
        // must equal one range's sum, not a doubled one.
        waitFor(() -> logged("<-- 200", "limit=250") == 3);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTotals(view, seedTotals(1, 2));
    }
}
