/*
 * Shows saved accounts in a RecyclerView, one row per AccountRealm with its name and email. The
 * row whose account id matches the user id stored in shared preferences gets a check icon. The
 * stored id is read once when the adapter is built, and each bind compares it with that row's
 * account.
 */
package com.dorvevia.saposhipper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.realm.AccountRealm;
import com.dorvevia.saposhipper.util.PreferenceUtils;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private List<AccountRealm> resultRealmAcc;
    private Context mContext;
    /**
     * Set only in the constructor, so a later change to the stored user id shows only after a new
     * adapter is created.
     */
    private String user_id = "";

    public AccountAdapter(Context context, List<AccountRealm> accountromRealm) {
        mContext = context;
        resultRealmAcc = accountromRealm;
        user_id = PreferenceUtils.getString(context, "com.dorvevia.saposhipper.sharepreference", "user_id", "");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.account_list_item, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_loading_item, parent, false);
            return new ViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            AccountRealm account = resultRealmAcc.get(position);
            ((ViewHolder) viewHolder).tvFullname.setText(account.getFullname());
            ((ViewHolder) viewHolder).tvEmail.setText(account.getEmail());
            // The account id is turned into a string so it can be compared with the stored
            // preference string; for example, id 42 shows the check only if the preference holds
            // "42".
            if (String.valueOf(account.getUserId()).equals(user_id)) {
                ((ViewHolder) viewHolder).imgCheck.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) viewHolder).imgCheck.setVisibility(View.GONE);
            }
            // Hides the divider on the final row, so with three accounts only positions 0 and 1
            // show it.
            if (position == getItemCount() - 1) {
                ((ViewHolder) viewHolder).viewAccount.setVisibility(View.GONE);
            } else {
                ((ViewHolder) viewHolder).viewAccount.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return resultRealmAcc == null ? 0 : resultRealmAcc.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding doesn't search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvFullname;
        public TextView tvEmail;
        public ImageView imgCheck;
        public View viewAccount;

        public ViewHolder(View v) {
            super(v);
            tvFullname = v.findViewById(R.id.tvFullname);
            tvEmail = v.findViewById(R.id.tvEmail);
            imgCheck = v.findViewById(R.id.imgCheck);
            viewAccount = v.findViewById(R.id.viewAccount);
        }
    }
}
