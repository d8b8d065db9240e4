/*
 * Lets the user pick a start and end date for a DashboardFilter and returns the result through a
 * callback when OK is tapped. onCreate wires the two date rows and the OK and cancel buttons to
 * onClick. Tapping a date row opens a DatePickerDialog seeded with that bound. Its tag records
 * which row opened it, so onDateSet knows which bound to change. A picked date is checked against
 * the other bound, stored in the dialog's own filter instance, and update() redraws both labels.
 */
package com.dorvevia.saposhipper.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.model.DashboardFilter;

import org.joda.time.DateTime;

public class DashboardFilterDialog extends Dialog implements View.OnClickListener {
    private TextView tvStartDate;
    private TextView tvEndDate;
    private DashboardFilter filter;
    private OnFilterApplyCallback callback;

    public DashboardFilterDialog(@NonNull Context context, DashboardFilter filter, OnFilterApplyCallback callback) {
        super(context);
        // Edits go to this instance built from the passed filter, so the caller sees new dates
        // only when OK hands it to the callback.
        this.filter = new DashboardFilter(filter);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dashboard_filter);

        tvStartDate = findViewById(R.id.tv_start_date);
        tvEndDate = findViewById(R.id.tv_end_date);

        View layoutStart = findViewById(R.id.layout_start_date);
        View layoutEnd = findViewById(R.id.layout_end_date);

        layoutStart.setOnClickListener(this);
        layoutEnd.setOnClickListener(this);

        findViewById(R.id.img_ok).setOnClickListener(this);
        findViewById(R.id.img_cancel).setOnClickListener(this);

        // Has to run after both TextViews are looked up, since it writes to them.
        update();
    }

    @Override
    public void onClick(View view) {
        // Stays null only in the default branch, which returns before the picker is built.
        DateTime initialValue = null;
        switch (view.getId()) {
            case R.id.img_ok:
                // The callback is optional; with null, OK just closes the dialog.
                if (callback != null) {
                    callback.onFilterApplied(filter);
                }
                dismiss();
                return;

            case R.id.img_cancel:
                dismiss();
                return;

            case R.id.layout_end_date:
                initialValue = filter.getEndDate();
                break;

            case R.id.layout_start_date:
                initialValue = filter.getStartDate();
                break;

            default:
                return;
        }

        // DatePickerDialog takes a 0-based month, so the Joda month is lowered by one when seeding
        // it.
        DatePickerDialog dateDialog = new DatePickerDialog(this.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Without the view id set as the tag below, the picked date is ignored.
                if (datePicker.getTag() == null || !(datePicker.getTag() instanceof Integer)) return;
                int id = (int)datePicker.getTag();
                // Adds one to turn the picker's 0-based month back into a Joda month (picker 2
                // becomes March), and starts the day at midnight.
                DateTime pickedDate = new DateTime(year, month+1, day, 0, 0, 0);
                if (id == R.id.layout_end_date) {
                    // Moves the end to 23:59:59 so the whole last day falls in range; picking the
                    // start's own day gives an end later than the start, which passes the check.
                    pickedDate = pickedDate.withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59);
                    if (pickedDate.isBefore(filter.getStartDate())) {
                        new AlertDialog.Builder(getContext())
                                .setTitle("Lỗi")
                                .setMessage("Ngày kết thúc phải lớn hơn ngày bắt đầu!")
                                .setPositiveButton("OK", null).show();
                        return;
                    }
                    filter.setEndDate(pickedDate);
                } else {
                    // A start on the end's own day at 00:00:00 is accepted when the end holds
                    // 23:59:59; a later day shows an error and keeps the old start.
                    if (pickedDate.isAfter(filter.getEndDate())) {
                        new AlertDialog.Builder(getContext())
                                .setTitle("Lỗi")
                                .setMessage("Ngày bắt đầu phải nhỏ hơn ngày kết thúc!")
                                .setPositiveButton("OK", null).show();
                        return;
                    }
                    filter.setStartDate(pickedDate);
                }
                update();
            }
        }, initialValue.getYear(), initialValue.getMonthOfYear()-1, initialValue.getDayOfMonth());
        // The tag must be set before show() so onDateSet can tell which bound is being edited.
        dateDialog.getDatePicker().setTag(view.getId());
        dateDialog.show();
    }

    private void update() {
        tvStartDate.setText(filter.getStartDate().toString("dd/MM/yyyy"));
        tvEndDate.setText(filter.getEndDate().toString("dd/MM/yyyy"));
    }

    public interface OnFilterApplyCallback {
        void onFilterApplied(DashboardFilter filter);
    }
}
