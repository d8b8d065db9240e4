/*
 * Describes one device registration as a Gson-mapped object with snake_case JSON keys, holding
 * device identifiers, a device token, a version, an active flag, timestamps, a type, extra info
 * and an app id. Each field has a plain getter and setter, and none is checked or derived from
 * another. Unlike most other models here it does not implement Serializable, so it cannot be
 * passed where a Serializable is required.
 */
package com.dorvevia.saposhipper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Mobile {
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("device_token")
    @Expose
    private String deviceToken;
    @SerializedName("device")
    @Expose
    private String device;
    @SerializedName("version")
    @Expose
    private String version;
    /**
     * A boxed Boolean with three states: true, false, and null when unset or absent from the JSON.
     */
    @SerializedName("active")
    @Expose
    private Boolean active;
    @SerializedName("created_on")
    @Expose
    private String createdOn;
    @SerializedName("modified_on")
    @Expose
    private String modifiedOn;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("extra_info")
    @Expose
    private String extraInfo;
    /**
     * Preset to the application package string for any Mobile created with new, and kept when
     * parsed JSON lacks app_id; setAppId replaces it, and passing null clears it.
     */
    @SerializedName("app_id")
    @Expose
    private String appId = "com.dorvevia.saposhipper";

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getDevice() {
        return device;
    }

    public String getVersion() {
        return version;
    }

    public Boolean getActive() {
        return active;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public String getType() {
        return type;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getAppId() {
        return appId;
    }
}
