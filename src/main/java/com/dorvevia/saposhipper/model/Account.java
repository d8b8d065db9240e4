package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user of the shop as the accounts endpoints return it; also the body of the account edit
 * call.
 */
public class Account implements Serializable {
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Primitive, so an absent key reads false: such an account changes its password on the shop.
     */
    @SerializedName("is_account_sso")
    @Expose
    private boolean isAccountSso;

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public boolean getIsAccountSso() {
        return isAccountSso;
    }
}
