/*
 * Lists the line items of one fulfillment in a list adapter. Each row shows the variant name or,
 * for freeform lines, the note, along with the base price, the quantity and an image loaded with
 * Glide. Rows are recycled through a Holder kept in the view tag, so getView resets everything it
 * sets on each call: text, divider visibility, image and click listener. Without that, a reused
 * row would show the previous item's data. Tapping a row opens a tooltip with the full name or
 * note, anchored to the name field.
 */
package com.dorvevia.saposhipper.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.model.FulfillmentLineItem;
import com.dorvevia.saposhipper.util.RoundedCornersTransformation;
import com.dorvevia.saposhipper.util.TooltipUtil;
import com.dorvevia.saposhipper.util.Utils;

import java.util.List;

public class FulfillmentLineItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<FulfillmentLineItem> listFFLineItem;
    /**
     * Each instance keeps the inflater of its own context.
     */
    private LayoutInflater inflater = null;

    public FulfillmentLineItemAdapter(Context context, List<FulfillmentLineItem> fflineItemList) {
        mContext = context;
        listFFLineItem = fflineItemList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Assumes a non-null list; the count comes straight from it.
        return listFFLineItem.size();
    }

    @Override
    public FulfillmentLineItem getItem(int position) {
        return listFFLineItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change if items move in the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A fresh row is inflated and its views are looked up once; recycled rows reuse those
        // lookups through the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_order_fulfillment, parent, false);
            holder.txtVariantname = convertView.findViewById(R.id.txtVariantname);
            holder.txtAmount = convertView.findViewById(R.id.txtAmount);
            holder.txtQuantity = convertView.findViewById(R.id.txtQuantity);
            holder.imgVariant = convertView.findViewById(R.id.imgVariant);
            holder.view =  convertView.findViewById(R.id.view);
            holder.layout_item =  convertView.findViewById(R.id.layout_item);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final FulfillmentLineItem item = getItem(position);
        // Freeform lines show their note in the variant-name field instead of a variant name; the
        // field is emptied first, so a line without either shows nothing.
        holder.txtVariantname.setText("");
        if (!item.getIsFreeform()) {
            if (item.getVariantName() != null) {
                holder.txtVariantname.setText(item.getVariantName());
            }
        } else {
            if (item.getNote() != null) {
                holder.txtVariantname.setText(item.getNote());
            }
        }
        // The price goes through the currency formatter. The quantity is formatted by
        // Utils.convertToVNDNoD and placed after the localized quantity title and a colon.
        holder.txtAmount.setText(Utils.convertToVND(mContext, item.getBasePrice()));
        holder.txtQuantity.setText(mContext.getResources().getString(R.string.title_quantity) + ": " + Utils.convertToVNDNoD(mContext, item.getQuantity()));
        // Only the last row hides its divider.
        if (position == getCount() - 1) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }

        if (item.getImage_path() != null) {
            // Loads a thumbnail at 30% of full size first, then crossfades to the full image;
            // Glide caches both the source and the transformed result on disk.
            Glide.with(mContext).load(item.getImage_path())
                    .crossFade()
                    .thumbnail(0.3f)
                    .bitmapTransform(new RoundedCornersTransformation(mContext, 5, 5))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgVariant);
        } else {
            // A recycled row drops the image and request of its previous item.
            Glide.clear(holder.imgVariant);
        }

        // The anonymous listener needs a final reference because holder is assigned in two
        // branches.
        final Holder holderRef = holder;
        // A new listener is set on each bind so that a recycled row's click uses the current item.
        // The tooltip repeats the same freeform check as the text above, so it shows whatever the
        // name field holds.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.getIsFreeform()) {
                    if (item.getVariantName() != null) {
                        TooltipUtil.showTooltip(mContext, item.getVariantName(), holderRef.txtVariantname, ContextCompat.getColor(mContext, R.color.colorPrimary)).show();
                    }
                } else {
                    if (item.getNote() != null) {
                        TooltipUtil.showTooltip(mContext, item.getNote(), holderRef.txtVariantname, ContextCompat.getColor(mContext, R.color.colorPrimary)).show();
                    }
                }
            }
        });
        return convertView;
    }

    private static class Holder {
        TextView txtVariantname, txtAmount, txtQuantity;
        ImageView imgVariant;
        View view;
        LinearLayout layout_item;
    }
}
