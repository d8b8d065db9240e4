/*
 * Request body whose PasswordSSO object Gson binds under the "update_password" JSON key.
 */
package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {
    @SerializedName("update_password")
    @Expose
    private PasswordSSO password;

    public PasswordSSO getPassword() {
        return password;
    }

    public void setPassword(PasswordSSO password) {
        this.password = password;
    }
}
