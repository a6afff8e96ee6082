package com.fensanix.entity;

import com.fensanix.db.DeviceInfo;
import com.fensanix.manager.TimeFormatter;

/**
 * Upload view of a DeviceInfo row. The local uploaded mark is not sent.
 */
public class DeviceEntity {

    private String userId;
    private String deviceId;
    private String appKey;
    private String appVersion;
    private String channel;
    private String firstInstallTime;
    private String resolution;
    private String os;
    private String osVersion;
    private String model;
    private String manufacturer;
    private String libVersion;
    private String createTime;

    /**
     * Copies the fields of the stored row; firstInstallTime and createTime are converted through
     * TimeFormatter, the rest pass through unchanged.
     */
    public DeviceEntity(DeviceInfo deviceInfo) {
        // Each value is assigned exactly as the getter returns it, including null. Nothing is
        // trimmed or checked here.
        userId = deviceInfo.getUserId();
        deviceId = deviceInfo.getDeviceId();
        appKey = deviceInfo.getAppKey();
        appVersion = deviceInfo.getAppVersion();
        channel = deviceInfo.getChannel();
        // Both time fields go through the same formatter, so they share one text form in the
        // upload view.
        firstInstallTime = TimeFormatter.formatTimestamp(deviceInfo.getFirstInstallTime());
        resolution = deviceInfo.getResolution();
        os = deviceInfo.getOs();
        osVersion = deviceInfo.getOsVersion();
        model = deviceInfo.getModel();
        manufacturer = deviceInfo.getManufacturer();
        libVersion = deviceInfo.getLibVersion();
        createTime = TimeFormatter.formatTimestamp(deviceInfo.getCreateTime());
    }
}
