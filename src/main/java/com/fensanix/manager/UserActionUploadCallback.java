/*
 * Completes a user-action batch. On HTTP 200 the stored rows that were sent are deleted. On any
 * other code, or on a failure, the new action is saved so a later upload includes it. Stored rows
 * are never deleted on failure, so they are sent again next time.
 */
package com.fensanix.manager;

import java.util.List;

import com.fensanix.db.UserActionInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class UserActionUploadCallback implements Callback<ResponseBody> {
   final UploadManager uploader;
   final List actions;
   final UserActionInfo action;

   UserActionUploadCallback(UploadManager uploader, List actions, UserActionInfo action) {
      this.uploader = uploader;
      this.actions = actions;
      this.action = action;
   }

   @Override
   public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
      if (response.code() == 200) {
         if (this.actions != null && this.actions.size() > 0) {
            this.uploader.store.deleteUserActions(this.actions);
         }
      } else {
         this.uploader.store.saveUserAction(this.action);
      }

   }

   @Override
   public final void onFailure(Call<ResponseBody> call, Throwable t) {
      this.uploader.store.saveUserAction(this.action);
   }
}
