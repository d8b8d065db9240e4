/*
 * Wraps the "delivery_service_providers" JSON array with helpers that add, clear, count and index
 * it, plus two ways to swap in another list.
 */
package com.dorvevia.saposhipper.model.list;

import com.dorvevia.saposhipper.model.DeliveryServiceProvider;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListDeliveryServiceProviders implements Serializable {
    @Expose
    @SerializedName("delivery_service_providers")
    private List<DeliveryServiceProvider> deliveryServiceProviders = new ArrayList<>();

    public void addAll(List<DeliveryServiceProvider> list) {
        deliveryServiceProviders.addAll(list);
    }

    public void add(DeliveryServiceProvider item) {
        deliveryServiceProviders.add(item);
    }

    public void clear() {
        deliveryServiceProviders.clear();
    }

    public int getCount() {
        return deliveryServiceProviders.size();
    }

    public DeliveryServiceProvider getItem(int position) {
        return deliveryServiceProviders.get(position);
    }

    public List<DeliveryServiceProvider> getDeliveryServiceProviders() {
        return deliveryServiceProviders;
    }

    public void setDeliveryServiceProviders(List<DeliveryServiceProvider> deliveryServiceProviders) {
        this.deliveryServiceProviders = deliveryServiceProviders;
    }

    /**
     * Adopts the other holder's list object rather than copying it, so a later add or clear on
     * either holder shows in both; a null argument throws NullPointerException.
     */
    public void setDeliveryServiceProvider(ListDeliveryServiceProviders providers) {
        deliveryServiceProviders = providers.getDeliveryServiceProviders();
    }
}
