/*
 * Shows three totals for the chosen date range: all fulfillments, packed fulfillments and summed
 * freight, each filled from shipment list requests. refresh() is the single entry point: it shows
 * the range, zeroes the freight sum, then starts a paged chain through getFulfillments and a
 * single count request through getPackedFulfillmentsCount. Both callbacks check that the filter
 * they were started with is still the current one before writing labels. The options menu opens a
 * filter dialog whose callback swaps in a new filter and calls refresh() again. Services are built
 * in onCreateView, and refresh runs only afterwards from onViewCreated.
 */
package com.dorvevia.saposhipper.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.dialog.DashboardFilterDialog;
import com.dorvevia.saposhipper.model.DashboardFilter;
import com.dorvevia.saposhipper.model.DeliveryServiceProvider;
import com.dorvevia.saposhipper.model.Fulfillment;
import com.dorvevia.saposhipper.model.Metadata;
import com.dorvevia.saposhipper.model.list.ListDeliveryServiceProviders;
import com.dorvevia.saposhipper.model.response.ListFulfillmentResponse;
import com.dorvevia.saposhipper.rest.ApiClient;
import com.dorvevia.saposhipper.rest.ApiInterfaceLogin;
import com.dorvevia.saposhipper.rest.ApiInterfaceShipment;
import com.dorvevia.saposhipper.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends BaseFragment {


    public ApiInterfaceShipment apiServiceShipment;
    public ApiInterfaceLogin apiInterfaceLogin;

    private TextView tvTotalFulfillments;
    private TextView tvTotalPackedFulfillments;
    private TextView tvTotalFreightAmount;
    private TextView tvFilterDate;

    private DashboardFilter filter = new DashboardFilter();
    private double totalFreightAmount = 0;

    /**
     * The arguments bundle is empty; the fragment takes its account and domain values from
     * BaseFragment fields.
     */
    public static DashboardFragment newInstance() {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public DashboardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the host never calls onCreateOptionsMenu, so the filter item would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // The shadow view belongs to the activity layout, not to the inflated fragment view, so it
        // is looked up on the activity.
        View toolbarShadow = getActivity().findViewById(R.id.toolbar_shadow);

        tvTotalFulfillments = view.findViewById(R.id.tvTotalOrder);
        tvTotalPackedFulfillments = view.findViewById(R.id.tvTotalOrderWTS);
        tvTotalFreightAmount = view.findViewById(R.id.tvTotalFreightAmount);
        tvFilterDate = view.findViewById(R.id.tv_filter_date);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            toolbarShadow.setVisibility(View.GONE);
        }

        // The tenant domain is written into the base URL before getClient() is called, and both
        // services are then created right after it.
        ApiClient.BASE_URL = "https://" + domain + ".mysapogo.com/admin/";

        apiServiceShipment = ApiClient.getClient().create(ApiInterfaceShipment.class);
        apiInterfaceLogin = ApiClient.getClient().create(ApiInterfaceLogin.class);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refresh() needs the labels and apiServiceShipment set in onCreateView, which is why it
        // is started here and not in onCreate.
        refresh();
    }

    private void refresh() {
        // The sum is cleared before page 1 is requested because getFulfillments only ever adds to
        // it.
        totalFreightAmount = 0;
        // The label shows day/month/year, while the requests below use a separate ISO-like pattern
        // in which the quoted T and Z are written as literal characters.
        String startStr = filter.getStartDate().toString("dd/MM/yyyy");
        String endStr = filter.getEndDate().toString("dd/MM/yyyy");
        tvFilterDate.setText(String.format(getString(R.string.dashboard_filter_display_format), startStr, endStr));
        getFulfillments(1);
        getPackedFulfillmentsCount();
    }

    private void getPackedFulfillmentsCount() {
        String startStr = filter.getStartDate().toString("yyyy-MM-dd'T'HH:mm:ss'Z'");
        String endStr = filter.getEndDate().toString("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // Each applied filter is a new object, so an answer for a replaced one is dropped.
        final DashboardFilter requested = filter;
        // Only the metadata total is read from this answer, so the page size of 20 limits nothing;
        // the "packed" status is what makes the total a packed count.
        apiServiceShipment.getFulfillments(access_token, 1,
                20, delivery_service_provider_id, null, "packed", startStr, endStr)
                .enqueue(new Callback<ListFulfillmentResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ListFulfillmentResponse> call,
                                           @NonNull Response<ListFulfillmentResponse> response) {
                        ListFulfillmentResponse listFulfillmentResponse = response.body();
                        // A null body leaves the previous label unchanged.
                        if (listFulfillmentResponse != null && requested == filter) {
                            Metadata metadata = listFulfillmentResponse.getMetadata();
                            tvTotalPackedFulfillments.setText(String.valueOf(metadata.getTotal()));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ListFulfillmentResponse> call, @NonNull Throwable t) {
                        if (requested == filter) {
                            tvTotalPackedFulfillments.setText("---");
                        }
                    }
                });
    }

    private void getFulfillments(int page) {
        String startStr = filter.getStartDate().toString("yyyy-MM-dd'T'HH:mm:ss'Z'");
        String endStr = filter.getEndDate().toString("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // An older filter's chain stops at its next answer, so it adds nothing to the new sum.
        final DashboardFilter requested = filter;
        // Pages of 250 are requested with no search text and no status, so every fulfillment in
        // the range is counted and summed.
        apiServiceShipment.getFulfillments(access_token, page, 250, delivery_service_provider_id,
                null, null, startStr, endStr).enqueue(new Callback<ListFulfillmentResponse>() {
            @Override
            public void onResponse(@NonNull Call<ListFulfillmentResponse> call,
                                   @NonNull Response<ListFulfillmentResponse> response) {
                ListFulfillmentResponse listFulfillmentResponse = response.body();
                if (listFulfillmentResponse != null && requested == filter) {
                    // The total comes from page 1 metadata only; later pages in the same chain
                    // would report the same count.
                    if (page == 1) {
                        Metadata metadata = listFulfillmentResponse.getMetadata();
                        tvTotalFulfillments.setText(String.valueOf(metadata.getTotal()));
                    }

                    for (Fulfillment f : listFulfillmentResponse.getFulfillments()) {
                        // Fulfillments without a shipment add nothing to the freight sum.
                        if (f.getShipment() != null) {
                            totalFreightAmount += f.getShipment().getFreightAmount();
                        }
                    }

                    // Requests the next page only after a full page, and only up to page 6. At
                    // most 1500 fulfillments are summed (6 × 250). The freight label is written
                    // only when paging stops; a failed page shows "---" instead.
                    if (listFulfillmentResponse.getFulfillments().size() == 250 && page <= 5) {
                        // For example, answers of 250, 250 and 40 items request pages 2 and 3,
                        // then write the sum of all 540 on page 3.
                        getFulfillments(page + 1);
                    } else {
                        tvTotalFreightAmount.setText(Utils.convertToVND(getActivity(), totalFreightAmount));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ListFulfillmentResponse> call, @NonNull Throwable t) {
                // Any failed page overwrites the freight label, because a partial sum would be
                // misleading; the count label is reset only when page 1 fails, since a later page
                // means it was already set.
                if (requested == filter) {
                    tvTotalFreightAmount.setText("---");
                    if (page == 1) {
                        tvTotalFulfillments.setText("---");
                    }
                }
            }
        });
    }

    private void getInfor() {
        apiInterfaceLogin.getDeliveryServiceProviders(access_token, tenant_id).enqueue(new Callback<ListDeliveryServiceProviders>() {
            @Override
            public void onResponse(@NonNull Call<ListDeliveryServiceProviders> call,
                                   @NonNull Response<ListDeliveryServiceProviders> response) {
                ListDeliveryServiceProviders listDeliveryServiceProviders = response.body();
                if (listDeliveryServiceProviders == null) {
                    return;
                }

                for (DeliveryServiceProvider dsp : listDeliveryServiceProviders.getDeliveryServiceProviders()) {
                    if (dsp.getReferenceAccountId() != null &&
                            dsp.getReferenceAccountId() == Integer.parseInt(user_id)) {
                        tvTotalFulfillments.setText(
                                Utils.validDouble(dsp.getShipmentCount().doubleValue()));
                        if (dsp.getTotalFreightAmount() != null) {
                            tvTotalFreightAmount.setText(Utils.convertToVND(getActivity(), dsp.getTotalFreightAmount()));
                        } else {
                            tvTotalFreightAmount.setText("0 đ");
                        }
                        break;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ListDeliveryServiceProviders> call, @NonNull Throwable t) {

            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // menu_dashboard supplies the item_filter entry that is handled below.
        inflater.inflate(R.menu.menu_dashboard, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.item_filter:
            openFilterDialog();
            return true;
        default:
            // Other items fall through to the default handling.
            return super.onOptionsItemSelected(item);
        }
    }

    private void openFilterDialog() {
        // The dialog is given the current filter to start from; the applied filter reaches the
        // fragment only through the callback.
        DashboardFilterDialog dialog = new DashboardFilterDialog(getContext(), filter,
                new DashboardFilterDialog.OnFilterApplyCallback() {
            @Override
            public void onFilterApplied(DashboardFilter filter) {
                // The callback parameter shadows the field, so the qualified name is needed to
                // replace it; refresh() then starts requests tied to the new object.
                DashboardFragment.this.filter = filter;
                refresh();
            }
        });

        dialog.show();
    }
}
