/*
 * Shows a paged list of fulfillments, optionally limited to a status taken from the fragment
 * arguments and to the text in the host activity's search box. All loads go through getShipments,
 * which appends one page of 20 to the shared fulfillments list that the adapter displays.
 * Load-more advances either page or pageSearch, depending on whether search text is present.
 * Pull-to-refresh and every text change reset both counters, clear the list and start over, and
 * lastRequest makes sure only the newest answer is applied. Tapping a row opens the detail screen,
 * and a 1234 result replaces that row in place.
 */
package com.dorvevia.saposhipper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.activity.FulfillmentDetailActivity;
import com.dorvevia.saposhipper.adapter.FulfillmentsAdapter;
import com.dorvevia.saposhipper.model.Fulfillment;
import com.dorvevia.saposhipper.model.response.ListFulfillmentResponse;
import com.dorvevia.saposhipper.rest.ApiClient;
import com.dorvevia.saposhipper.rest.ApiInterfaceShipment;
import com.dorvevia.saposhipper.support.RecyclerTouchListener;
import com.dorvevia.saposhipper.util.OnLoadmoreListener;
import com.dorvevia.saposhipper.util.Utils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FulfillmentsFragment extends BaseFragment {
    private static final String TAG = "FulfillmentsFragment";
    private TextView txtError;
    private SwipeRefreshLayout swipeRefreshLayoutShipment;
    private EditText edtSearch;
    private RecyclerView recyclerViewShipment;
    private FulfillmentsAdapter fulfillmentAdapter;
    private AVLoadingIndicatorView progressBar, progressBarLoadmore;
    /**
     * There are separate page counters for the plain list and the searched list; every restart
     * sets both back to 1.
     */
    private int page = 1, pageSearch = 1;
    /**
     * The adapter is built on this same list object, so rows change through add/clear calls
     * followed by notify calls; assigning a new list would detach it from the adapter.
     */
    private List<Fulfillment> fulfillments = new ArrayList<>();
    private ApiInterfaceShipment apiServiceShipment;
    private String status = null;
    /**
     * Set after each successful answer: true only when the page came back full (20 items), so
     * load-more stops after a short page.
     */
    private boolean shouldLoadMore = true;
    /**
     * Counts list requests. A text change or refresh starts the list over, so only the answer to
     * the latest request is applied.
     */
    private int lastRequest = 0;

    public FulfillmentsFragment() {

    }

    /**
     * The status is passed on through the arguments bundle; if it is absent, status stays null and
     * null is sent as the status parameter.
     */
    public static FulfillmentsFragment getInstance(String status) {
        FulfillmentsFragment fulfillmentsFragment = new FulfillmentsFragment();

        Bundle args = new Bundle();
        args.putString("status", status);
        fulfillmentsFragment.setArguments(args);

        return fulfillmentsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getString("status");
        }
        // The domain-based base URL is assigned before getClient() builds the service.
        ApiClient.BASE_URL = "https://" + domain + ".mysapogo.com/admin/";
        apiServiceShipment = ApiClient.getClient().create(ApiInterfaceShipment.class);

        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shipment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getControl(view);
        // While offline, the error text is shown and the list hidden; getShipments also returns
        // early offline, so nothing is requested.
        if (!Utils.isOnline(getActivity())) {
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(getResources().getString(R.string.error_connect));
            recyclerViewShipment.setVisibility(View.GONE);
        } else {
            progressBarLoadmore.setVisibility(View.GONE);
            progressBarLoadmore.hide();
            if (txtError.getVisibility() == View.VISIBLE) {
                txtError.setVisibility(View.GONE);
            }
        }

        recyclerViewShipment.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerViewShipment,
                new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        // The tapped position indexes fulfillments directly. It is sent as
                        // POSITION so that onActivityResult can put the edited item back at the
                        // same index.
                        Fulfillment fulfillment = fulfillments.get(position);
                        Intent intent = new Intent(getActivity(), FulfillmentDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("SHIPMENT_ID", fulfillment.getId());
                        bundle.putString("SHIPMENT_STATUS", fulfillment.getStatus());
                        bundle.putInt("POSITION", position);
                        intent.putExtras(bundle);
                        // The request code is 0; onActivityResult checks only the result code.
                        startActivityForResult(intent, 0);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
        setAdapter(fulfillments);
        getShipments(false);
        swipeRefreshLayoutShipment.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                progressBar.show();
                progressBar.setVisibility(View.VISIBLE);
                recyclerViewShipment.setVisibility(View.GONE);
                // Both counters and the list are reset before the request, so the new first page
                // is inserted into an empty list.
                page = 1;
                pageSearch = 1;
                fulfillments.clear();
                fulfillmentAdapter.notifyDataSetChanged();
                getShipments(false);
            }
        });
        // A host without the search box has no text to watch.
        if (edtSearch != null) edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke restarts from page 1. Requests still in flight from earlier
                // keystrokes are ignored by the lastRequest check.
                page = 1;
                pageSearch = 1;
                fulfillments.clear();
                fulfillmentAdapter.notifyDataSetChanged();
                // When the text is empty, loading returns to the unfiltered page counter.
                if (charSequence.length() > 0) {
                    getShipments(true);
                } else {
                    getShipments(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                progressBarLoadmore.setVisibility(View.GONE);
                progressBarLoadmore.hide();
            }
        });
    }

    private void getShipments(boolean forSearch) {
        // Neither early return sets the adapter's loading state or starts a request, so a host
        // without the search box never loads.
        if (!Utils.isOnline(getActivity())) {
            return;
        }
        if (edtSearch == null) {
            return;
        }
        // The adapter stays in the loading state until the answer is handled.
        fulfillmentAdapter.setLoading(true);
        // Each call takes a new number, and both callbacks compare it with the counter at answer
        // time. For example, if requests 3 and 4 are in flight and 3 answers last, that answer is
        // dropped.
        final int request = ++lastRequest;
        // pageToLoad is captured so the failure path knows which counter value to roll back.
        int pageToLoad = forSearch ? pageSearch : page;
        // The current search text is always sent as the query, and the date range arguments are
        // null.
        apiServiceShipment.getFulfillments(access_token, pageToLoad, 20, delivery_service_provider_id, edtSearch.getText().toString(), status, null, null)
                .enqueue(new Callback<ListFulfillmentResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ListFulfillmentResponse> call, @NonNull Response<ListFulfillmentResponse> response) {
                        if (request != lastRequest) {
                            return;
                        }
                        if (response.body() != null) {
                            List<Fulfillment> fulfillmentsLoad = response.body().getFulfillments();
                            int oldSize = fulfillments.size();
                            fulfillments.addAll(fulfillmentsLoad);
                            // New rows are announced at the old end of the list. With 40 rows and
                            // 20 arriving, rows 40–59 are inserted and shouldLoadMore stays true;
                            // with 7 arriving it becomes false.
                            fulfillmentAdapter.notifyItemRangeInserted(oldSize, fulfillmentsLoad.size());
                            shouldLoadMore = fulfillmentsLoad.size() == 20;

                            if (fulfillments.size() > 0) {
                                recyclerViewShipment.setVisibility(View.VISIBLE);
                                txtError.setVisibility(View.GONE);
                            } else {
                                txtError.setVisibility(View.VISIBLE);
                                txtError.setText(R.string.search_try_again);
                            }

                        } else {
                            // A null body hides the whole list, including pages loaded earlier.
                            txtError.setVisibility(View.VISIBLE);
                            txtError.setText(R.string.search_try_again);
                            recyclerViewShipment.setVisibility(View.GONE);
                        }

                        // Both paths clear the loading state and every spinner, so the next
                        // load-more or refresh can start.
                        fulfillmentAdapter.setLoading(false);
                        swipeRefreshLayoutShipment.setVisibility(View.VISIBLE);
                        swipeRefreshLayoutShipment.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        progressBar.hide();
                        progressBarLoadmore.setVisibility(View.GONE);
                        progressBarLoadmore.hide();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ListFulfillmentResponse> call, @NonNull Throwable t) {
                        Log.e(TAG, t.toString());
                        // The log line is written for every failure, stale or not; only the latest
                        // request changes state.
                        if (request != lastRequest) {
                            return;
                        }
                        // The failed page is given back, so the next load-more asks for it again.
                        if (forSearch) {
                            // For example, a load-more that raised pageSearch to 3 and then failed
                            // sets it back to 2, so the next load-more asks for 3 again. The max
                            // keeps the counter at 1 or more.
                            pageSearch = Math.max(1, pageToLoad - 1);
                        } else {
                            page = Math.max(1, pageToLoad - 1);
                        }
                        fulfillmentAdapter.setLoading(false);
                        swipeRefreshLayoutShipment.setVisibility(View.VISIBLE);
                        swipeRefreshLayoutShipment.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        progressBar.hide();
                        progressBarLoadmore.setVisibility(View.GONE);
                        progressBarLoadmore.hide();
                    }
                });
    }

    private void setAdapter(List<Fulfillment> fulfillmentList) {
        // The adapter is given the shared list and the RecyclerView, and it calls onLoadMore when
        // more rows are needed.
        fulfillmentAdapter = new FulfillmentsAdapter(fulfillmentList, recyclerViewShipment, getActivity());
        recyclerViewShipment.setAdapter(fulfillmentAdapter);
        fulfillmentAdapter.setOnLoadMoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadMore() {
                if (!shouldLoadMore) {
                    return;
                }
                // The counter that is advanced and the forSearch flag passed below use the same
                // test on the text, so the page number and the query stay paired.
                if (edtSearch.getText().length() > 0) {
                    pageSearch++;
                } else {
                    page++;
                }
                getShipments(edtSearch.getText().length() > 0);
                progressBarLoadmore.show();
                progressBarLoadmore.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getControl(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        progressBarLoadmore = view.findViewById(R.id.progressLoadmore);
        txtError = view.findViewById(R.id.txtError);
        swipeRefreshLayoutShipment = view.findViewById(R.id.swipeRefreshLayoutShipment);
        recyclerViewShipment = view.findViewById(R.id.recyclerViewShipment);
        swipeRefreshLayoutShipment.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerViewShipment.setLayoutManager(layoutManager);
        recyclerViewShipment.setItemAnimator(new DefaultItemAnimator());
        // The search box lives in the activity layout, not in this fragment, so it can be null
        // when the host has none.
        edtSearch = getActivity().findViewById(R.id.edtSearch);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1234 carrying extras is handled; any other result leaves the list as it
        // is.
        if (resultCode == 1234 && data != null) {
            Bundle bundle = data.getExtras();

            if (bundle != null) {
                // A missing POSITION reads as 0.
                int position = bundle.getInt("POSITION");
                Fulfillment fulfillment = (Fulfillment) bundle.getSerializable("SHIPMENT");
                // The list may have shrunk since the tap (a refresh or text change clears it); in
                // that case the replacement is skipped, but the adapter is still notified.
                if (fulfillments.size() > position) {
                    fulfillments.remove(position);
                    fulfillments.add(position, fulfillment);
                }
                fulfillmentAdapter.notifyDataSetChanged();
            }
        }
    }
}
