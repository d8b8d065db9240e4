/*
 * Shows a splash screen and decides which screen comes next. onCreate reads a stored marker. When
 * the device is online, onResume either sends the user straight to login or, if the marker says an
 * account was set up, requests the delivery service providers with the saved credentials. The
 * success handler joins the ids of the providers linked to the saved user and stores them in
 * preferences and the Realm account record. It then routes to the main screen if any provider
 * matched and to login otherwise. All routes go through IntentLauncher, which waits on a
 * background thread before starting the next screen and finishing this one.
 */
package com.dorvevia.saposhipper.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.model.DeliveryServiceProvider;
import com.dorvevia.saposhipper.model.list.ListDeliveryServiceProviders;
import com.dorvevia.saposhipper.realm.AccountRealm;
import com.dorvevia.saposhipper.rest.ApiClient;
import com.dorvevia.saposhipper.rest.ApiInterfaceLogin;
import com.dorvevia.saposhipper.rest.ResponseHandler;
import com.dorvevia.saposhipper.util.PreferenceUtils;
import com.dorvevia.saposhipper.util.Utils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds that each IntentLauncher sleeps before navigating.
     */
    private static final int SPLASH_TIME = 1000;
    /**
     * Only the exact value "account" leads to the provider request; the empty default, or any
     * other value, sends the user to login.
     */
    private String checkoutVersion;
    String delivery_service_provider_id = "";
    String delivery_service_provider_name;
    /**
     * Replaced wholesale by the server's list in the success handler.
     */
    List<DeliveryServiceProvider> deliveries = new ArrayList<DeliveryServiceProvider>();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Draw an opaque status bar in the primary dark colour
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        super.onCreate(savedInstanceState);
        // Read in onCreate, so the value is set by the time onResume runs.
        this.checkoutVersion = PreferenceUtils.getString(this, "version", "checkout.version", "");
        setContentView(R.layout.activity_splash_screen_easy);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a connection only a snack bar is shown and no navigation starts; because this
        // check runs on every onResume, coming back to the screen tries again.
        if (Utils.checkInternetConnection(getApplicationContext())) {
            if (this.checkoutVersion.equals("account")) {
                getDeliveryServiceProvider();
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                Thread timerThread = new Thread(new SplashScreenActivity.IntentLauncher(intent));
                timerThread.start();
            }
        } else {
            Utils.showSnackBarSplashScreen(this, getResources().getString(R.string.err_connect));
        }


    }

    private void getDeliveryServiceProvider() {
        String access_token = PreferenceUtils.getString(this, "com.dorvevia.saposhipper.sharepreference", "access_token", "");
        String domain = PreferenceUtils.getString(this, "com.dorvevia.saposhipper.sharepreference", "domain", "");
        final String user_id = PreferenceUtils.getString(this, "com.dorvevia.saposhipper.sharepreference", "user_id", "");
        String tenant_id = PreferenceUtils.getString(this, "com.dorvevia.saposhipper.sharepreference", "tenant_id", "");
        // BASE_URL is a static field, so the URL built from the saved domain stays in place for
        // any later use of ApiClient as well.
        ApiClient.BASE_URL = "https://" + domain + ".store-admin.example/admin/";
        ApiInterfaceLogin apiInterface = ApiClient.buildClient().create(ApiInterfaceLogin.class);
        apiInterface.getDeliveryServiceProviders(access_token, tenant_id).enqueue(new ResponseHandler<ListDeliveryServiceProviders>() {
            @Override
            public void onSuccess(Call<ListDeliveryServiceProviders> call, ListDeliveryServiceProviders object) {
                SplashScreenActivity.this.deliveries = object.getDeliveryServiceProviders();
                boolean check = false;
                // A repeated check starts the list again rather than adding to the last one.
                delivery_service_provider_id = "";
                // Collect the ids of all providers linked to the logged-in account as a comma-separated list
                for (DeliveryServiceProvider delivery : deliveries) {
                    if (delivery.getReferenceAccountId() != null
                            && delivery.getReferenceAccountId().toString().equals(user_id)) {
                        check = true;
                        if (delivery_service_provider_id.equals("")) {
                            delivery_service_provider_id += delivery.getId();
                        } else {
                            delivery_service_provider_id += "," + delivery.getId();
                        }
                        delivery_service_provider_name = delivery.getName();
                    }
                }
                PreferenceUtils.savePreference(SplashScreenActivity.this, "com.dorvevia.saposhipper.sharepreference", "delivery_service_provider_id", delivery_service_provider_id);
                // When nothing matched, the name is still null, and the + "" turns it into the
                // text "null" before it is saved.
                PreferenceUtils.savePreference(SplashScreenActivity.this, "com.dorvevia.saposhipper.sharepreference", "delivery_service_provider_name", delivery_service_provider_name + "");
                if (check) {
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    // Integer.parseInt requires user_id to be a decimal number; an empty or
                    // non-numeric stored id throws NumberFormatException. The lookup, the updates
                    // and the save all happen inside the transaction opened just above.
                    AccountRealm user_db = realm.where(AccountRealm.class).equalTo("userId", Integer.parseInt(user_id)).findFirst();
                    user_db.setTime(System.currentTimeMillis());
                    user_db.setDelivery_service_provider_id(delivery_service_provider_id);
                    user_db.setDelivery_service_provider_name(delivery_service_provider_name);
                    realm.copyToRealmOrUpdate(user_db);
                    realm.commitTransaction();
                    realm.close();
                    // Keeps the marker at "account", so the next launch takes the provider request
                    // path again.
                    PreferenceUtils.savePreference(SplashScreenActivity.this, "version", "checkout.version", "account");
                    Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    Thread timerThread = new Thread(new SplashScreenActivity.IntentLauncher(intent));
                    timerThread.start();
                } else {
                    Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                    Thread timerThread = new Thread(new SplashScreenActivity.IntentLauncher(intent));
                    timerThread.start();
                }
            }

            @Override
            public void onFailed(Call<ListDeliveryServiceProviders> call, @Nullable Throwable throwable, @Nullable ResponseBody errorBody, int responseCode) {
                // Every failure, whatever the response code, falls back to login without showing
                // an error.
                Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                Thread timerThread = new Thread(new SplashScreenActivity.IntentLauncher(intent));
                timerThread.start();
            }
        });
    }

    /**
     * Runs on its own thread so the sleep does not block the UI; each route creates a separate
     * thread with its own intent.
     */
    private class IntentLauncher implements Runnable {
        private Intent _intent;

        public IntentLauncher(Intent intent) {
            _intent = intent;
        }

        public void run() {
            try {
                // An interruption cuts the wait short, and navigation goes ahead anyway.
                Thread.sleep(SPLASH_TIME);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // Once one launcher has finished the splash, or the user has left it, the others
            // launch nothing.
            if (SplashScreenActivity.this.isFinishing()) {
                return;
            }
            // finish() runs after the next screen starts, so the splash does not stay behind it on
            // the back stack. The fade animations are applied to that transition by
            // overridePendingTransition.
            _intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(_intent);
            SplashScreenActivity.this.finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

}
