/*
 * Declares four Retrofit POST endpoints, each sending a list of entities as the request body with
 * Content-Type application/json and returning the raw ResponseBody.
 */
package com.fensanix.network;

import com.fensanix.entity.AppStatusEntity;
import com.fensanix.entity.DeviceEntity;
import com.fensanix.entity.UserActionEntity;
import com.fensanix.entity.UserEventEntity;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UploadService {
    /**
     * The leading slash makes Retrofit resolve each path against the host root of the base URL,
     * dropping any path in that base URL.
     */
    @POST("/resthyperw/restMobileInfoPost")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> uploadDeviceInfo(@Body List<DeviceEntity> data);

    @POST("/resthyperw/restAppActionPost")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> uploadAppStatus(@Body List<AppStatusEntity> data);

    @POST("/resthyperw/restMobileUserActionPost")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> uploadUserActions(@Body List<UserActionEntity> data);

    @POST("/resthyperw/restAppEventPost")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> uploadUserEvents(@Body List<UserEventEntity> data);
}
