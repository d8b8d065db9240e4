/*
 * Gson-mapped wrapper for a JSON body that holds one fulfillment under the key fulfillment, as
 * returned by the single-shipment, cancel and receive calls.
 */
package com.dorvevia.saposhipper.model.response;

import com.dorvevia.saposhipper.model.Fulfillment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FulfillmentResponse {

    @SerializedName("fulfillment")
    @Expose
    private Fulfillment mFulfillment;

    public void setFulfillment(Fulfillment fulfillment) {
        mFulfillment = fulfillment;
    }

    public Fulfillment getFulfillment() {
        return mFulfillment;
    }
}
