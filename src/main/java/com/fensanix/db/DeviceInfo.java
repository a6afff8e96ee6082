/*
 * Holds one device snapshot as plain string fields plus an uploaded flag. DeviceManager fills it
 * through the setters, DatabaseManager stores and lists it, and loadUnuploadedDevices selects the
 * rows whose uploaded value is false. Nothing here checks or derives a value, so each getter
 * returns exactly what a constructor or setter last stored, including null.
 */
package com.fensanix.db;

public class DeviceInfo {

	private String userId;

	private String deviceId;

	private String appKey;
	
	private String appVersion;

	private String channel;

	/**
	 * DeviceManager sets this to the decimal text of PackageInfo.firstInstallTime, or to "" when
	 * the package lookup fails.
	 */
	private String firstInstallTime;

	/**
	 * DeviceManager writes height first, then width; a display 1920 high and 1080 wide gives
	 * "1920x1080".
	 */
	private String resolution;

	private String os;

	private String osVersion;

	private String model;

	private String manufacturer;
	
	private String libVersion;

	/**
	 * DeviceManager stores milliseconds since the epoch as text, taken when the snapshot is built.
	 */
	private String createTime;

	/**
	 * This is boxed, so it can be null. DatabaseManager.loadUnuploadedDevices matches only rows
	 * stored with false, and a null value does not equal false in the SQL comparison, so a null
	 * row is left out of that query.
	 */
	private Boolean uploaded;

	/**
	 * Takes every field in declaration order. The no-argument constructor below leaves all fields
	 * null; DeviceManager uses that one and fills the fields through the setters.
	 */
	public DeviceInfo(String userId, String deviceId, String appKey,
                      String appVersion, String channel, String firstInstallTime,
                      String resolution, String os, String osVersion, String model,
                      String manufacturer, String libVersion, String createTime,
                      Boolean uploaded) {
		this.userId = userId;
		this.deviceId = deviceId;
		this.appKey = appKey;
        this.appVersion = appVersion;
		this.channel = channel;
		this.firstInstallTime = firstInstallTime;
		this.resolution = resolution;
		this.os = os;
		this.osVersion = osVersion;
		this.model = model;
		this.manufacturer = manufacturer;
        this.libVersion = libVersion;
        this.createTime = createTime;
        this.uploaded = uploaded;
	}

	public DeviceInfo() {
	}

public final String getUserId() {
    return userId;
}

public final void setUserId(String userId) {
    this.userId = userId;
}

public final String getDeviceId() {
    return deviceId;
}

public final void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
}

public final String getAppKey() {
    return appKey;
}

public final void setAppKey(String appKey) {
    this.appKey = appKey;
}

public final String getAppVersion() {
    return appVersion;
}

public final void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
}

public final String getChannel() {
    return channel;
}

public final void setChannel(String channel) {
    this.channel = channel;
}

public final String getFirstInstallTime() {
    return firstInstallTime;
}

public final void setFirstInstallTime(String firstInstallTime) {
    this.firstInstallTime = firstInstallTime;
}

public final String getResolution() {
    return resolution;
}

public final void setResolution(String resolution) {
    this.resolution = resolution;
}

public final String getOs() {
    return os;
}

public final void setOs(String os) {
    this.os = os;
}

public final String getOsVersion() {
    return osVersion;
}

public final void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
}

public final String getModel() {
    return model;
}

public final void setModel(String model) {
    this.model = model;
}

public final String getManufacturer() {
    return manufacturer;
}

public final void setManufacturer(String manufacturer) {
    this.manufacturer = manufacturer;
}

public final String getLibVersion() {
    return libVersion;
}

public final void setLibVersion(String libVersion) {
    this.libVersion = libVersion;
}

public final String getCreateTime() {
    return createTime;
}

public final void setCreateTime(String createTime) {
    this.createTime = createTime;
}

public final Boolean getUploaded() {
    return uploaded;
}

public final void setUploaded(Boolean uploaded) {
    this.uploaded = uploaded;
}


}
