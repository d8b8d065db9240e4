/*
 * Write-only request body whose field names match its JSON keys; callers set both values before it
 * is sent.
 */
package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The accounts host's password change, sent inside ChangePasswordRequest.
 */
public class PasswordSSO {
    /**
     * A field left null is dropped from the JSON, as Gson skips nulls by default.
     */
    @SerializedName("current_password")
    @Expose
    private String current_password;
    @SerializedName("new_password")
    @Expose
    private String new_password;

    public void setCurrent_password(String current_password) {
        this.current_password = current_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }
}
