/*
 * Completes a retry of stored user actions. On HTTP 200 it deletes exactly the rows that were
 * sent. Other codes, failures or an empty list leave the store unchanged.
 */
package com.fensanix.manager;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class UserActionSyncCallback implements Callback<ResponseBody> {
   final UploadManager uploader;
   final List actions;

   UserActionSyncCallback(UploadManager uploader, List actions) {
      this.uploader = uploader;
      this.actions = actions;
   }

   @Override
   public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
      if (response.code() == 200 && this.actions != null && this.actions.size() > 0) {
         this.uploader.store.deleteUserActions(this.actions);
      }

   }

   @Override
   public final void onFailure(Call<ResponseBody> call, Throwable t) {
      // ignore
   }
}
