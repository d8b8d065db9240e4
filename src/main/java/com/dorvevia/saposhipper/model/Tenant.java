/*
 * Holds a tenant's package name and end date, read through Gson and usable as a Java Serializable
 * object.
 */
package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Tenant implements Serializable{
    /**
     * A java.util.Date, so the JSON text must match a format that Gson's Date adapter accepts.
     */
    @SerializedName("end_date")
    @Expose
    private Date endDate;
    @SerializedName("package_name")
    @Expose
    private String package_name;

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
}
