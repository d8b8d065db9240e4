/*
 * Supplies a list adapter whose rows each show one Location's label, inflating a new location_item
 * row on every getView call.
 */
package com.dorvevia.saposhipper.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.model.Location;

import java.util.List;

public class LocationAdapter extends BaseAdapter {
    String[] result;
    Context context;
    private List<Location> items;
    /**
     * Static, so it holds the inflater from the context of the most recently constructed adapter.
     */
    private static LayoutInflater inflater = null;

    public LocationAdapter(List<Location> res, Context context) {
        this.context = context;
        items = res;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Location getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        // Inflated without a parent, so the root layout parameters from the XML are not applied
        // against the list.
        rowView = inflater.inflate(R.layout.location_item, null);

        holder.tvName = rowView.findViewById(R.id.txtName);

        Location item = getItem(position);
        // Only the label is shown; no other Location field is bound.
        holder.tvName.setText(item.getLabel());

        return rowView;
    }

    public class Holder {
        TextView tvName;
    }

}
