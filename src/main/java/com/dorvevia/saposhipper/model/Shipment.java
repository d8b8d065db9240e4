/*
 * Models one shipment as Gson-mapped JSON and as a Java Serializable object, plus a few
 * client-side values that carry no JSON annotation. Beyond accessors it builds two display strings
 * from the nested shippingAddress: getFullAddress joins street, district and city, and
 * getReceiverName joins first and last name. Both skip null parts and return an empty string when
 * there is no address. distance, latLng and deliveryServiceProvider have no @SerializedName or
 * @Expose annotation.
 */
package com.dorvevia.saposhipper.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Shipment implements Serializable{
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("tenant_id")
    @Expose
    private Integer tenantId;
    @SerializedName("location_id")
    @Expose
    private Integer locationId;
    @SerializedName("order_id")
    @Expose
    private Integer orderId;
    @SerializedName("delivery_service_provider_id")
    @Expose
    private Integer deliveryServiceProviderId;
    @SerializedName("service_name")
    @Expose
    private String serviceName;
    /**
     * codAmount, deliveryFee and freightAmount are boxed Doubles, so a missing key leaves null,
     * and unboxing them in arithmetic then throws NullPointerException.
     */
    @SerializedName("cod_amount")
    @Expose
    private Double codAmount;
    @SerializedName("delivery_fee")
    @Expose
    private Double deliveryFee;
    @SerializedName("freight_amount")
    @Expose
    private Double freightAmount;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("tracking_code")
    @Expose
    private String trackingCode;
    @SerializedName("tracking_url")
    @Expose
    private String trackingUrl;
    @SerializedName("created_on")
    @Expose
    private String createdOn;
    @SerializedName("modified_on")
    @Expose
    private String modifiedOn;
    @SerializedName("note")
    @Expose
    private String note;
    /**
     * Starts as an empty ArrayList, so a Shipment made with new, or parsed from JSON without a
     * tags key, returns a non-null list; setTags stores whatever it is given, including null.
     */
    @SerializedName("tags")
    @Expose
    private List<String> tags = new ArrayList<String>();
    @SerializedName("detail")
    @Expose
    private String detail;
    /**
     * With no annotations, whether Gson reads or writes it depends on the Gson setup:
     * excludeFieldsWithoutExposeAnnotation skips it, otherwise default naming maps it to
     * "distance". Being primitive, it is 0.0 until set.
     */
    private double distance;
    /**
     * transient, so both Java serialization and Gson's default settings skip it; after a round
     * trip through either it is null and must be set again with setLatLng.
     */
    private transient LatLng latLng;
    private DeliveryServiceProvider deliveryServiceProvider;
    @SerializedName("shipping_address")
    @Expose
    private ShippingAddress shippingAddress;

    public void setCodAmount(Double codAmount) {
        this.codAmount = codAmount;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setDeliveryFee(Double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setDeliveryServiceProvider(DeliveryServiceProvider deliveryServiceProvider) {
        this.deliveryServiceProvider = deliveryServiceProvider;
    }

    public void setDeliveryServiceProviderId(Integer deliveryServiceProviderId) {
        this.deliveryServiceProviderId = deliveryServiceProviderId;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setFreightAmount(Double freightAmount) {
        this.freightAmount = freightAmount;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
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

    public Integer getOrderId() {
        return orderId;
    }

    public Integer getDeliveryServiceProviderId() {
        return deliveryServiceProviderId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public Double getCodAmount() {
        return codAmount;
    }

    public Double getDeliveryFee() {
        return deliveryFee;
    }

    public Double getFreightAmount() {
        return freightAmount;
    }

    public String getStatus() {
        return status;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public String getNote() {
        return note;
    }

    public List<String> getTags() {
        return tags;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    public String getDetail() {
        return detail;
    }

    public DeliveryServiceProvider getDeliveryServiceProvider() {
        return deliveryServiceProvider;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Appends whichever of address1, district and city are non-null, e.g. "12 Main St", "D1" and
     * null give "12 Main St, D1". District and city are always prefixed by ", " whether or not
     * earlier parts were added, so a null address1 with district "D1" gives ", D1".
     */
    public String getFullAddress() {
        if (shippingAddress == null) {
            return "";
        }
        String result = "";
        if (shippingAddress.getAddress1() != null) {
            result += shippingAddress.getAddress1();
        }
        if (shippingAddress.getDistrict() != null) {
            result += ", " + shippingAddress.getDistrict();
        }
        if (shippingAddress.getCity() != null) {
            result += ", " + shippingAddress.getCity();
        }
        return result;
    }

    /**
     * Joins the names with one space, so "An" and "Le" give "An Le". The space goes before any
     * non-null last name, so a last name alone gives " Le", and two nulls give "".
     */
    public String getReceiverName() {
        if (shippingAddress == null) {
            return "";
        }
        String result = "";
        if (shippingAddress.getFirstName() != null) {
            result += shippingAddress.getFirstName();
        }
        if (shippingAddress.getLastName() != null) {
            result += " " + shippingAddress.getLastName();
        }
        return result;
    }
}
