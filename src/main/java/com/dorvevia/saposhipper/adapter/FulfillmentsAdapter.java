/*
 * Shows a paged list of fulfillments in a RecyclerView and asks for more when the user scrolls
 * near the end. A null entry in the list stands for a loading row, which getItemViewType maps to a
 * progress-bar holder. Every other entry binds its tracking code, COD and freight amounts,
 * address, customer name and colored status. The scroll listener created in the constructor calls
 * the load-more listener once and sets isLoading. The caller must then call setLoading(false)
 * after adding results before another load can start.
 */
package com.dorvevia.saposhipper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.model.Fulfillment;
import com.dorvevia.saposhipper.util.OnLoadmoreListener;
import com.dorvevia.saposhipper.util.Utils;

import java.util.List;

public class FulfillmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnLoadmoreListener mOnLoadMoreListener;
    private boolean isLoading;
    private List<Fulfillment> fulfillments;
    /**
     * visibleThreshold is how many rows from the end trigger a load; the other two values are
     * refreshed on each scroll event.
     */
    private int visibleThreshold = 1, lastVisibleItem, totalItemCount;
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    private Context mContext;

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public FulfillmentsAdapter(List<Fulfillment> fulfillments, RecyclerView recyclerView, Context context) {
        this.fulfillments = fulfillments;
        mContext = context;

        // The RecyclerView must already have a LinearLayoutManager when the adapter is built,
        // because the cast is done once here and reused by the listener.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires when the last visible position is within the threshold of the end. With 20
                // items and the last visible row at position 19, 20 <= 19 + 1 triggers a load; at
                // position 17 it does not.
                if (!isLoading
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so scrolling never repeats the
                    // request until setLoading(false) is called.
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadmoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemCount() {
        return fulfillments == null ? 0 : fulfillments.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FulfillmentViewHolder) {
            Fulfillment fulfillment = fulfillments.get(position);
            FulfillmentViewHolder fulfillmentViewHolder = (FulfillmentViewHolder) holder;
            // A fulfillment with a shipment shows the shipment's tracking code; otherwise it shows
            // the fulfillment's own code.
            String trackingCode = fulfillment.getShipment() != null ? fulfillment.getShipment().getTrackingCode() : fulfillment.getCode();
            fulfillmentViewHolder.txtCode.setText(trackingCode);
            // A missing shipment or amount counts as 0, so the COD and freight labels always show
            // a formatted value.
            double codAmount = fulfillment.getShipment() != null && fulfillment.getShipment().getCodAmount() != null ? fulfillment.getShipment().getCodAmount().doubleValue() : 0;
            fulfillmentViewHolder.txtCodAmount.setText("COD: " + Utils.convertToVND(mContext, codAmount));
            double freightAmount = fulfillment.getShipment() != null && fulfillment.getShipment().getFreightAmount() != null ? fulfillment.getShipment().getFreightAmount().doubleValue() : 0;
            fulfillmentViewHolder.tvFreightAmount.setText("Phí giao hàng: " + Utils.convertToVND(mContext, freightAmount));
            if (fulfillment.getShipment() != null && fulfillment.getShipment().getShippingAddress() != null) {
                fulfillmentViewHolder.txtAddress.setText(fulfillment.getShipment().getShippingAddress().getAddress1());
                fulfillmentViewHolder.txtCustomerName.setText(fulfillment.getShipment().getShippingAddress().getFirstName());
            } else {
                // Cleared explicitly because a recycled holder may still show another
                // fulfillment's address and name.
                fulfillmentViewHolder.txtAddress.setText("");
                fulfillmentViewHolder.txtCustomerName.setText("");
            }
            fulfillmentViewHolder.txtStatus.setTextColor(ContextCompat.getColor(mContext, fulfillment.getStatusColor()));
            // getStatusName and getStatusColor give resource ids; the status text is upper-cased
            // after the lookup.
            fulfillmentViewHolder.txtStatus.setText(mContext.getResources().getString(fulfillment.getStatusName()).toUpperCase());
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any type other than VIEW_TYPE_ITEM gets the loading layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.shipment_list_item, parent, false);
            vh = new FulfillmentViewHolder(view);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.layout_loading_item, parent, false);
            vh = new LoadingViewHolder(v);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes the progress row; anything else becomes a fulfillment row.
        return (fulfillments.get(position) == null) ? VIEW_TYPE_LOADING :
                VIEW_TYPE_ITEM;
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    private static class FulfillmentViewHolder extends RecyclerView.ViewHolder {
        TextView txtCustomerName, txtCode, txtStatus, txtCodAmount, txtAddress, tvFreightAmount;

        FulfillmentViewHolder(View itemView) {
            super(itemView);
            txtCode = itemView.findViewById(R.id.txtCode);
            txtCustomerName = itemView.findViewById(R.id.txtCustomerName);
            txtCodAmount = itemView.findViewById(R.id.txtCodAmount);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            tvFreightAmount = itemView.findViewById(R.id.tvFreightAmount);
            txtAddress = itemView.findViewById(R.id.txtAddress);
        }
    }
}
