/*
 * Holds one delivery fee option (an id, a name and an amount), bound to snake_case JSON keys
 * through Gson and usable as a Java Serializable object.
 */
package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryFee implements Serializable {
    @SerializedName("shipping_cost_id")
    @Expose
    private Integer shippingCostId;
    @SerializedName("shipping_cost_name")
    @Expose
    private String shippingCostName;
    /**
     * A boxed Double, so it is null when the "fee" key is absent, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("fee")
    @Expose
    private Double fee;

    public Integer getShippingCostId() {
        return shippingCostId;
    }

    public void setShippingCostId(Integer shippingCostId) {
        this.shippingCostId = shippingCostId;
    }

    public String getShippingCostName() {
        return shippingCostName;
    }

    public void setShippingCostName(String shippingCostName) {
        this.shippingCostName = shippingCostName;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }
}
