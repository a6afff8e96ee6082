/*
 * Completes a user-event batch. HTTP 200 clears the stored events, while other codes and failures
 * keep them for the next uploadUserEvents call.
 */
package com.fensanix.manager;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class UserEventUploadCallback implements Callback<ResponseBody> {
   final UploadManager uploader;

   UserEventUploadCallback(UploadManager uploader) {
      this.uploader = uploader;
   }

   @Override
   public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
      if (response.code() == 200) {
         this.uploader.store.clearUserEvents();
      }

   }

   @Override
   public final void onFailure(Call<ResponseBody> call, Throwable t) {
   }
}
