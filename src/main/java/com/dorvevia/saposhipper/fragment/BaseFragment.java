/*
 * Base for the app's fragments. When the fragment is created, it reads the saved session values
 * from shared preferences and queries every stored account from Realm. Subclasses use these public
 * fields in later lifecycle methods such as onCreateView. The Realm instance opened here is closed
 * when the fragment is destroyed.
 */
package com.dorvevia.saposhipper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.realm.AccountRealm;
import com.dorvevia.saposhipper.util.PreferenceUtils;
import com.dorvevia.saposhipper.util.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

public class BaseFragment extends Fragment {
    protected LayoutInflater inflater;

    /**
     * Each field is read in onCreate from the shared preference file with an empty-string default
     * for a missing key.
     */
    public String access_token, domain, email, full_name, user_id,
            tenant_id, delivery_service_provider_name, delivery_service_provider_id;
    public Realm accountRealm;
    /**
     * Results of a query over all AccountRealm rows from accountRealm.
     */
    public RealmResults<AccountRealm> resultRealmAcc;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A missing connection only shows a snackbar. Loading the preferences and the Realm query
        // still goes ahead.
        if (!Utils.checkInternetConnection(getActivity())) {
            Utils.showSnackBar(getActivity(), getResources().getString(R.string.err_connect));
        }

        access_token= PreferenceUtils.getString(getActivity(), "com.dorvevia.saposhipper.sharepreference", "access_token", "");
        domain =PreferenceUtils.getString(getActivity(), "com.dorvevia.saposhipper.sharepreference", "domain", "");
        email= PreferenceUtils.getString(getActivity(), "com.dorvevia.saposhipper.sharepreference", "email", "");
        full_name =PreferenceUtils.getString(getActivity(), "com.dorvevia.saposhipper.sharepreference", "full_name", "");
        user_id =PreferenceUtils.getString(getActivity(), "com.dorvevia.saposhipper.sharepreference", "user_id", "");

        tenant_id = PreferenceUtils.getString(getActivity(), "com.dorvevia.saposhipper.sharepreference", "tenant_id", "");

        delivery_service_provider_id = PreferenceUtils.getString(getActivity(), "com.dorvevia.saposhipper.sharepreference", "delivery_service_provider_id", "");

        delivery_service_provider_name = PreferenceUtils.getString(getActivity(), "com.dorvevia.saposhipper.sharepreference", "delivery_service_provider_name", "");
        // Opened in onCreate and closed in onDestroy, so resultRealmAcc can be read only between
        // those two calls.
        accountRealm = Realm.getDefaultInstance();
        resultRealmAcc = accountRealm.where(AccountRealm.class).findAll();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The Realm this fragment holds is released with it.
        accountRealm.close();
        super.onDestroy();
    }

}
