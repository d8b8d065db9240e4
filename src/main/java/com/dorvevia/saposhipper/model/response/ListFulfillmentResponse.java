/*
 * Gson-mapped page of shipment results: the fulfillments array together with the metadata object
 * that comes with it, as returned by the shipment list call.
 */
package com.dorvevia.saposhipper.model.response;

import com.dorvevia.saposhipper.model.Fulfillment;
import com.dorvevia.saposhipper.model.Metadata;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so a whole page can be passed as one object; Java serialization then also needs
 * every Fulfillment and the Metadata to be serializable.
 */
public class ListFulfillmentResponse implements Serializable {

    @SerializedName("fulfillments")
    @Expose
    private List<Fulfillment> mFulfillments;

    @SerializedName("metadata")
    @Expose
    private Metadata mMetadata;

    public void setFulfillments(List<Fulfillment> fulfillments) {
        mFulfillments = fulfillments;
    }

    public void setMetadata(Metadata metadata) {
        mMetadata = metadata;
    }

    public Metadata getMetadata() {
        return mMetadata;
    }

    public List<Fulfillment> getFulfillments() {
        return mFulfillments;
    }
}
