/*
 * Read-only holder whose three private fields are filled by JSON key and exposed only through
 * getters; Serializable lets it be passed on in serialized form.
 */
package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The customer of the order a fulfillment belongs to.
 */
public class CustomerByOrder implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The JSON key phone_number maps here; any key missing from the JSON leaves its field null.
     */
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("email")
    @Expose
    private String email;

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }
}
