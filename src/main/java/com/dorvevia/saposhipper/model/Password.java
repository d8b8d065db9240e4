/*
 * Write-only request body: callers set the three values, and Gson writes them under password,
 * new_password and submit_password; there are no getters.
 */
package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The shop's password change: current password, new password and its confirmation.
 */
public class Password {
    /**
     * A field left null is dropped from the JSON, because Gson skips null fields by default.
     */
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("new_password")
    @Expose
    private String newPassword;
    @SerializedName("submit_password")
    @Expose
    private String submitPassword;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setSubmitPassword(String submitPassword) {
        this.submitPassword = submitPassword;
    }
}
