/*
 * Finishes a status batch upload. HTTP 200 clears every stored status row and fires the listener.
 * Any other code, or a transport failure, stores only the newly built status. Earlier stored rows
 * stay in place, so the next upload sends them again.
 */
package com.fensanix.manager;

import java.util.List;

import com.fensanix.db.AppStatusInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class StatusUploadCallback implements Callback<ResponseBody> {
    final UploadManager uploader;
    final List statuses;
    final FlushListener listener;
    final AppStatusInfo status;

    StatusUploadCallback(UploadManager uploader, List statuses, FlushListener listener, AppStatusInfo status) {
        this.uploader = uploader;
        this.statuses = statuses;
        this.listener = listener;
        this.status = status;
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.code() == 200) {
            this.uploader.store.clearAppStatus();
            this.listener.onFlush();
        } else {
            this.uploader.store.saveAppStatus(status);
        }

    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        this.uploader.store.saveAppStatus(status);
    }
}
