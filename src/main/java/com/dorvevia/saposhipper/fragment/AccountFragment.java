/*
 * Shows the signed-in account's profile, lists every stored account so the user can switch to
 * another, and offers a change-password dialog from the options menu. Session values and the Realm
 * query of stored accounts come from BaseFragment's onCreate, so onCreateView can sort that list
 * and request the profile with the current user_id and access_token. Switching accounts rewrites
 * the shared preference keys and restarts MainActivity. A successful password change ends in
 * logout, which deletes the current account's Realm row, clears the preferences and opens the
 * login screen. Each network path sets the shared static ApiClient.BASE_URL before building its
 * interface.
 */
package com.dorvevia.saposhipper.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.activity.LoginActivity;
import com.dorvevia.saposhipper.activity.MainActivity;
import com.dorvevia.saposhipper.adapter.AccountAdapter;
import com.dorvevia.saposhipper.model.Account;
import com.dorvevia.saposhipper.model.AccountPassword;
import com.dorvevia.saposhipper.model.AccountResponse;
import com.dorvevia.saposhipper.model.ChangePasswordRequest;
import com.dorvevia.saposhipper.model.Password;
import com.dorvevia.saposhipper.model.PasswordSSO;
import com.dorvevia.saposhipper.realm.AccountRealm;
import com.dorvevia.saposhipper.rest.ApiClient;
import com.dorvevia.saposhipper.rest.ApiInterfaceLogin;
import com.dorvevia.saposhipper.support.RecyclerTouchListener;
import com.dorvevia.saposhipper.util.MaterialDialog;
import com.dorvevia.saposhipper.util.OverScrollView;
import com.dorvevia.saposhipper.util.PreferenceUtils;
import com.dorvevia.saposhipper.util.Utils;
import com.wang.avi.AVLoadingIndicatorView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountFragment extends BaseFragment implements View.OnClickListener {

    private OverScrollView layout_account;
    private RelativeLayout layout_loading;
    private AVLoadingIndicatorView progressBar;
    /**
     * txtError is hidden at the start of each profile request and shown only from that request's
     * onFailure.
     */
    private TextView txtAccountName, txtEmail, txtPhone, txtAddress, txtError;
    public ApiInterfaceLogin apiInterfaceLogin;
    /**
     * Profile from the last successful getAccountByID; it stays null until then, and while it is
     * null the change-password dialog takes the non-SSO branch.
     */
    private Account account;
    /**
     * Kept in a field so handleChangePasswordSuccess can dismiss it from inside a network
     * callback; each press of the change-password menu item replaces it with a new dialog.
     */
    private Dialog dialogChangePassword;
    /**
     * Plain list over the stored accounts, so the display order can be changed without reordering
     * the Realm query itself.
     */
    private List<AccountRealm> accountList;

    public AccountFragment() {
    }

    /**
     * The argument bundle is empty, and nothing in this class reads fragment arguments.
     */
    public static AccountFragment newInstance() {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment, and the change-password item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        View mShadowView = this.getActivity().findViewById(R.id.toolbar_shadow);
        // The shadow view belongs to the host activity's layout, not to this fragment's view, and
        // is hidden only on API 21 and lower.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            mShadowView.setVisibility(View.GONE);
        }
        RecyclerView mRecyclerViewCurrentUsers = view.findViewById(R.id.recyclerViewAccount);

        LinearLayout layout_list_acc = view.findViewById(R.id.layout_list_acc);
        LinearLayout layout_infor_acc = view.findViewById(R.id.layout_infor_acc);
        layout_loading = view.findViewById(R.id.layout_loading);
        layout_account = view.findViewById(R.id.layout_account);
        progressBar = view.findViewById(R.id.progressBar);

        txtAccountName = view.findViewById(R.id.txtAccountName);
        txtEmail = view.findViewById(R.id.txtEmail);
        txtPhone = view.findViewById(R.id.txtPhone);
        txtAddress = view.findViewById(R.id.txtAddress);
        txtError = view.findViewById(R.id.txtError);
        layout_list_acc.setOnClickListener(this);
        layout_infor_acc.setOnClickListener(this);

        // resultRealmAcc was filled in BaseFragment.onCreate, which runs before onCreateView.
        accountList = new ArrayList<>();
        for (int i = 0; i < resultRealmAcc.size(); i++) {
            accountList.add(resultRealmAcc.get(i));
        }
        // Moves the signed-in account to the top of the list. With users 5, 7 and 9 and user_id
        // "7", the match at i = 1 swaps positions 0 and 1, giving 7, 5, 9. The ids are compared as
        // text, because user_id is stored as a string.
        for(int i=0;i<accountList.size();i++){
            if(user_id.equals(String.valueOf(accountList.get(i).getUserId()))) {
                Collections.swap(accountList, 0, i);
            }

        }

        // The adapter gets the reordered list, so row positions in the click handler below index
        // the same accountList.
        AccountAdapter adapterAccount = new AccountAdapter(getActivity(), accountList);
        mRecyclerViewCurrentUsers.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewCurrentUsers.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewCurrentUsers.setAdapter(adapterAccount);
        mRecyclerViewCurrentUsers.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mRecyclerViewCurrentUsers, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

  final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                        // A tap on the row of the account already signed in does nothing. A tap on
                        // any other row asks for confirmation before switching.
                        if (!user_id.equals(accountList.get(position).getUserId()+"")) {
                            mMaterialDialog.setTitle(getResources().getString(R.string.alert))
                                    .setMessage(getResources().getString(R.string.confirm_change_account))
                                    .setCanceledOnTouchOutside(true)
                                    .setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMaterialDialog.dismiss();
                                            // All values are read from the tapped account. Numeric
                                            // ids and the provider fields are turned into text by
                                            // prefixing an empty string.
                                            String mDomain = accountList.get(position).getDomain();
                                            String mToken = accountList.get(position).getAccess_token();
                                            String mFullName =accountList.get(position).getFullname();
                                            String mEmail = accountList.get(position).getEmail();
                                            String mUserId =""+accountList.get(position).getUserId();
                                            String mTenantId = ""+accountList.get(position).getTenant_id();
                                            String mDeliveryServiceProviderId = ""+accountList.get(position).getDelivery_service_provider_id();
                                            String mDeliveryServiceProviderName = ""+accountList.get(position).getDelivery_service_provider_name();
                                            // Overwrites the session keys that
                                            // BaseFragment.onCreate reads, so the new MainActivity
                                            // and its fragments load the chosen account's token,
                                            // domain and ids.
                                            PreferenceUtils.savePreference(getActivity(), "com.dorvevia.saposhipper.sharepreference", "access_token", mToken);
                                            PreferenceUtils.savePreference(getActivity(), "com.dorvevia.saposhipper.sharepreference", "domain", mDomain);
                                            PreferenceUtils.savePreference(getActivity(), "com.dorvevia.saposhipper.sharepreference", "email", mEmail);
                                            PreferenceUtils.savePreference(getActivity(), "com.dorvevia.saposhipper.sharepreference", "full_name", mFullName);
                                            PreferenceUtils.savePreference(getActivity(), "com.dorvevia.saposhipper.sharepreference", "user_id", mUserId);
                                            PreferenceUtils.savePreference(getActivity(), "com.dorvevia.saposhipper.sharepreference", "tenant_id", mTenantId);
                                            PreferenceUtils.savePreference(getActivity(), "com.dorvevia.saposhipper.sharepreference", "delivery_service_provider_id", mDeliveryServiceProviderId);
                                            PreferenceUtils.savePreference(getActivity(), "com.dorvevia.saposhipper.sharepreference", "delivery_service_provider_name", mDeliveryServiceProviderName);
                                            // Starting a fresh MainActivity and finishing the
                                            // current one means no screen still holding the
                                            // previous account's values stays open.
                                            Intent mIntent = new Intent(getActivity(), MainActivity.class);
                                            startActivity(mIntent);
                                            getActivity().finish();
                                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                        }
                                    }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                }
                            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    mMaterialDialog.dismiss();
                                }
                            }).show();
                        }


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Uses the user_id read in BaseFragment.onCreate, which is the signed-in account.
        getAccountByID(user_id);
        return view;
    }

    //get account profile
    private void getAccountByID(String user_id) {
        // The white overlay covers the profile until initData hides it. A response with no body
        // is handled as a failure.
        layout_loading.setVisibility(View.VISIBLE);
        layout_loading.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        txtError.setVisibility(View.GONE);
        // The admin host is built from the saved domain. BASE_URL is shared static state that the
        // change-password paths also reassign, so it is set again here before each profile
        // request.
        ApiClient.BASE_URL = "https://" + domain + ".mysapogo.com/admin/";
        apiInterfaceLogin = ApiClient.getClient().create(ApiInterfaceLogin.class);
        // access_token is passed as the first argument to each admin API call in this class.
        apiInterfaceLogin.getAccountByID(access_token, user_id).enqueue(new Callback<AccountResponse>() {
            @Override
            public void onResponse(@NonNull Call<AccountResponse> call, @NonNull Response<AccountResponse> response) {
                if (response.body() != null) {
                    account = response.body().getAccount();
                    initData(account);
                } else {
                    // The synthetic Throwable carries the status code, for example "HTTP 404", so
                    // the failure log shows why the body was missing.
                    onFailure(call, new Throwable("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<AccountResponse> call, @NonNull Throwable t) {
                // The white loading overlay stays visible with the error text shown. Only the
                // spinner is hidden and the profile area is made invisible. Nothing retries until
                // onActivityResult receives result code 1000.
                Log.e("ContentValuesid", t.toString());
                txtError.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                layout_account.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Hides the loading overlay first, even when account is null; in that case the text views keep
     * their previous contents. TextUtils.isEmpty treats null and "" alike, so either one shows
     * "---" instead of the field.
     */
    private void initData(Account account) {
        layout_loading.setVisibility(View.GONE);
        if (account != null) {
            if (!TextUtils.isEmpty(account.getFullName())) {
                txtAccountName.setText(account.getFullName());
            } else txtAccountName.setText("---");

            if (!TextUtils.isEmpty(account.getEmail())) {
                txtEmail.setText(account.getEmail());
            } else txtEmail.setText("---");

            if (!TextUtils.isEmpty(account.getMobile())) {
                txtPhone.setText(account.getMobile());
            } else txtPhone.setText("---");

            if (!TextUtils.isEmpty(account.getAddress())) {
                txtAddress.setText(account.getAddress());
            } else txtAddress.setText("---");

        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode. Any result returned with code 1000
        // triggers a profile reload.
        switch (resultCode) {
            case 1000: {
                // profile changed elsewhere: reload it
                getAccountByID(user_id);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    /**
     * Clears the whole preference file, not only the token. All eight session keys that
     * BaseFragment reads are removed together.
     */
    private void deleteAccessToken() {
        getActivity().getSharedPreferences("com.dorvevia.saposhipper.sharepreference", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Signs out only the current account. Its Realm row is deleted, the session preferences are
     * cleared, the checkout version entry is removed through Utils, and the login screen opens
     * while this activity finishes. Other stored accounts stay in Realm.
     */
    private void logout() {
        // Read before deleteAccessToken runs; after the preferences are cleared this lookup would
        // return the empty default.
        String m_user_id = PreferenceUtils.getString(getActivity(), "com.dorvevia.saposhipper.sharepreference", "user_id", "");
        accountRealm = Realm.getInstance(getActivity());
        resultRealmAcc = accountRealm.where(AccountRealm.class).findAll();
        for (int i = 0; i < resultRealmAcc.size(); i++) {
            if (String.valueOf(resultRealmAcc.get(i).getUserId()).equals(m_user_id)) {
                // Realm only allows deleting a row inside a write transaction, so each matching
                // removal is wrapped in begin and commit.
                accountRealm.beginTransaction();
                resultRealmAcc.remove(i);
                accountRealm.commitTransaction();
            }
        }
        deleteAccessToken();
        Utils.removeCheckOut(getActivity(), "version", "checkout.version");
        Intent myIntent = new Intent(getActivity(), LoginActivity.class);
        Bundle b = new Bundle();
        // Tells LoginActivity that it was opened after a password change.
        b.putBoolean("CHANGE_PASSWORD", true);
        myIntent.putExtras(b);
        startActivity(myIntent);
        getActivity().finish();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_account, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The home button is reported as handled here, so it does nothing else from this fragment.
        if (id == android.R.id.home) {
            return true;
        } else if (id == R.id.action_change_password) {
            // A new dialog and new field references are made on each menu press. Any text typed
            // into an earlier dialog is not carried over.
            dialogChangePassword = new Dialog(getActivity());
            dialogChangePassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogChangePassword.setContentView(R.layout.dialog_change_password);
            if (dialogChangePassword.getWindow() != null) {
                dialogChangePassword.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationUpDown;
            }
            dialogChangePassword.setCancelable(true);
            final EditText edtPassword = dialogChangePassword.findViewById(R.id.edtPassword);
            final EditText edtNewPassword = dialogChangePassword.findViewById(R.id.edtNewPassword);
            final EditText edtConfirmNewPassword = dialogChangePassword.findViewById(R.id.edtConfirmNewPassword);
            final Button btnOkay = dialogChangePassword.findViewById(R.id.btnOkay);
            btnOkay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in a fixed order, and only the first failing one shows a message:
                    // all three fields filled, current password length, new password length, new
                    // password format, then confirmation match. All checks use trimmed text.
                    if (edtPassword.getText().toString().trim().length() > 0
                            && edtNewPassword.getText().toString().trim().length() > 0
                            && edtConfirmNewPassword.getText().toString().trim().length() > 0) {
                        // Lengths from 8 to 64 inclusive are accepted after trimming. For example,
                        // "  abc  " counts as 3 and shows the password_length message.
                        if (edtPassword.getText().toString().trim().length() >= 8 && edtPassword.getText().toString().trim().length() <= 64) {
                            if (edtNewPassword.getText().toString().trim().length() >= 8 && edtNewPassword.getText().toString().trim().length() <= 64) {
                                // For example, "abcd1234" fails this format check, while
                                // "abcd123!" passes and moves on to the match check.
                                if (!isValidPassword(edtNewPassword.getText().toString().trim())) {
                                    Utils.showDialog(getActivity(), getResources().getString(R.string.alert), getResources().getString(R.string.new_password_format));
                                } else if (!edtNewPassword.getText().toString().trim().equals(edtConfirmNewPassword.getText().toString().trim())) {
                                    Utils.showDialog(getActivity(), getResources().getString(R.string.alert), getResources().getString(R.string.password_not_match));
                                } else {
                                    if (edtNewPassword.getText().toString().trim().equals(edtConfirmNewPassword.getText().toString().trim())) {

                                        // SSO accounts change their password through the accounts
                                        // host, using the stored SSO session cookie. Other
                                        // accounts use the shop admin API with access_token, as
                                        // does any account whose profile has not loaded.
                                        if (account != null && account.getIsAccountSso()) {
                                            ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
                                            PasswordSSO passwordSSO = new PasswordSSO();
                                            passwordSSO.setNew_password(edtNewPassword.getText().toString().trim());
                                            passwordSSO.setCurrent_password(edtPassword.getText().toString().trim());
                                            changePasswordRequest.setPassword(passwordSSO);
                                            // The session value saved under SSO_SESSION is sent as
                                            // "SESSION=" followed by that value, with an empty
                                            // default when none was saved.
                                            String sessionSSO = PreferenceUtils.getString(getActivity(), "SSO_SESSION", "SSO_SESSION", "");
                                            // BASE_URL is left pointing at the accounts host after
                                            // this call. getAccountByID and the non-SSO branch
                                            // each set it again before their own requests.
                                            ApiClient.BASE_URL = "https://accounts.sapo.vn/";
                                            apiInterfaceLogin = ApiClient.buildClient().create(ApiInterfaceLogin.class);
                                            Call<Void> call = apiInterfaceLogin.changePasswordSSO("SESSION=" + sessionSSO, changePasswordRequest);
                                            call.enqueue(new Callback<Void>() {
                                                @Override
                                                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                                                    // Any HTTP reply, including error statuses, reaches
                                                    // onResponse. onFailure runs only when no response
                                                    // arrived, so status handling is left to
                                                    // handleChangePasswordSuccess.
                                                    int statusCode = response.code();
                                                    Log.e("statusCode", statusCode + "");
                                                    handleChangePasswordSuccess(statusCode);

                                                }

                                                @Override
                                                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                                                    // Log error here since request failed
                                                    Log.e("ContentValues", t.toString());
                                                    Utils.showDialog(getActivity(), getResources().getString(R.string.alert), getResources().getString(R.string.error_change_password));

                                                }
                                            });

                                        } else {
                                            //set Password
                                            Password password = new Password();
                                            // The new password is sent twice, as both the submit
                                            // and the new value; the current password goes in
                                            // setPassword.
                                            password.setSubmitPassword(edtNewPassword.getText().toString().trim());
                                            password.setPassword(edtPassword.getText().toString().trim());
                                            password.setNewPassword(edtNewPassword.getText().toString().trim());

                                            AccountPassword accountPassword = new AccountPassword();
                                            accountPassword.setPassword(password);

                                            // Targets the saved shop domain, like getAccountByID.
                                            // The change request is authorised by access_token
                                            // rather than by a session cookie.
                                            ApiClient.BASE_URL = "https://" + domain + ".mysapogo.com/admin/";
                                            apiInterfaceLogin = ApiClient.getClient().create(ApiInterfaceLogin.class);
                                            Call<Void> call = apiInterfaceLogin.changePassword(access_token, accountPassword);
                                            call.enqueue(new Callback<Void>() {
                                                @Override
                                                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                                                    int statusCode = response.code();
                                                    Log.e("statusCode", statusCode + "");
                                                    handleChangePasswordSuccess(statusCode);

                                                }

                                                @Override
                                                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                                                    // Log error here since request failed
                                                    Log.e("ContentValues", t.toString());
                                                    Utils.showDialog(getActivity(), getResources().getString(R.string.alert), getResources().getString(R.string.error_change_password));

                                                }
                                            });
                                        }
                                    } else {
                                        Utils.showDialog(getActivity(), getResources().getString(R.string.alert), getResources().getString(R.string.password_not_match));
                                    }
                                }

                            } else {
                                Utils.showDialog(getActivity(), getResources().getString(R.string.alert), getResources().getString(R.string.new_password_length));
                            }
                        } else {
                            Utils.showDialog(getActivity(), getResources().getString(R.string.alert), getResources().getString(R.string.password_length));
                        }


                    } else {
                        Utils.showDialog(getActivity(), getResources().getString(R.string.alert), getResources().getString(R.string.waring_input_login));
                    }

                }
            });
            dialogChangePassword.show();
        }
        // The change-password item also falls through to the superclass call rather than returning
        // true.
        return super.onOptionsItemSelected(item);
    }

    // valid: contains a letter, a digit and at least one character that is neither
    private boolean isValidPassword(String chars) {
        return !Pattern.matches("^[A-Za-z0-9]*", chars) && Pattern.matches(".*[a-zA-Z]+.*", chars) && Pattern.matches(".*[0-9]+.*", chars);
    }

    /**
     * Only status 200 counts as success; any other code, for example 204 or 401, shows the generic
     * change-password error.
     */
    private void handleChangePasswordSuccess(int statusCode) {
        if (statusCode == 200) {
            // The input dialog is closed before the success alert appears, so the two are never
            // shown together.
            dialogChangePassword.dismiss();
            final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                    .setContentText(getActivity().getResources().getString(R.string.change_passwor_relogin))
                    .setTitleText(getActivity().getResources().getString(R.string.success));
            // However the success alert is closed, logout runs, so the user has to sign in again.
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    logout();
                }
            });
            pDialog.show();
        } else {
            Utils.showDialog(getActivity(), getResources().getString(R.string.alert), getResources().getString(R.string.error_change_password));
        }
    }

}
