/*
 * Holds one stock record for an item variant at a location, read through Gson, plus a
 * location_name with no JSON annotation. No field carries @Expose, so a Gson instance set to
 * exclude fields without @Expose reads and writes none of them; otherwise each field maps by its
 * @SerializedName key. Every member is a plain getter or setter.
 */
package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InventoryVariant implements Serializable{
    /**
     * A primitive int, so a missing location_id reads as 0 rather than null.
     */
    @SerializedName("location_id")
    private int location_id;
    @SerializedName("amount")
    private Double amount;
    @SerializedName("on_hand")
    private Double on_hand;
    @SerializedName("available")
    private Double available;
    @SerializedName("committed")
    private Double committed;
    @SerializedName("incoming")
    private Double incoming;
    @SerializedName("reorder_point")
    private Double reorder_point;
    /**
     * Primitive and 0.0 by default, whereas the other quantities are boxed Doubles that stay null
     * when their key is absent.
     */
    @SerializedName("mac")
    private double mac;
    private String location_name;

    public int getLocation_id() {
        return location_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public double getMac() {
        return mac;
    }

    public void setMac(double mac) {
        this.mac = mac;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getOn_hand() {
        return on_hand;
    }

    public void setOn_hand(Double on_hand) {
        this.on_hand = on_hand;
    }

    public Double getAvailable() {
        return available;
    }

    public void setAvailable(Double available) {
        this.available = available;
    }

    public Double getCommitted() {
        return committed;
    }

    public void setCommitted(Double committed) {
        this.committed = committed;
    }

    public Double getIncoming() {
        return incoming;
    }

    public void setIncoming(Double incoming) {
        this.incoming = incoming;
    }

    public Double getReorder_point() {
        return reorder_point;
    }

    public void setReorder_point(Double reorder_point) {
        this.reorder_point = reorder_point;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }
}
