package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A carrier of the shop. referenceAccountId is the id of the user (driver) it is linked to, or
 * null; the two totals are counted by the server over the carrier's shipments.
 */
public class DeliveryServiceProvider implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("reference_account_id")
    @Expose
    private Integer referenceAccountId;
    @SerializedName("shipment_count")
    @Expose
    private Integer shipmentCount;
    @SerializedName("total_freight_amount")
    @Expose
    private Double totalFreightAmount;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getReferenceAccountId() {
        return referenceAccountId;
    }

    public Integer getShipmentCount() {
        return shipmentCount;
    }

    public Double getTotalFreightAmount() {
        return totalFreightAmount;
    }
}
