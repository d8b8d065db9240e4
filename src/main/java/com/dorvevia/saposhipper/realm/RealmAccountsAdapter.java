/*
 * Lists AccountRealm query results through the generic Realm adapter, adding nothing beyond fixing
 * its element type.
 */
package com.dorvevia.saposhipper.realm;

import android.content.Context;

import io.realm.RealmResults;

public class RealmAccountsAdapter extends RealmModelAdapter<AccountRealm> {

    public RealmAccountsAdapter(Context context, RealmResults<AccountRealm> realmResults, boolean automaticUpdate) {
        super(context, realmResults, automaticUpdate);
    }
}
