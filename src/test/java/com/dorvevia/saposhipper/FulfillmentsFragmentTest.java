/*
 * Robolectric tests for the shipment lists that live as pages of the main screen's view pager,
 * driven against this test's HTTP server. Each test signs in and opens the main activity, then
 * finds a page by its pager tag, waits for its RecyclerView adapter to reach an exact row count,
 * and reads bound rows for their text. Scrolling to the last row makes the list fetch the next
 * page, and search text, pull-to-refresh, status tabs, no network, failed pages and replies after
 * the screen is destroyed are each checked this way. requests counts outgoing request lines in the
 * OkHttp log, so a test can tell how often a page was fetched.
 */
package com.dorvevia.saposhipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvevia.saposhipper.activity.FulfillmentDetailActivity;
import com.dorvevia.saposhipper.activity.MainActivity;
import com.dorvevia.saposhipper.adapter.FulfillmentsAdapter;
import com.dorvevia.saposhipper.fragment.FulfillmentsFragment;
import com.dorvevia.saposhipper.model.Fulfillment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collections;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Fixes the screen at 360 by 640 dp, so the layout manager binds the same rows on every run; the
 * tap coordinates and the view-holder waits below rely on that.
 */
@Config(qualifiers = "w360dp-h640dp")
public class FulfillmentsFragmentTest extends AppTestBase {

    /**
     * Every list test starts from this signed-in main screen on tab 0, with the driver account
     * used across the suite.
     */
    private static MainActivity openMain() {
        return DashboardFragmentTest.openMain(0, "hoamai", "taixe.an", "An@12345");
    }

    /**
     * "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its pages. If
     * the page has not been created yet, findFragmentByTag returns null and getView throws.
     */
    private static View page(MainActivity main, int tab) {
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView();
    }

    /**
     * Waits for an exact count rather than a minimum, so for example 20 means one full first page
     * and not a list still holding 40 rows from before a reload.
     */
    private static RecyclerView loaded(MainActivity main, int tab, int rows) {
        RecyclerView rv = page(main, tab).findViewById(R.id.recyclerViewShipment);
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    /**
     * Scrolling to the last row is what makes the list ask for another page; the wait then
     * requires the new total, for example 20 to 40 after page 2 arrives.
     */
    private static RecyclerView scrollToEnd(RecyclerView rv, int rows) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row is
     * scrolled into view first and the wait lasts until layout has bound it.
     */
    private static TextView cell(RecyclerView rv, int row, int id) {
        rv.scrollToPosition(row);
        waitFor(() -> rv.findViewHolderForAdapterPosition(row) != null);
        return rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private static String text(RecyclerView rv, int row, int id) {
        return cell(rv, row, id).getText().toString();
    }

    /** Requests of the all-statuses list for that page and search text sent to this test's server, from the app's own log. */
    private long requests(int page, String query) {
        // Matches the exact URL: limit 20, provider ids 201 and 202 joined by an encoded comma
        // (%2C), and the query as the client encodes it. Because the match is on the end of the
        // line, query "" only counts requests ending in "query=" and not the ones for "ha%20noi".
        String url = server.url() + "/admin/shipments.json?page=" + page + "&limit=20&delivery_service_provider_ids=201%2C202&query=" + query;
        // Lines starting with "--> " are OkHttp's logged request lines, so each sent request is
        // counted once and responses are not counted.
        return ShadowLog.getLogsForTag("OkHttp").stream().filter(l -> l.msg.startsWith("--> ") && l.msg.endsWith(url)).count();
    }

    @Test
    public void listShowsShipmentsAndTakesBackTheDetailResult() {
        MainActivity main = openMain();
        RecyclerView rv = loaded(main, 1, 20);
        assertEquals("HM00048", text(rv, 0, R.id.txtCode));
        assertEquals("Phan Thị Mai", text(rv, 0, R.id.txtCustomerName));
        assertEquals("66 Nguyễn Trãi", text(rv, 0, R.id.txtAddress));
        assertEquals("COD: 400,000 đ", text(rv, 0, R.id.txtCodAmount));
        assertEquals("Phí giao hàng: 30,000 đ", text(rv, 0, R.id.tvFreightAmount));
        assertEquals("ĐÃ HỦY - ĐÃ NHẬN LẠI HÀNG", text(rv, 0, R.id.txtStatus));
        // The cancelled row must also take the cancelled colour, not just the label.
        assertEquals(ContextCompat.getColor(main, R.color.fulfillment_cancelled), cell(rv, 0, R.id.txtStatus).getCurrentTextColor());
        assertEquals("ĐANG GIAO HÀNG", text(rv, 2, R.id.txtStatus));

        // A down and an up event 50 ms apart at x=20, halfway down row 2, make a tap on that row.
        // The detail screen is started for a result, which is why getNextStartedActivityForResult
        // is read.
        View row = rv.findViewHolderForAdapterPosition(2).itemView;
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, y, 0));
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FulfillmentDetailActivity.class.getName(), open.getComponent().getClassName());
        // POSITION 2 is the row that was tapped; it comes back in the result so that the list can
        // update that one row.
        assertEquals(5017, open.getIntExtra("SHIPMENT_ID", 0));
        assertEquals("fulfilled", open.getStringExtra("SHIPMENT_STATUS"));
        assertEquals(2, open.getIntExtra("POSITION", 0));

        FulfillmentDetailActivity detail = Robolectric.buildActivity(FulfillmentDetailActivity.class, open).setup().get();
        // Pausing image requests keeps image loading in the detail screen out of this test.
        Glide.with(detail).pauseRequests();
        Spinner spinner = detail.findViewById(R.id.spinner_status);
        // The detail screen offers three statuses for a shipment in the "fulfilled" state; index 1
        // is chosen below and must be confirmed in a NORMAL_TYPE SweetAlertDialog.
        waitFor(() -> spinner.getCount() == 3);
        spinner.setSelection(1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.NORMAL_TYPE);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Once the change is confirmed, the spinner settles on "received" and is disabled.
        waitFor(() -> "received".equals(spinner.getSelectedItem()) && !spinner.isEnabled());
        detail.onBackPressed();
        // Robolectric does not hand the result back by itself, so the detail activity's result
        // code and intent are passed to the main activity by hand.
        shadowOf(main).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // Only row 2's status changes; its code and the total of 20 stay the same, so the row was
        // updated in place and the list was not reloaded.
        waitFor(() -> "ĐÃ GIAO HÀNG".equals(text(rv, 2, R.id.txtStatus)));
        assertEquals("HM00017", text(rv, 2, R.id.txtCode));
        assertEquals(20, rv.getAdapter().getItemCount());
    }

    /**
     * The server returns 20, 20 and then 10 rows (20, 40, 50 in total), and the short third page
     * ends the paging.
     */
    @Test
    public void scrollingToTheEndLoadsPagesUntilAShortOne() {
        RecyclerView rv = loaded(openMain(), 1, 20);
        scrollToEnd(rv, 40);
        assertEquals("HM00007", text(rv, 27, R.id.txtCode));
        scrollToEnd(rv, 50);
        assertEquals("HM00016", text(rv, 49, R.id.txtCode));
        // Going back to the top and down to the end again must neither fetch page 3 a second time
        // nor ask for page 4.
        rv.scrollToPosition(0);
        scrollToEnd(rv, 50);
        assertEquals(1, requests(3, ""));
        assertEquals(0, requests(4, ""));
    }

    @Test
    public void searchRestartsFromTheFirstPageAndClearingRestoresTheList() {
        MainActivity main = openMain();
        RecyclerView rv = scrollToEnd(loaded(main, 1, 20), 40);
        EditText search = main.findViewById(R.id.edtSearch);
        search.setText("ha noi");
        // The space in the search text goes out encoded as %20.
        waitFor(() -> requests(1, "ha%20noi") == 1);
        // Waiting for exactly 20 proves that the 40-row list was replaced and not appended to
        // before page 2 of the search is loaded.
        scrollToEnd(loaded(main, 1, 20), 40);
        assertEquals(1, requests(2, "ha%20noi"));

        search.setText("doi can");
        // This query matches 6 rows, all at the same address, so paging stops after one short
        // page.
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        for (int i = 0; i < 6; i++) {
            assertEquals("5 Đội Cấn", text(rv, i, R.id.txtAddress));
        }
        search.setText("");
        loaded(main, 1, 20);
        assertEquals("HM00048", text(rv, 0, R.id.txtCode));
        assertEquals("HM00039", text(rv, 18, R.id.txtCode));
    }

    @Test
    public void pullToRefreshReloadsFromTheFirstPage() throws Exception {
        MainActivity main = openMain();
        RecyclerView rv = scrollToEnd(loaded(main, 1, 20), 40);
        SwipeRefreshLayout swipe = page(main, 1).findViewById(R.id.swipeRefreshLayoutShipment);
        // A real pull gesture is not simulated. Instead the private mListener field is read by
        // reflection and its callback is called, after setRefreshing(true) puts the layout in the
        // state a pull would leave.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        loaded(main, 1, 20);
        // Two requests for page 1 with no query: the first load and the refresh, which throws away
        // the 40 rows.
        assertEquals(2, requests(1, ""));
        assertEquals("HM00048", text(rv, 0, R.id.txtCode));
        // The fragment must switch the refresh indicator off once the reload is done.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aStatusTabShowsOnlyThatStatus() {
        MainActivity main = openMain();
        RecyclerView cancelling = loaded(main, 5, 4);
        for (int i = 0; i < 4; i++) {
            assertEquals("ĐANG HỦY", text(cancelling, i, R.id.txtStatus));
        }
        RecyclerView fulfilled = loaded(main, 3, 20);
        for (int i = 0; i < 20; i++) {
            assertEquals("ĐANG GIAO HÀNG", text(fulfilled, i, R.id.txtStatus));
        }
    }

    @Test
    public void offlineShowsTheConnectionErrorInsteadOfTheList() {
        Intent next = waitForStarted(signIn("hoamai", "taixe.an", "An@12345"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, ConnectivityManager.getActiveNetworkInfo returns null.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView error = page(main, 1).findViewById(R.id.txtError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(main.getString(R.string.error_connect), error.getText().toString());
        assertEquals(View.GONE, page(main, 1).findViewById(R.id.recyclerViewShipment).getVisibility());
        assertEquals(0, requests(1, ""));
    }

    @Test
    public void aNullEntryBindsAsTheLoadingRow() {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        FulfillmentsAdapter adapter = new FulfillmentsAdapter(Collections.<Fulfillment>singletonList(null), rv, rv.getContext());
        adapter.onBindViewHolder(adapter.onCreateViewHolder(rv, adapter.getItemViewType(0)), 0);
    }

    @Test
    public void aHostWithoutTheSearchBoxShowsTheFragment() {
        // Signing in first leaves a saved session for the fragment to read.
        waitForStarted(signIn("hoamai", "taixe.an", "An@12345"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FulfillmentsFragment.getInstance(null)).commitNow();
        // Lets the work the fragment posted to the main thread run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.recyclerViewShipment).getVisibility());
        assertEquals(0, requests(1, ""));
    }

    @Test
    public void onlyTheLastSearchTextFillsTheList() throws Exception {
        MainActivity main = openMain();
        RecyclerView rv = loaded(main, 1, 20);
        EditText search = main.findViewById(R.id.edtSearch);
        search.setText("d");
        search.setText("doi can");
        // The trailing " (" pins the query to the end of the URL in the response log line, so
        // "query=d (" cannot also match "query=doi%20can (".
        waitFor(() -> logged("<-- 200", "query=d (") + logged("<-- 200", "query=doi%20can (") == 2);
        Thread.sleep(300);
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
    }

    @Test
    public void aFailedPageStopsLoadingAndIsAskedForAgain() {
        RecyclerView rv = loaded(openMain(), 1, 20);
        // Points the API at a local address where the test expects the page 2 request to fail.
        System.setProperty("api.url", "http://127.0.0.1:9");
        rv.scrollToPosition(19);
        // Waits for the failed page 2 request to be logged and for the adapter to leave its
        // loading state, so that a later scroll can ask again.
        waitFor(() -> logged("--> GET http://127.0.0.1:9/admin/shipments.json?page=2&", "query=") == 1
                && !((FulfillmentsAdapter) rv.getAdapter()).isLoading());
        // Puts the test server back so that the retry succeeds.
        System.setProperty("api.url", server.url());
        // Scrolling back to the top and running the looper lets the next scroll to the end count
        // as a new request for page 2, which brings the list to 40.
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        scrollToEnd(rv, 40);
        assertEquals("HM00007", text(rv, 27, R.id.txtCode));
    }

    @Test
    public void anAnswerAfterLeavingTheScreenIsShownWithoutACrash() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                waitForStarted(signIn("hoamai", "taixe.an", "An@12345"))).setup();
        loaded(screen.get(), 1, 20);
        TextView error = page(screen.get(), 1).findViewById(R.id.txtError);
        ((EditText) screen.get().findViewById(R.id.edtSearch)).setText("khong co don nao");
        screen.pause().stop().destroy();
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(screen.get().getString(R.string.search_try_again), error.getText().toString());
    }
}
