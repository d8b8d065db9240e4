/*
 * Read-only mapping of five JSON keys; the ids are boxed Integers, so a key missing from the
 * answer reads as null rather than zero.
 */
package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as profiles.json returns it.
 */
public class Profile {
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Integer here, while AccountRealm keeps tenant_id as a String, so copying it across needs a
     * conversion.
     */
    @SerializedName("tenant_id")
    @Expose
    private Integer tenantId;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("address")
    @Expose
    private String address;

    public Integer getId() {
        return id;
    }

    public Integer getTenantId() {
        return tenantId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }
}
