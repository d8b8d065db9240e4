/*
 * Builds the tabbed main screen from the STATUSES table: a dashboard page, one shipment list per
 * entry, then the account page. Page positions, titles and search-box visibility are all derived
 * from STATUSES.length, so adding a status only needs a new entry. The screen also sends the
 * device's details to the shop's notification endpoint when it starts and again whenever the push
 * token changes, using the session fields BaseActivity loaded. It saves the notification state the
 * server returns.
 */
package com.dorvevia.saposhipper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.fragment.AccountFragment;
import com.dorvevia.saposhipper.fragment.DashboardFragment;
import com.dorvevia.saposhipper.fragment.FulfillmentsFragment;
import com.dorvevia.saposhipper.model.Fulfillment;
import com.dorvevia.saposhipper.model.Mobile;
import com.dorvevia.saposhipper.model.MobileRespose;
import com.dorvevia.saposhipper.rest.ApiInterfaceNotification;
import com.dorvevia.saposhipper.rest.ResponseHandler;
import com.dorvevia.saposhipper.rest.RetrofitFactory;
import com.dorvevia.saposhipper.services.FirebaseInstanceIdService;
import com.dorvevia.saposhipper.util.PreferenceUtils;
import com.dorvevia.saposhipper.util.Utils;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Main screen: the dashboard, one shipment list per status (all of them first) sharing the search
 * box in the toolbar, and the account, as tabs. It registers this device for notifications.
 */
public class MainActivity extends BaseActivity {
    /**
     * Status of each shipment tab; null lists every status.
     */
    private static final String[] STATUSES = {null, "packed", "fulfilled", "received", "cancelling", "cancelled"};

    private EditText edtSearch;

    /**
     * Takes the new token from the local broadcast and registers the device again with it. It is
     * registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * screen.
     */
    private final BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            deviceToken = intent.getStringExtra(FirebaseInstanceIdService.TOKEN_KEY);
            postDeviceInfor();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        edtSearch = findViewById(R.id.edtSearch);

        final ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new SectionsAdapter());
        // With 6 statuses there are 8 pages and a limit of 7, so no page is ever destroyed and
        // each list keeps its state when the user switches tabs.
        viewPager.setOffscreenPageLimit(STATUSES.length + 1);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // With 6 statuses, positions 1 to 6 are the lists; 0 is the dashboard and 7 is the
            // account.
            @Override
            public void onPageSelected(int position) {
                // The search box serves only the shipment lists.
                edtSearch.setVisibility(position >= 1 && position <= STATUSES.length ? View.VISIBLE : View.GONE);
            }
        });
        // Page 0 is shown first and onPageSelected does not fire for the initial page, so the box
        // is hidden here.
        edtSearch.setVisibility(View.GONE);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);

        Bundle extras = getIntent().getExtras();
        // When opened from a push notification, names the shop that has a new shipment, using the
        // tenant name and falling back to the domain when the name is absent.
        if (extras != null && extras.getBoolean("BUNDLE_FROM_PUSHNOTIFICATION")) {
            String shop = extras.getString("BUNDLE_TENANT_NAME");
            if (shop == null) {
                shop = extras.getString("DOMAIN");
            }
            Utils.showDialog(this, getString(R.string.notification_new_shipment), "Cửa hàng " + shop + " có 1 đơn giao hàng mới");
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver,
                new IntentFilter(FirebaseInstanceIdService.TOKEN_REFRESH_ACTION));
        // Registers once at start; the receiver above repeats this only when the token changes
        // later.
        postDeviceInfor();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        super.onDestroy();
    }

    /**
     * Registers this device with its current token, keeping the notification state last confirmed
     * by the server (on at first), and saves the state the server answers.
     */
    private void postDeviceInfor() {
        Mobile mobile = new Mobile();
        mobile.setDeviceId(android_id);
        mobile.setDeviceToken(deviceToken);
        mobile.setVersion(myVersion);
        mobile.setDevice(deviceName);
        mobile.setActive(PreferenceUtils.getBoolean(this, "RECIEVED_NOTIFICATION", "STATUS_RECIEVED_NOTIFICATION", true));
        // The comma-joined carrier ids saved at sign-in go along as extra info.
        mobile.setExtraInfo(delivery_service_provider_id);
        // Built from the session's shop and token, so the call goes to the signed-in shop.
        ApiInterfaceNotification api = RetrofitFactory.build(domain, access_token).create(ApiInterfaceNotification.class);
        api.postDeviceInfor(mobile).enqueue(new ResponseHandler<MobileRespose>() {
            @Override
            public void onSuccess(Call<MobileRespose> call, MobileRespose respose) {
                PreferenceUtils.savePreference(MainActivity.this, "RECIEVED_NOTIFICATION", "STATUS_RECIEVED_NOTIFICATION", respose.getMobile().getActive());
            }

            // A failed call leaves the saved notification state as it was.
            @Override
            public void onFailed(Call<MobileRespose> call, @Nullable Throwable throwable, @Nullable ResponseBody errorBody, int responseCode) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_setting) {
            startActivity(new Intent(this, SettingActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class SectionsAdapter extends FragmentPagerAdapter {
        SectionsAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the dashboard, positions 1 to STATUSES.length map to STATUSES[position
            // - 1], and any later position is the account. For example, position 1 gives the list
            // with a null status (every status), and position 6 gives "cancelled".
            if (position == 0) {
                return DashboardFragment.newInstance();
            }
            if (position <= STATUSES.length) {
                return FulfillmentsFragment.getInstance(STATUSES[position - 1]);
            }
            return AccountFragment.newInstance();
        }

        @Override
        public int getCount() {
            // Two more pages than statuses: the dashboard and the account.
            return STATUSES.length + 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "Tổng quan";
            }
            if (position == 1) {
                return "Tất cả";
            }
            // The other status titles come from Fulfillment.getNameForStatus with no previous
            // status passed.
            if (position <= STATUSES.length) {
                // The cancelled list holds shipments cancelled before and after pick-up alike.
                return "cancelled".equals(STATUSES[position - 1]) ? "Đã hủy" : getString(Fulfillment.getNameForStatus(STATUSES[position - 1], null));
            }
            return "Tài khoản";
        }
    }
}
