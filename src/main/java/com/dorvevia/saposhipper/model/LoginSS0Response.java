package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the accounts host's /login. redirectUrl starts with WebViewSSOHelper.URL_AUTHENED
 * and holds "domain=...&loginToken=..." (read with WebViewSSOHelper.convertUrlToData); the SSO
 * session itself comes in the response's Set-Cookie header.
 */
public class LoginSS0Response {
    @SerializedName("redirect_url")
    @Expose
    private String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
