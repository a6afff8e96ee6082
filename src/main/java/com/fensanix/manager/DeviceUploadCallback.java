/*
 * Handles the result of a device upload. On HTTP 200 the device is marked uploaded and becomes the
 * only stored device row, which syncDevice later reads as its first entry. Other codes and
 * failures change nothing.
 */
package com.fensanix.manager;

import com.fensanix.db.DeviceInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class DeviceUploadCallback implements Callback<ResponseBody> {
   final UploadManager uploader;
   final DeviceInfo device;

   DeviceUploadCallback(UploadManager uploader, DeviceInfo device) {
      this.uploader = uploader;
      this.device = device;
   }

   @Override
   public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
      if (response.code() == 200) {
         this.device.setUploaded(true);
         this.uploader.store.clearDeviceInfo();
         this.uploader.store.insertObject(this.device);
      }

   }

   @Override
   public final void onFailure(Call<ResponseBody> call, Throwable t) {
      // ignore
   }
}
