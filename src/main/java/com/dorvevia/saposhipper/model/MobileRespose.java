package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper for the device record that mobiles.json returns, under "mobile".
 */
public class MobileRespose {
    @SerializedName("mobile")
    @Expose
    private Mobile mobile;

    public Mobile getMobile() {
        return mobile;
    }
}
