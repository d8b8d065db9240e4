/*
 * Realm model for a saved login: plain fields with getters and setters, stored as one row per
 * account. On a managed instance every setter must run inside a Realm write transaction; an
 * unmanaged instance is a plain object until it is copied into Realm. Its fields keep the shop
 * domain, the session token, a time value, profile details and the linked carrier.
 */
package com.dorvevia.saposhipper.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A signed-in account saved on the device, one per userId. The generated AccountRealmRealmProxy
 * overrides every getter and setter to read and write the stored row.
 */
public class AccountRealm extends RealmObject {
    private String domain;
    /**
     * The session token as text; it is persisted as written, and nothing here encodes or checks
     * it.
     */
    private String access_token;
    /**
     * A long with no unit fixed here; the code that writes it decides what it measures.
     */
    private long time;
    private String email;
    private String fullname;
    /**
     * Kept as a String although Profile.getTenantId returns an Integer, so whoever copies it must
     * convert it.
     */
    private String tenant_id;
    private String address;
    /**
     * The carrier id is stored as a String, unlike DeliveryServiceProvider's Integer id, and its
     * name is stored beside it in a separate field.
     */
    private String delivery_service_provider_id;
    private String delivery_service_provider_name;
    /**
     * Primary key: copyToRealmOrUpdate with an existing userId replaces that row, while a plain
     * insert of a duplicate key throws; an unset int reads 0.
     */
    @PrimaryKey
    private int userId;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDelivery_service_provider_id() {
        return delivery_service_provider_id;
    }

    public void setDelivery_service_provider_id(String delivery_service_provider_id) {
        this.delivery_service_provider_id = delivery_service_provider_id;
    }

    public String getDelivery_service_provider_name() {
        return delivery_service_provider_name;
    }

    public void setDelivery_service_provider_name(String delivery_service_provider_name) {
        this.delivery_service_provider_name = delivery_service_provider_name;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
