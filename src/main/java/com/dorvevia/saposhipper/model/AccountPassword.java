package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of profiles/change_password.json: the Password sits under "account".
 */
public class AccountPassword {
    @SerializedName("account")
    @Expose
    private Password password;

    public void setPassword(Password password) {
        this.password = password;
    }
}
