package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of a fulfillment. A freeform line has no variant and shows its note instead.
 */
public class FulfillmentLineItem implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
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

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getVariantId() {
        return variantId;
    }

    public void setVariantId(Integer variantId) {
        this.variantId = variantId;
    }

    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean getIsFreeform() {
        return isFreeform;
    }

    public void setIsFreeform(boolean isFreeform) {
        this.isFreeform = isFreeform;
    }

    public Double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(Double basePrice) {
        this.basePrice = basePrice;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}
