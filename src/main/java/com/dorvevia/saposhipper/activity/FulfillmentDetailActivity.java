/*
 * Shows one shipment's details, fetched by the id passed in the intent extras, and lets the user
 * change its status, open maps, call the recipient and start or stop periodic tracking. onCreate
 * reads the extras, getControl binds views and builds the API client, and getFulfillment loads the
 * record. That load then starts getVariants, which fetches line-item images, and initData, which
 * fills the views and the status spinner. A spinner change opens a confirmation dialog, then a
 * receive or cancel request; success reloads the record, and failure puts the spinner back on the
 * current status. Back navigation returns the record and a changed-status flag to the caller.
 */
package com.dorvevia.saposhipper.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.adapter.FulfillmentLineItemAdapter;
import com.dorvevia.saposhipper.adapter.FulfillmentStatusSpinnerAdapter;
import com.dorvevia.saposhipper.model.CustomerByOrder;
import com.dorvevia.saposhipper.model.Fulfillment;
import com.dorvevia.saposhipper.model.FulfillmentLineItem;
import com.dorvevia.saposhipper.model.Shipment;
import com.dorvevia.saposhipper.model.ShippingAddress;
import com.dorvevia.saposhipper.model.Variant;
import com.dorvevia.saposhipper.model.list.ListVariant;
import com.dorvevia.saposhipper.model.response.FulfillmentResponse;
import com.dorvevia.saposhipper.rest.ApiClient;
import com.dorvevia.saposhipper.rest.ApiInterfaceShipment;
import com.dorvevia.saposhipper.services.TrackShipService;
import com.dorvevia.saposhipper.util.DialogUtils;
import com.dorvevia.saposhipper.util.Utils;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the phone row, the map button and the track and untrack
 * buttons all share the single onClick switch below.
 */
public class FulfillmentDetailActivity extends BaseActivity implements View.OnClickListener {

    private ListView lvProduct;
    private FulfillmentLineItemAdapter fufillmentLineItemAdapter;
    /**
     * Shared with the line-item adapter; getVariants writes image paths into these same objects
     * before the adapter is built.
     */
    private List<FulfillmentLineItem> fulfillmentLineItems;
    private TextView tvCodAmount, tvFreightAmount, tvShipOn, tvCustomerName, tvPhone, tvEmail, tvShippingAdd,
            tvDistrict, tvCity, tvNote, tvServiceName;
    private ImageView imgPhone;

    private Fulfillment.SimpleOrder order;
    private CustomerByOrder customer;
    private CardView cardViewVariant;
    private Fulfillment fulfillment;
    /**
     * Both default to 0 when the extras lack them; position is not used here and is only handed
     * back in onBackPressed.
     */
    private int fulfillmentId, position;
    private ApiInterfaceShipment apiClient;
    private RelativeLayout layout_loading;
    private FloatingActionButton fabMap;
    private Spinner spinnerStatus;
    private boolean checkChangeStatus = false;
    private String orgStatus = "";

    // declare intent to start service by alarm
    private Intent mIntent;
    /**
     * Both are assigned only by alarmGetService; the untrack button rebuilds its own matching
     * pending intent instead of reading them.
     */
    private AlarmManager alarm;
    private PendingIntent pending;

    /**
     * Sizes a ListView tall enough for every row so it does not scroll inside its parent. Each row
     * is measured with the list's current width as an upper bound and unbounded height, the
     * heights are summed, and the dividers are added. For example, 3 rows of 100 px, a divider of
     * 2 px and no padding give 300 + 2 × 2 = 304 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // The cast requires a FulfillmentLineItemAdapter; any other adapter type throws
        // ClassCastException, while a null adapter leaves the size unchanged.
        FulfillmentLineItemAdapter adapter = (FulfillmentLineItemAdapter) listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
        int size = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a fresh row for each
            // index, so rows are never shared between measurements.
            View listItem = adapter.getView(i, null, listView);
            if (listItem != null) {
                // Gives the new row layout params before measure, because a row that is not yet
                // attached has none to read.
                listItem.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                listItem.measure(size, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider fewer than the number of rows, hence count − 1.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fulfillment_detail);

        // A placeholder with an empty Shipment lets onClick and onBackPressed work before the
        // network load finishes; until then the shipping address is null, so the phone and map
        // handlers return early.
        fulfillment = new Fulfillment();
        fulfillment.setShipment(new Shipment());

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // Bundle.getInt yields 0 for a missing key, and getString yields null, which skips the
            // status comparison in getFulfillment.
            fulfillmentId = mBundle.getInt("SHIPMENT_ID");
            position = mBundle.getInt("POSITION");
            orgStatus = mBundle.getString("SHIPMENT_STATUS");
        }
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getControl must run first because getFulfillment uses layout_loading, fabMap,
        // cardViewVariant and apiClient, which it assigns.
        getControl();
        getFulfillment();
    }

    private void getFulfillment() {
        // The map button and the line-item card stay hidden until the data arrives; initData and
        // getVariants show them again.
        layout_loading.setVisibility(View.VISIBLE);
        fabMap.setVisibility(View.GONE);
        cardViewVariant.setVisibility(View.INVISIBLE);
        apiClient.getFulfillment(access_token, fulfillmentId).enqueue(new Callback<FulfillmentResponse>() {
            @Override
            public void onResponse(@NonNull final Call<FulfillmentResponse> call, @NonNull Response<FulfillmentResponse> response) {
                // A response with no body, for example a non-2xx status, changes nothing here, so
                // the loading overlay set above stays visible.
                if (response.body() != null) {
                    fulfillment = response.body().getFulfillment();
                    setTitle(fulfillment.getShipment().getTrackingCode());
                    fulfillmentLineItems = fulfillment.getFulfillment_line_items();
                    order = fulfillment.getOrder();
                    customer = fulfillment.getCustomer();
                    // The flag becomes true once the fetched status differs from the one passed in
                    // by the caller, and it is returned as CHANGE_STT.
                    if (orgStatus != null && !orgStatus.equals(fulfillment.getStatus())) {
                        checkChangeStatus = true;
                    }
                    // getVariants is asynchronous, so initData fills the text fields right away
                    // and the line items appear later when the variant call returns.
                    getVariants(fulfillmentLineItems);
                    initData();
                }
            }

            @Override
            public void onFailure(@NonNull Call<FulfillmentResponse> call, @NonNull Throwable t) {
                layout_loading.setVisibility(View.GONE);
                DialogUtils.showDialogErr(FulfillmentDetailActivity.this, null, getString(R.string.error_connect));
            }
        });
    }

    /**
     * Builds a comma-separated variant id list by walking the items from last to first, adding a
     * comma after every id except the one at index 0. For example, items with ids 5, 7 and 9
     * produce "9,7,5". Items without a variant id add nothing.
     */
    private void getVariants(List<FulfillmentLineItem> fulfillmentLineItems) {
        String variantIds = "";

        for (int index = fulfillmentLineItems.size() - 1; index >= 0; index--) {
            if (fulfillmentLineItems.get(index).getVariantId() != null) {
                variantIds = variantIds + fulfillmentLineItems.get(index).getVariantId().intValue() + (index == 0 ? "" : ",");
            }
        }

        // The success, null-body and failure branches all build the same adapter and show the
        // card; only a body with variants adds image paths first.
        apiClient.getVariantsByID(access_token, variantIds).enqueue(new Callback<ListVariant>() {
            @Override
            public void onResponse(@NonNull Call<ListVariant> call, @NonNull Response<ListVariant> response) {
                if (response.body() != null) {
                    List<Variant> variantList = response.body().getListVariant();
                    // Compares every line item with every returned variant. Each item whose
                    // variant id equals a variant's id takes that variant's full image path, and
                    // an unmatched item keeps the path it already had.
                    for (int i = 0; i < fulfillmentLineItems.size(); i++) {
                        for (int j = 0; j < variantList.size(); j++) {
                            if (fulfillmentLineItems.get(i).getVariantId() != null
                                    && fulfillmentLineItems.get(i).getVariantId().intValue() == variantList.get(j).getId()) {
                                fulfillmentLineItems.get(i).setImage_path(variantList.get(j).getImage_full_path());
                            }
                        }
                    }
                    fufillmentLineItemAdapter = new FulfillmentLineItemAdapter(FulfillmentDetailActivity.this, fulfillmentLineItems);
                    lvProduct.setAdapter(fufillmentLineItemAdapter);
                    // Called after setAdapter because the height is computed from the adapter's
                    // rows.
                    setListViewHeightBasedOnChildren(lvProduct);
                    cardViewVariant.setVisibility(View.VISIBLE);
                } else {
                    fufillmentLineItemAdapter = new FulfillmentLineItemAdapter(FulfillmentDetailActivity.this, fulfillmentLineItems);
                    lvProduct.setAdapter(fufillmentLineItemAdapter);
                    setListViewHeightBasedOnChildren(lvProduct);
                    cardViewVariant.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ListVariant> call, @NonNull Throwable t) {
                fufillmentLineItemAdapter = new FulfillmentLineItemAdapter(FulfillmentDetailActivity.this, fulfillmentLineItems);
                lvProduct.setAdapter(fufillmentLineItemAdapter);
                setListViewHeightBasedOnChildren(lvProduct);
                cardViewVariant.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Wires the status spinner and fills every detail view from fulfillment, order and customer;
     * it runs on each successful load, so each reload also gets a new spinner adapter.
     */
    private void initData() {
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                final Adapter adapter = parent.getAdapter();
                // Picking the status the shipment already has opens no dialog. This also covers
                // the reselection made by resetFulfillmentStatusAdapterPostion, which fires this
                // listener again.
                if (adapter.getItem(position).equals(fulfillment.getStatus()))
                    return;
                final SweetAlertDialog dlg = new SweetAlertDialog(FulfillmentDetailActivity.this, SweetAlertDialog.NORMAL_TYPE);
                dlg.setCancelText("Hủy").setConfirmText("OK").setTitleText("Xác nhận").
                        setContentText("Bạn muốn đổi trạng thái đơn giao hàng thành "
                                + getString(Fulfillment.getNameForStatus((String) adapter.getItem(position),
                                fulfillment.getStatusBeforeCancellation())) + "?")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();
                                // Only "received" and "cancelling" trigger a request; confirming
                                // any other item does nothing, and the spinner stays on that item.
                                switch ((String) adapter.getItem(position)) {
                                    case "received":
                                        receiveFulfillment();
                                        break;
                                    case "cancelling":
                                        cancelFulfillment();
                                        break;
                                }
                            }
                        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Cancelling the dialog moves the spinner back to the shipment's real
                        // status.
                        resetFulfillmentStatusAdapterPostion();
                        sweetAlertDialog.dismiss();
                    }
                }).show();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        FulfillmentStatusSpinnerAdapter fulfillmentStatusSpinnerAdapter = new FulfillmentStatusSpinnerAdapter(this,
                fulfillment);
        spinnerStatus.setAdapter(fulfillmentStatusSpinnerAdapter);
        // The status can only be changed while the shipment is "fulfilled"; in every other state
        // the spinner is disabled.
        boolean enable = "fulfilled".equals(fulfillment.getStatus());
        spinnerStatus.setEnabled(enable);

        layout_loading.setVisibility(View.GONE);
        fabMap.setVisibility(View.VISIBLE);

        setTitle(fulfillment.getShipment().getTrackingCode());
        tvNote.setText(fulfillment.getShipment().getNote());
        tvServiceName.setText(fulfillment.getShipment().getServiceName());
        tvCodAmount.setText(Utils.convertToVND(this, fulfillment.getShipment().getCodAmount()));
        tvFreightAmount.setText(Utils.convertToVND(this, fulfillment.getShipment().getFreightAmount()));

        // Shown only when both bounds exist, as "dd/MM/yyyy, HH:mm - HH:mm". The date and start
        // time come from the minimum, and the end time from the maximum.
        if (order.getShipOnMin() != null && order.getShipOnMax() != null) {
            String shipOn = Utils.convertISODateString(order.getShipOnMin(), "dd/MM/yyyy") + ", "
                    + Utils.convertISODateString(order.getShipOnMin(), "HH:mm") + " - "
                    + Utils.convertISODateString(order.getShipOnMax(), "HH:mm");
            tvShipOn.setText(shipOn);
        }
        // customer is dereferenced without a null check, so the response is expected to always
        // carry one.
        if (customer.getName() != null) {
            tvCustomerName.setText(customer.getName());
        }

        if (fulfillment.getShipment().getShippingAddress() != null) {
            ShippingAddress shippingAddress = fulfillment.getShipment().getShippingAddress();
            // The phone and email from the shipping address take priority; the customer's values
            // are used only when the address lacks them.
            if (shippingAddress.getPhoneNumber() != null) {
                tvPhone.setText(shippingAddress.getPhoneNumber());
            } else if (customer.getPhoneNumber() != null) {
                tvPhone.setText(customer.getPhoneNumber());
            }
            if (shippingAddress.getEmail() != null) {
                tvEmail.setText(shippingAddress.getEmail());
            } else if (customer.getEmail() != null) {
                tvEmail.setText(customer.getEmail());
            }
            if (shippingAddress.getCity() != null) {
                tvCity.setText(shippingAddress.getCity());
            }
            if (shippingAddress.getDistrict() != null) {
                tvDistrict.setText(shippingAddress.getDistrict());
            }
            if (shippingAddress.getAddress1() != null) {
                tvShippingAdd.setText(shippingAddress.getAddress1());
            }
        } else {
            // Without a shipping address there is nothing to map, so the map button is hidden.
            fabMap.setVisibility(View.GONE);
        }
        // The check reads the view's text, so it also covers a phone found on neither the address
        // nor the customer. The call icon is then hidden and the text recolored.
        if (tvPhone.getText() == null || tvPhone.getText().toString().trim().length() == 0) {
            imgPhone.setVisibility(View.GONE);
            tvPhone.setTextColor(ContextCompat.getColor(this, R.color.black_de));
        }
    }

    /**
     * Moves the spinner to the item equal to the current status. The listener's equality guard
     * then stops a new dialog, and if no item matches, the selection is left as is.
     */
    private void resetFulfillmentStatusAdapterPostion() {
        for (int i = 0; i < spinnerStatus.getAdapter().getCount(); i++) {
            if (spinnerStatus.getAdapter().getItem(i)
                    .equals(fulfillment.getStatus())) {
                spinnerStatus.setSelection(i, true);
                return;
            }
        }
    }


    /**
     * Shows a progress dialog and posts the receive request with stock location, order and
     * shipment ids. On success it reloads the record, which rebuilds the spinner and rechecks the
     * changed-status flag. On an HTTP error it resets the spinner and shows an error.
     */
    private void receiveFulfillment() {
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("Đang xử lý...");
        dialog.show();
        apiClient.receiveFulfillment(access_token, fulfillment.getStock_location_id(), fulfillment.getOrder_id(),
                fulfillment.getId()).enqueue(new Callback<FulfillmentResponse>() {
            @Override
            public void onResponse(@NonNull Call<FulfillmentResponse> call, @NonNull Response<FulfillmentResponse> response) {
                dialog.dismiss();
                if (!response.isSuccessful()) {
                    resetFulfillmentStatusAdapterPostion();
                    // The generic message is shown only when showDialogError returns false,
                    // meaning it did not display an error from the body.
                    if (!DialogUtils.showDialogError(FulfillmentDetailActivity.this, response.errorBody())) {
                        DialogUtils.showDialogErr(FulfillmentDetailActivity.this, "Lỗi", "Đổi trạng thái không thành công, vui lòng thử lại");
                    }
                } else {
                    getFulfillment();
                    DialogUtils.showDialogSuc(FulfillmentDetailActivity.this,
                            "Đổi trạng thái thành công!", null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<FulfillmentResponse> call, @NonNull Throwable t) {
                dialog.dismiss();
                DialogUtils.showDialogErr(FulfillmentDetailActivity.this, null, "Đổi trạng thái không thành công, vui lòng thử lại");
                resetFulfillmentStatusAdapterPostion();
            }
        });
    }

    /**
     * Follows the same steps as receiveFulfillment, but calls the cancel endpoint.
     */
    private void cancelFulfillment() {
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("Đang xử lý...");
        dialog.show();
        apiClient.cancelFulfillment(access_token, fulfillment.getStock_location_id(), fulfillment.getOrder_id(),
                fulfillment.getId()).enqueue(new Callback<FulfillmentResponse>() {
            @Override
            public void onResponse(@NonNull Call<FulfillmentResponse> call, @NonNull Response<FulfillmentResponse> response) {
                dialog.dismiss();
                if (!response.isSuccessful()) {
                    resetFulfillmentStatusAdapterPostion();
                    if (!DialogUtils.showDialogError(FulfillmentDetailActivity.this, response.errorBody())) {
                        DialogUtils.showDialogErr(FulfillmentDetailActivity.this, "Lỗi", "Đổi trạng thái không thành công, vui lòng thử lại");
                    }
                } else {
                    getFulfillment();
                    DialogUtils.showDialogSuc(FulfillmentDetailActivity.this,
                            "Đổi trạng thái thành công!", null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<FulfillmentResponse> call, @NonNull Throwable t) {
                dialog.dismiss();
                DialogUtils.showDialogErr(FulfillmentDetailActivity.this, null, "Đổi trạng thái không thành công, vui lòng thử lại");
                resetFulfillmentStatusAdapterPostion();
            }
        });
    }

    /**
     * Binds views and listeners and creates the Retrofit service; it must run before any API call
     * or view update in this class.
     */
    private void getControl() {
        lvProduct = findViewById(R.id.lvProduct);
        tvCodAmount = findViewById(R.id.tvCodAmount);
        tvFreightAmount = findViewById(R.id.tvFreightAmount);
        tvShipOn = findViewById(R.id.tvShipOn);
        tvNote = findViewById(R.id.tvNote);
        tvCustomerName = findViewById(R.id.tvCustomerName);
        cardViewVariant = findViewById(R.id.cardViewVariant);
        tvPhone = findViewById(R.id.tvPhone);
        tvEmail = findViewById(R.id.tvEmail);
        tvShippingAdd = findViewById(R.id.tvShippingAdd);
        // District text goes into the view whose id is tvCountries.
        tvDistrict = findViewById(R.id.tvCountries);
        tvCity = findViewById(R.id.tvCity);
        tvServiceName = findViewById(R.id.tvServiceName);
        RelativeLayout layoutPhone = findViewById(R.id.layoutPhone);
        imgPhone = findViewById(R.id.imgPhone);

        Button btnTrack = findViewById(R.id.btnTrack);
        Button btnUnTrack = findViewById(R.id.btnUnTrack);

        layout_loading = findViewById(R.id.layout_loading);
        fabMap = findViewById(R.id.fabMap);

        layoutPhone.setOnClickListener(this);
        fabMap.setOnClickListener(this);

        btnTrack.setOnClickListener(this);
        btnUnTrack.setOnClickListener(this);

        // domain and access_token are inherited from BaseActivity. BASE_URL is a static field on
        // ApiClient, so this assignment changes it for every user of that class, and it is set
        // before getClient() is called.
        ApiClient.BASE_URL = "https://" + domain + ".mysapogo.com/admin/";
        apiClient = ApiClient.getClient().create(ApiInterfaceShipment.class);

        spinnerStatus = findViewById(R.id.spinner_status);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layoutPhone:
                // Before the record loads, or when it has no shipping address, tapping the phone
                // row does nothing.
                if (fulfillment.getShipment().getShippingAddress() == null)
                    return;
                String phoneNumber = fulfillment.getShipment().getShippingAddress().getPhoneNumber();
                if (phoneNumber != null) {
                    try {
                        if (phoneNumber.trim().length() > 0) {
                            // From Lollipop on, the call starts only if CALL_PHONE is already
                            // granted; otherwise the tap does nothing. On older versions it calls
                            // directly. An exception from either path shows the no-phone snackbar.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                if (ContextCompat.checkSelfPermission(this,
                                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

                                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
                                }
                            } else
                                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
                        }
                    } catch (Exception ignored) {
                        Snackbar.make(v, getResources().getString(R.string.no_phone), Snackbar.LENGTH_LONG)
                                .setAction("Ok", null).show();
                    }
                }
                break;
            case R.id.fabMap:
                // Both map screens get the whole record serialized under "SHIPMENT"; an address
                // that is missing or only whitespace shows a snackbar instead.
                if (fulfillment.getShipment().getShippingAddress() == null)
                    return;
                ShippingAddress shippingAddress = fulfillment.getShipment().getShippingAddress();
                if (shippingAddress.getAddress1() != null) {
                    if (shippingAddress.getAddress1().trim().length() > 0) {
                        // A "packed" shipment opens the wait-to-ship map, and every other status
                        // opens the shipping map; both use request code 1.
                        if (fulfillment.getStatus().equals("packed")) {
                            Intent intent = new Intent(this, MapWaitToShipActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("SHIPMENT", fulfillment);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else {
                            Intent intent = new Intent(this, MapShippingActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("SHIPMENT", fulfillment);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else {
                        Utils.showSnackBar(this, getResources().getString(R.string.address_not_found));
                    }
                } else
                    Utils.showSnackBar(this, getResources().getString(R.string.address_not_found));
                break;
            case R.id.btnTrack:
                alarmGetService();
                break;
            case R.id.btnUnTrack:
                // A pending intent matches whatever its extras, so this stops whatever the last
                // Track press scheduled, on this screen or an earlier one.
                stopService(new Intent(this, TrackShipService.class));
                ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getService(getBaseContext(), 0, new Intent(this, TrackShipService.class), 0));
                break;
            default:
                break;
        }
    }

    /**
     * Returns the id, the current record, the list position and the changed-status flag under
     * result code 1234. The caller must check for that code to read these extras.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("SHIPMENT_ID", fulfillmentId);
        bundle.putSerializable("SHIPMENT", fulfillment);
        bundle.putInt("POSITION", position);
        bundle.putBoolean("CHANGE_STT", checkChangeStatus);
        intent.putExtras(bundle);
        setResult(1234, intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fulfillment_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through onBackPressed so the caller receives the same result
                // as for the back key.
                onBackPressed();
                break;
            // Opens the tracking map with no extras.
            case R.id.action_tracking:
                Intent intent = new Intent(this, MapTrackingActivity.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }

        // super is called for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Schedules TrackShipService to run now and every 10 seconds (10 × 1000 ms) with RTC_WAKEUP,
     * which can wake the device. The ShortAlarm lint warning is suppressed, and repeating alarms
     * may still be delivered later than requested.
     */
    @SuppressLint("ShortAlarm")
    public void alarmGetService() {
        Toast.makeText(this, "Start", Toast.LENGTH_SHORT).show();

        // set time to call service
        Calendar calendar = Calendar.getInstance();

        // declare intent
        mIntent = new Intent(this, TrackShipService.class);
        // The service receives the loaded shipment's id, not the fulfillmentId extra, so it is 0
        // if Track is pressed before the load completes.
        Bundle bundle = new Bundle();
        bundle.putInt("SHIPMENT_ID", fulfillment.getId());
        mIntent.putExtras(bundle);

        // using PendingIntent to start the service
        pending = PendingIntent.getService(
                getBaseContext(),
                0,
                mIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarm.setRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                10 * 1000L,
                pending);
    }
}
