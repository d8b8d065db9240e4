/*
 * Shows a cancelable, untitled dialog that lists the given locations through a LocationAdapter.
 * Tapping a row passes the Location at that position to the listener and then closes the dialog.
 * All setup happens in the constructor, so the list and listener must be ready before the dialog
 * is created.
 */
package com.dorvevia.saposhipper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.adapter.LocationAdapter;
import com.dorvevia.saposhipper.model.Location;

import java.util.List;

public class DialogLocation extends Dialog {
    private OnSelectDialogListener onSelectDialogListener;
    private ListView lvLocation;
    private TextView txtTitle;

    private List<Location> listLocation;
    private LocationAdapter locationAdapter;
    private Context mContext;

    public interface OnSelectDialogListener {
        void onSelect(Location object);
    }

    public DialogLocation(Context mContext, List<Location> listLocation, OnSelectDialogListener onSelectDialogListener) {
        super(mContext);
        // Has to come before setContentView for the no-title feature to apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_location);
        this.onSelectDialogListener = onSelectDialogListener;
        this.listLocation = listLocation;
        this.mContext = mContext;
        // Back presses and outside taps close the dialog without calling the listener.
        setCancelable(true);
        lvLocation = findViewById(R.id.lvLocation);
        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(this.mContext.getResources().getString(R.string.select_location));

        locationAdapter = new LocationAdapter(listLocation, mContext);
        lvLocation.setAdapter(locationAdapter);

        lvLocation.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the same list given to the adapter, so the row and the Location
            // match. The listener is called without a null check, so it has to be non-null.
            onSelectDialogListener.onSelect(listLocation.get(position));
            dismiss();
        });
    }

}
