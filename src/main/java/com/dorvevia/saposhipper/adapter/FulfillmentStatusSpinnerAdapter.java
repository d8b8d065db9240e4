/*
 * Supplies the detail screen's status spinner with a status list built once in the constructor
 * from the fulfillment. Each status is shown as its localized name in the status color. The closed
 * spinner and its dropdown use the same row layout, so both look alike.
 */
package com.dorvevia.saposhipper.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.model.Fulfillment;

import java.util.ArrayList;
import java.util.List;

/**
 * Status choices for the detail screen's spinner. Items are status codes: the current status
 * first, then, only for a "fulfilled" fulfillment, "received" and "cancelling".
 */
public class FulfillmentStatusSpinnerAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> statuses = new ArrayList<>();
    /**
     * Passed to getNameForStatus so a status's name can depend on the status the fulfillment had
     * before cancellation.
     */
    private final String statusBeforeCancellation;

    public FulfillmentStatusSpinnerAdapter(Context context, Fulfillment fulfillment) {
        mContext = context;
        statusBeforeCancellation = fulfillment.getStatusBeforeCancellation();
        String status = fulfillment.getStatus();
        // A null status leaves the list empty, so the spinner shows no items.
        if (status != null) {
            statuses.add(status);
            if ("fulfilled".equals(status)) {
                statuses.add("received");
                statuses.add("cancelling");
            }
        }
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    @Override
    public String getItem(int position) {
        return statuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items have no ids of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates a row only when no old one is offered for reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_status, parent, false);
        }
        String status = getItem(position);
        TextView txtStatus = convertView.findViewById(R.id.txtStatus);
        int name = Fulfillment.getNameForStatus(status, statusBeforeCancellation);
        // When getNameForStatus returns 0, there is no name resource for the code, so the raw
        // status code is shown instead.
        txtStatus.setText(name != 0 ? mContext.getString(name) : status);
        txtStatus.setTextColor(ContextCompat.getColor(mContext, Fulfillment.getColorForStatus(status)));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
