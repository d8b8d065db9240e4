/*
 * Wraps a response body whose "delivery_service_providers" key Gson reads into one
 * DeliveryServiceProvider object, exposed through a plain getter and setter.
 */
package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryServiceProviderResponse {
    @SerializedName("delivery_service_providers")
    @Expose
    private DeliveryServiceProvider deliveryServiceProvider;

    public DeliveryServiceProvider getDeliveryServiceProvider() {
        return deliveryServiceProvider;
    }

    public void setDeliveryServiceProvider(DeliveryServiceProvider deliveryServiceProvider) {
        this.deliveryServiceProvider = deliveryServiceProvider;
    }
}
