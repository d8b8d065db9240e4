package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of a fulfillment. A freeform line has no variant and shows its note instead.
 */
public class FulfillmentLineItem implements Serializable {
    @SerializedName("variant_id")
    @Expose
    private Integer variantId;
    @SerializedName("variant_name")
    @Expose
    private String variantName;
    @SerializedName("note")
    @Expose
    private String note;
    /**
     * Primitive, so an absent key reads false.
     */
    @SerializedName("is_freeform")
    @Expose
    private boolean isFreeform;
    @SerializedName("base_price")
    @Expose
    private Double basePrice;
    @SerializedName("quantity")
    @Expose
    private Double quantity;
    /**
     * Not sent by the server: copied from the variant's image after the variants are loaded.
     */
    private String image_path;

    public Integer getVariantId() {
        return variantId;
    }

    public String getVariantName() {
        return variantName;
    }

    public String getNote() {
        return note;
    }

    public boolean getIsFreeform() {
        return isFreeform;
    }

    public Double getBasePrice() {
        return basePrice;
    }

    public Double getQuantity() {
        return quantity;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}
