/*
 * Models one fulfillment as JSON exchanged through Gson, with each field bound to a snake_case key
 * by @SerializedName, and as a Java Serializable object. Most members are plain accessors; the
 * only logic maps the status string to Android resources. The static helpers take a status, plus
 * the pre-cancellation status when choosing a name, and return a color, string or drawable
 * resource id. The instance methods getStatusColor and getStatusName pass this object's own status
 * fields to those helpers, so callers can render a status without repeating the switch.
 */
package com.dorvevia.saposhipper.model;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.dorvevia.saposhipper.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a Fulfillment also writes every object it references, so each nested type
 * held here must itself be Serializable for that to succeed.
 */
public class Fulfillment implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("tenant_id")
    @Expose
    private Integer tenantId;
    @SerializedName("location_id")
    @Expose
    private Integer locationId;
    /**
     * The three *_address_id fields hold only ids, while the full address objects sit in
     * billingAddress and shippingAddress; each has its own setter and nothing here keeps the ids
     * and objects in step.
     */
    @SerializedName("shipping_address_id")
    @Expose
    private Integer shipping_address_id;
    @SerializedName("billing_address_id")
    @Expose
    private Integer billing_address_id;
    @SerializedName("stock_location_id")
    @Expose
    private Integer stock_location_id;
    /**
     * Timestamps such as created_on, modified_on, packed_on and shipped_on are kept as the raw
     * JSON strings; this class neither parses nor checks their format.
     */
    @SerializedName("created_on")
    @Expose
    private String createdOn;
    @SerializedName("modified_on")
    @Expose
    private String modifiedOn;
    @SerializedName("delivery_type")
    @Expose
    private String delivery_type;
    /**
     * A primitive double, so a missing exchange_rate key leaves 0.0, which cannot be told apart
     * from an explicit zero.
     */
    @SerializedName("exchange_rate")
    @Expose
    private double exchange_rate;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("customer_name")
    @Expose
    private String customer_name;
    @SerializedName("location")
    @Expose
    private Location location;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("packed_on")
    @Expose
    private String packed_on;
    @SerializedName("received_on")
    @Expose
    private String received_on;
    @SerializedName("service")
    @Expose
    private String service;
    @SerializedName("shipped_on")
    @Expose
    private String shipped_on;
    /**
     * Matched exactly and case-sensitively against "packed", "fulfilled", "received", "cancelling"
     * and "cancelled" by the status helpers below; any other value takes their default branch.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Read only by getNameForStatus, and only when status is "cancelled", to choose between the
     * two cancelled labels.
     */
    @SerializedName("status_before_cancellation")
    @Expose
    private String statusBeforeCancellation;
    @SerializedName("tracking_company")
    @Expose
    private String tracking_company;
    @SerializedName("tracking_number")
    @Expose
    private String tracking_number;
    @SerializedName("tracking_url")
    @Expose
    private String tracking_url;
    @SerializedName("partner_id")
    @Expose
    private Integer partner_id;
    @SerializedName("order_id")
    @Expose
    private Integer order_id;
    /**
     * Stored exactly as the setter receives it, with no copy, and null when the key is absent from
     * the JSON.
     */
    @SerializedName("fulfillment_line_items")
    @Expose
    private List<FulfillmentLineItem> fulfillment_line_items;
    @SerializedName("shipment")
    @Expose
    private Shipment shipment;
    @SerializedName("order")
    @Expose
    private SimpleOrder order;
    @SerializedName("billing_address")
    @Expose
    private BillingAddress billingAddress;
    @SerializedName("shipping_address")
    @Expose
    private ShippingAddress shippingAddress;
    /**
     * customer, total, totalTax and totalDiscount have getters but no setters, so only
     * reflection-based binding such as Gson's fills them; otherwise they keep null and 0.0.
     */
    @Expose
    @SerializedName("customer")
    private CustomerByOrder customer;
    /**
     * Primitive doubles like exchange_rate: a missing key reads back as 0.0 rather than null.
     */
    @Expose
    @SerializedName("total")
    private double total;
    @Expose
    @SerializedName("total_tax")
    private double totalTax;
    @Expose
    @SerializedName("total_discount")
    private double totalDiscount;

    public void setBillingAddress(BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setShipping_address_id(Integer shipping_address_id) {
        this.shipping_address_id = shipping_address_id;
    }

    public void setBilling_address_id(Integer billing_address_id) {
        this.billing_address_id = billing_address_id;
    }

    public void setStock_location_id(Integer stock_location_id) {
        this.stock_location_id = stock_location_id;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    public void setExchange_rate(double exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPacked_on(String packed_on) {
        this.packed_on = packed_on;
    }

    public void setReceived_on(String received_on) {
        this.received_on = received_on;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setShipped_on(String shipped_on) {
        this.shipped_on = shipped_on;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusBeforeCancellation(String statusBeforeCancellation) {
        this.statusBeforeCancellation = statusBeforeCancellation;
    }

    public void setTracking_company(String tracking_company) {
        this.tracking_company = tracking_company;
    }

    public void setTracking_number(String tracking_number) {
        this.tracking_number = tracking_number;
    }

    public void setTracking_url(String tracking_url) {
        this.tracking_url = tracking_url;
    }

    public void setPartner_id(Integer partner_id) {
        this.partner_id = partner_id;
    }

    public void setOrder_id(Integer order_id) {
        this.order_id = order_id;
    }

    public void setFulfillment_line_items(List<FulfillmentLineItem> fulfillment_line_items) {
        this.fulfillment_line_items = fulfillment_line_items;
    }

    public void setShipment(Shipment shipment) {
        this.shipment = shipment;
    }

    public void setOrder(SimpleOrder order) {
        this.order = order;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public Integer getId() {
        return id;
    }

    public Integer getTenantId() {
        return tenantId;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public String getCode() {
        return code;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public Location getLocation() {
        return location;
    }

    public Integer getOrder_id() {
        return order_id;
    }

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    public Integer getShipping_address_id() {
        return shipping_address_id;
    }

    public Integer getBilling_address_id() {
        return billing_address_id;
    }

    public Integer getStock_location_id() {
        return stock_location_id;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public double getExchange_rate() {
        return exchange_rate;
    }

    public String getNotes() {
        return notes;
    }

    public String getPacked_on() {
        return packed_on;
    }

    public String getReceived_on() {
        return received_on;
    }

    public String getService() {
        return service;
    }

    public String getShipped_on() {
        return shipped_on;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusBeforeCancellation() {
        return statusBeforeCancellation;
    }

    public String getTracking_company() {
        return tracking_company;
    }

    public String getTracking_number() {
        return tracking_number;
    }

    public String getTracking_url() {
        return tracking_url;
    }

    public Integer getPartner_id() {
        return partner_id;
    }

    public List<FulfillmentLineItem> getFulfillment_line_items() {
        return fulfillment_line_items;
    }

    public Shipment getShipment() {
        return shipment;
    }

    public SimpleOrder getOrder() {
        return order;
    }

    public CustomerByOrder getCustomer() {
        return customer;
    }

    public double getTotal() {
        return total;
    }

    public double getTotalTax() {
        return totalTax;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    /**
     * Always returns a usable color id: "packed" gives fulfillment_packed, while null or an
     * unknown value such as "shipped" gives colorPrimary.
     */
    @ColorRes
    public static int getColorForStatus(String status) {
        // Needed because a switch on a null String throws NullPointerException.
        if (status == null) {
            return R.color.colorPrimary;
        }
        switch (status) {
            case "packed":
                return R.color.fulfillment_packed;
            case "fulfilled":
                return R.color.fulfillment_fulfilled;
            case "received":
                return R.color.fulfillment_received;
            case "cancelling":
                return R.color.fulfillment_cancelling;
            case "cancelled":
                return R.color.fulfillment_cancelled;
            default:
                return R.color.colorPrimary;
        }
    }

    /**
     * Returns 0 for a null or unknown status; 0 is not a valid string resource, and passing it to
     * a resource lookup throws Resources.NotFoundException, so callers must check for 0 first.
     */
    @StringRes
    public static int getNameForStatus(String status, String statusBeforeCancellation) {
        if (status == null) {
            return 0;
        }
        switch (status) {
            case "packed":
                return R.string.fulfillment_status_name_packed;
            case "fulfilled":
                return R.string.fulfillment_status_name_fulfilled;
            case "received":
                return R.string.fulfillment_status_name_received;
            case "cancelling":
                return R.string.fulfillment_status_name_cancelling;
            case "cancelled":
                // The explicit null test is needed because "packed".equals(null) is false; null or
                // "packed" yields packed_cancelled, while a previous status such as "fulfilled"
                // yields the plain cancelled label.
                if (statusBeforeCancellation == null || "packed".equals(statusBeforeCancellation)) {
                    return R.string.fulfillment_status_name_packed_cancelled;
                } else {
                    return R.string.fulfillment_status_name_cancelled;
                }
            default:
                return 0;
        }
    }

    /**
     * Unlike the two helpers above there is no null check, so status must be non-null or the
     * String switch throws NullPointerException; an unknown value returns 0, meaning no drawable.
     */
    @DrawableRes
    public static int getDrawableForStatus(String status) {
        switch (status) {
            case "packed":
                return R.mipmap.ic_shipment_status_wait_toreship;
            case "fulfilled":
                return R.mipmap.ic_shipment_status_shipping;
            case "received":
                return R.mipmap.ic_shipment_status_received;
            // "cancelling" falls through to "cancelled", so both states share one icon.
            case "cancelling":
            case "cancelled":
                return R.mipmap.ic_shipment_status_cancelled;
            default:
                return 0;
        }
    }

    /**
     * Delegates with this object's status, so a null status gives colorPrimary.
     */
    @ColorRes
    public int getStatusColor() {
        return getColorForStatus(status);
    }

    /**
     * Passes both status fields, so the cancelled label depends on statusBeforeCancellation; it
     * can return 0 just as getNameForStatus does.
     */
    @StringRes
    public int getStatusName() {
        return getNameForStatus(status, statusBeforeCancellation);
    }

    /**
     * A non-static inner class: each instance is tied to an enclosing Fulfillment, so code must
     * create one as fulfillment.new SimpleOrder(), and Java serialization of a SimpleOrder also
     * writes that enclosing Fulfillment.
     */
    public class SimpleOrder implements Serializable {
        @SerializedName("code")
        @Expose
        private String code;
        /**
         * ship_on_min and ship_on_max are kept as received strings, with no parsing and no check
         * that one comes before the other.
         */
        @SerializedName("ship_on_min")
        @Expose
        private String shipOnMin;
        @SerializedName("ship_on_max")
        @Expose
        private String shipOnMax;

        public void setCode(String code) {
            this.code = code;
        }

        public void setShipOnMax(String shipOnMax) {
            this.shipOnMax = shipOnMax;
        }

        public void setShipOnMin(String shipOnMin) {
            this.shipOnMin = shipOnMin;
        }

        public String getCode() {
            return code;
        }

        public String getShipOnMin() {
            return shipOnMin;
        }

        public String getShipOnMax() {
            return shipOnMax;
        }

    }
}
