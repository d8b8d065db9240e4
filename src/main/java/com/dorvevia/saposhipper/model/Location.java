/*
 * Serializable holder of a single JSON label string, read through getLabel.
 */
package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Location implements Serializable {
    @SerializedName("label")
    @Expose
    private String label;

    public String getLabel() {
        return label;
    }
}
