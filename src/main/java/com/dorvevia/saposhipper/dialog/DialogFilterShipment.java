/*
 * Builds an untitled dialog from the dialog_filter_shipment layout and sets its title text to the
 * select-location string resource. The constructor stores the selection listener and context, and
 * makes the dialog non-cancelable.
 */
package com.dorvevia.saposhipper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.model.Location;

import java.util.List;

public class DialogFilterShipment extends Dialog {

    private TextView txtTitle;
    private Context mContext;
    private OnSelectDialogListener onSelectDialogListener;

    public interface OnSelectDialogListener {
        void onSelect(Location object);
    }

    public DialogFilterShipment(Context mContext, List<Location> listLocation, OnSelectDialogListener onSelectDialogListener) {
        super(mContext);
        // Has to be called before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_filter_shipment);
        this.onSelectDialogListener = onSelectDialogListener;
        this.mContext = mContext;
        // With this set to false, back presses and outside taps don't close the dialog.
        setCancelable(false);
        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(this.mContext.getResources().getString(R.string.select_location));
    }

}
