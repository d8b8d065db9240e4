/*
 * Runs sign-in as a chain of asynchronous calls. loginSSO (only for the SSO button) yields a shop
 * and a login token; login trades credentials or that token for an access token; getProfile reads
 * the user and stores the session; getDeliveryServiceProviders decides whether the main screen may
 * open. Each step starts the next from its success callback and passes state through the domain,
 * access_token and profile fields, so the steps must run in this order. The progress dialog shown
 * in onClick stays up until the chain ends, either in showError on any failure or after the
 * carrier check.
 */
package com.dorvevia.saposhipper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.model.DeliveryServiceProvider;
import com.dorvevia.saposhipper.model.Login;
import com.dorvevia.saposhipper.model.LoginResponse;
import com.dorvevia.saposhipper.model.LoginSS0Response;
import com.dorvevia.saposhipper.model.Profile;
import com.dorvevia.saposhipper.model.list.ListDeliveryServiceProviders;
import com.dorvevia.saposhipper.realm.AccountRealm;
import com.dorvevia.saposhipper.rest.ApiClient;
import com.dorvevia.saposhipper.rest.ApiInterfaceLogin;
import com.dorvevia.saposhipper.rest.ResponseHandler;
import com.dorvevia.saposhipper.util.DialogUtils;
import com.dorvevia.saposhipper.util.PreferenceUtils;
import com.dorvevia.saposhipper.util.Utils;
import com.dorvevia.saposhipper.util.WebViewSSOHelper;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in screen. The shop route signs in on the shop's admin host with user and password; the SSO
 * route signs in on the accounts host and hands its login token to the shop. Both then store the
 * session and the account and open the main screen when a carrier is linked to the user.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Same preference file that BaseActivity reads the session from, so values saved here become
     * the next screens' session.
     */
    private static final String PREF = "com.dorvevia.saposhipper.sharepreference";

    private EditText edtDomain, edtUsername, edtPassword;
    private SweetAlertDialog progressDialog;
    /**
     * Set in login's success callback and read by the later steps, so they hold valid values only
     * after that callback has run.
     */
    private String domain, access_token;
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtDomain = findViewById(R.id.edtDomain);
        edtUsername = findViewById(R.id.edtUsername);
        edtPassword = findViewById(R.id.edtPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.btnLoginSSO).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String shop = edtDomain.getText().toString().trim();
        String username = edtUsername.getText().toString().trim();
        String password = edtPassword.getText().toString().trim();
        boolean sso = v.getId() == R.id.btnLoginSSO;
        // The SSO route finds the shop itself, so it needs no shop name.
        if ((!sso && shop.length() == 0) || username.length() == 0 || password.length() == 0) {
            Utils.showDialog(this, getString(R.string.alert), getString(R.string.waring_input_login));
            return;
        }
        // Kept in a field so whichever callback ends the chain, success or failure, can dismiss
        // it.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Đang đăng nhập...");
        progressDialog.show();
        if (sso) {
            loginSSO(username, password);
        } else {
            Login login = new Login();
            login.setUsername(username);
            login.setPassword(password);
            login(shop, login);
        }
    }

    private void loginSSO(String username, String password) {
        Map<String, String> fields = new HashMap<>();
        fields.put("username", username);
        fields.put("password", password);
        // ApiClient.BASE_URL is static and is read when a client is built, so it must be set
        // before buildClient; login later points it at the shop's host.
        ApiClient.BASE_URL = "https://accounts.sapo.vn/";
        ApiClient.buildClient().create(ApiInterfaceLogin.class).loginSSO(fields).enqueue(new Callback<LoginSS0Response>() {
            @Override
            public void onResponse(@NonNull Call<LoginSS0Response> call, @NonNull Response<LoginSS0Response> response) {
                // Both a Set-Cookie header and a redirect into the authenticated area are
                // required; without either, the attempt is treated as refused.
                String cookie = response.headers().get("Set-Cookie");
                if (!response.isSuccessful() || response.body() == null || cookie == null
                        || !response.body().getRedirectUrl().startsWith(WebViewSSOHelper.URL_AUTHENED)) {
                    showError(response.errorBody());
                    return;
                }
                String session = WebViewSSOHelper.getSessionCookie(cookie);
                if (session != null) {
                    // Trims the cookie and drops the SESSION_KEY prefix, so only the cookie's
                    // value is stored under "SSO_SESSION".
                    session = session.trim().substring(WebViewSSOHelper.SESSION_KEY.length());
                    PreferenceUtils.savePreference(LoginActivity.this, "SSO_SESSION", "SSO_SESSION", session);
                }
                // Data parsed from the redirect URL supplies the shop's domain and the login
                // token, which replaces user and password in the shop sign-in.
                HashMap<String, String> data = WebViewSSOHelper.convertUrlToData(response.body().getRedirectUrl());
                Login login = new Login();
                login.setLoginToken(data.get(WebViewSSOHelper.LOGIN_TOKEN_KEY));
                login(data.get(WebViewSSOHelper.DOMAIN_KEY), login);
            }

            @Override
            public void onFailure(@NonNull Call<LoginSS0Response> call, @NonNull Throwable t) {
                // A null body makes showError fall back to the connection error.
                showError(null);
            }
        });
    }

    private void login(final String shop, Login login) {
        // Points the shared client at the chosen shop's admin host; this must happen before
        // getClient below builds the client.
        ApiClient.BASE_URL = "https://" + shop + ".mysapogo.com/admin/";
        // This api instance is passed on to getProfile and getDeliveryServiceProviders, so those
        // calls go to the same shop host.
        final ApiInterfaceLogin api = ApiClient.getClient().create(ApiInterfaceLogin.class);
        api.getLoginResponse(login).enqueue(new ResponseHandler<LoginResponse>() {
            @Override
            public void onSuccess(Call<LoginResponse> call, LoginResponse body) {
                domain = shop;
                access_token = body.getAccessToken();
                // getProfile reads access_token from the field just set, so the assignment must
                // come first.
                getProfile(api);
            }

            @Override
            public void onFailed(Call<LoginResponse> call, @Nullable Throwable throwable, @Nullable ResponseBody errorBody, int responseCode) {
                showError(errorBody);
            }
        });
    }

    private void getProfile(final ApiInterfaceLogin api) {
        api.getProfile(access_token).enqueue(new ResponseHandler<Profile>() {
            @Override
            public void onSuccess(Call<Profile> call, Profile body) {
                profile = body;
                // Saved before the carrier check, so the session stays in preferences even when
                // that check later keeps the user on this screen.
                PreferenceUtils.savePreference(LoginActivity.this, PREF, "access_token", access_token);
                PreferenceUtils.savePreference(LoginActivity.this, PREF, "domain", domain);
                PreferenceUtils.savePreference(LoginActivity.this, PREF, "email", profile.getEmail());
                PreferenceUtils.savePreference(LoginActivity.this, PREF, "full_name", profile.getFullName());
                PreferenceUtils.savePreference(LoginActivity.this, PREF, "user_id", String.valueOf(profile.getId()));
                PreferenceUtils.savePreference(LoginActivity.this, PREF, "tenant_id", String.valueOf(profile.getTenantId()));
                // Stores the account now with no carrier; the carrier check overwrites the same
                // record with the ids and name when it finds some.
                saveAccount("", "");
                getDeliveryServiceProviders(api);
            }

            @Override
            public void onFailed(Call<Profile> call, @Nullable Throwable throwable, @Nullable ResponseBody errorBody, int responseCode) {
                showError(errorBody);
            }
        });
    }

    /**
     * The same check as the launch screen: the carriers whose reference account is this user are
     * saved, joined by commas, and the main screen opens; with none the user is told and stays.
     */
    private void getDeliveryServiceProviders(ApiInterfaceLogin api) {
        api.getDeliveryServiceProviders(access_token, String.valueOf(profile.getTenantId())).enqueue(new ResponseHandler<ListDeliveryServiceProviders>() {
            @Override
            public void onSuccess(Call<ListDeliveryServiceProviders> call, ListDeliveryServiceProviders body) {
                String ids = "";
                String name = "";
                for (DeliveryServiceProvider delivery : body.getDeliveryServiceProviders()) {
                    // Only carriers whose reference account is this user count. For example, if
                    // carriers 12 and 40 match in that order, ids becomes "12,40" and name holds
                    // the name of carrier 40, the last match.
                    if (profile.getId().equals(delivery.getReferenceAccountId())) {
                        ids += (ids.length() == 0 ? "" : ",") + delivery.getId();
                        name = delivery.getName();
                    }
                }
                // Dismissed before either outcome, because both end the chain.
                progressDialog.dismiss();
                if (ids.length() == 0) {
                    Utils.showDialog(LoginActivity.this, getString(R.string.alert), getString(R.string.account_no_delivery_service_provider));
                    return;
                }
                PreferenceUtils.savePreference(LoginActivity.this, PREF, "delivery_service_provider_id", ids);
                PreferenceUtils.savePreference(LoginActivity.this, PREF, "delivery_service_provider_name", name);
                saveAccount(ids, name);
                PreferenceUtils.savePreference(LoginActivity.this, "version", "checkout.version", "account");
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing removes the sign-in screen from the back stack, so Back on the main
                // screen does not return here.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onFailed(Call<ListDeliveryServiceProviders> call, @Nullable Throwable throwable, @Nullable ResponseBody errorBody, int responseCode) {
                showError(errorBody);
            }
        });
    }

    /**
     * Stores the signed-in account, keyed by user id, so signing in again updates it.
     */
    private void saveAccount(String deliveryServiceProviderIds, String deliveryServiceProviderName) {
        AccountRealm account = new AccountRealm();
        account.setUserId(profile.getId());
        account.setDomain(domain);
        account.setAccess_token(access_token);
        account.setEmail(profile.getEmail());
        account.setFullname(profile.getFullName());
        account.setTenant_id(String.valueOf(profile.getTenantId()));
        account.setAddress(profile.getAddress());
        // Epoch milliseconds of this save, rewritten at every sign-in.
        account.setTime(System.currentTimeMillis());
        account.setDelivery_service_provider_id(deliveryServiceProviderIds);
        account.setDelivery_service_provider_name(deliveryServiceProviderName);
        // Written in a single transaction on the default Realm; copyToRealmOrUpdate replaces a
        // stored record with the same primary key instead of adding another.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(account);
        realm.commitTransaction();
    }

    /**
     * Shows the server's refusal, or the connection error when there is none to read.
     */
    private void showError(@Nullable ResponseBody errorBody) {
        // Every failure path in the chain ends here, so this is where the progress dialog closes
        // on error.
        progressDialog.dismiss();
        if (!DialogUtils.showDialogError(this, errorBody)) {
            Utils.showDialog(this, getString(R.string.alert), getString(R.string.err_connect));
        }
    }
}
