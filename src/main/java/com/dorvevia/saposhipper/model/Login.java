package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of api/xauth: a user name with its password, or the login token that the
 * accounts host hands out after an SSO sign-in, in place of the password.
 */
public class Login {
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("login_token")
    @Expose
    private String loginToken;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
