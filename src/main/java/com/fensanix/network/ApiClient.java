/*
 * Sends batches of device, app-status, user-action and user-event records as JSON to one fixed
 * HTTPS endpoint through Retrofit. A single lazily built instance creates the Retrofit proxy once
 * and keeps it in a static field, and each upload method hands its list straight to that proxy.
 */
package com.fensanix.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fensanix.entity.AppStatusEntity;
import com.fensanix.entity.DeviceEntity;
import com.fensanix.entity.UserActionEntity;
import com.fensanix.entity.UserEventEntity;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;

public class ApiClient implements UploadService {
    private static ApiClient instance = null;
    private static UploadService service = null;

    private ApiClient() {
        Gson gson = new GsonBuilder().create();
        // Gson turns each list into the request body, and the OkHttp client comes from
        // HttpClientHolder, so that client's settings apply to every upload.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://trace.analytics.example:9088")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(HttpClientHolder.getClient())
                .build();
        service = retrofit.create(UploadService.class);
    }

    /**
     * Locks only on first use; later calls return the cached instance without synchronizing.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                // This second check stops two threads that both saw null from each building a
                // client.
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    @Override
    public final Call<ResponseBody> uploadDeviceInfo(@Body List<DeviceEntity> list) {
        // The proxy returns a Call that sends nothing until the caller runs execute or enqueue.
        return service.uploadDeviceInfo(list);
    }

    @Override
    public final Call<ResponseBody> uploadAppStatus(@Body List<AppStatusEntity> list) {
        return service.uploadAppStatus(list);
    }

    @Override
    public final Call<ResponseBody> uploadUserActions(@Body List<UserActionEntity> list) {
        return service.uploadUserActions(list);
    }

    @Override
    public final Call<ResponseBody> uploadUserEvents(@Body List<UserEventEntity> list) {
        return service.uploadUserEvents(list);
    }
}
