package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper for one account, under the "account" key.
 */
public class AccountResponse {
    @SerializedName("account")
    @Expose
    private Account account;

    public Account getAccount() {
        return account;
    }
}
