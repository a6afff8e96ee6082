/*
 * Sends analytics batches through ApiClient and keeps anything not yet confirmed in the shared
 * DatabaseManager store. Each upload method loads stored rows, converts them to entity objects and
 * enqueues an asynchronous Retrofit call. A callback class then does the cleanup through the store
 * field. Errors while building a request are swallowed, so a failed batch simply stays stored. One
 * instance is shared per process, and it keeps the context passed on the first getInstance call.
 */
package com.fensanix.manager;

import android.content.Context;
import android.util.Log;

import com.fensanix.db.AppStatusInfo;
import com.fensanix.db.DeviceInfo;
import com.fensanix.db.UserActionInfo;
import com.fensanix.db.UserEventInfo;
import com.fensanix.entity.AppStatusEntity;
import com.fensanix.entity.DeviceEntity;
import com.fensanix.entity.UserActionEntity;
import com.fensanix.entity.UserEventEntity;
import com.fensanix.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class UploadManager {
    private static UploadManager instance;
    DatabaseManager store;

    private UploadManager(Context context) {
        store = DatabaseManager.getInstance(context);
    }

    static UploadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Sends the current device in three cases: no device is stored, the stored one was never
     * confirmed, or its library version, app version or user id differs. If all three match a row
     * already uploaded, nothing is sent.
     */
    public final void syncDevice(DeviceInfo curDevice) {
        List<DeviceInfo> oldDevices = store.loadDeviceInfos();
        if (oldDevices != null && oldDevices.size() != 0) {
            DeviceInfo oldDevice = oldDevices.get(0);
            Log.d("update",oldDevice.getAppVersion());
            if (!oldDevice.getUploaded()) {
                sendDevice(curDevice);
                return;
            }

            if (!oldDevice.getLibVersion().equals(curDevice.getLibVersion())
                    || !oldDevice.getAppVersion().equals(curDevice.getAppVersion())
                    || !oldDevice.getUserId().equals(curDevice.getUserId())) {
                sendDevice(curDevice);
                return;
            }


        } else {
            sendDevice(curDevice);
        }
    }

    /**
     * Sends all stored status rows plus the new one in one batch. The new status is written to the
     * store only by the callback, and only when the upload does not succeed.
     */
    public final void uploadStatus(AppStatusInfo status, FlushListener listener) {
        List<AppStatusInfo> cachedStatuses = store.loadAppStatuses();

        try {
            List<AppStatusEntity> entities = new ArrayList<AppStatusEntity>();
            if (cachedStatuses != null && cachedStatuses.size() > 0) {
                for (AppStatusInfo cs : cachedStatuses) {
                    entities.add(new AppStatusEntity(cs));
                }
            }

            entities.add(new AppStatusEntity(status));
            if (entities.size() > 0) {
                Call<ResponseBody> call = ApiClient.getInstance().uploadAppStatus(entities);
                StatusUploadCallback cb = new StatusUploadCallback(this, cachedStatuses, listener, status);
                call.enqueue(cb);
            }

        } catch (Exception e) {
// ignored
        }
    }

    /**
     * Sends stored pending actions plus an optional new one. A null action sends only the stored
     * ones. With neither, no request is made.
     */
    public final void uploadUserAction(UserActionInfo action) {
        List<UserActionInfo> cachedActions = store.loadPendingUserActions();

        try {
            List<UserActionEntity> entities = new ArrayList<UserActionEntity>();
            if (cachedActions != null && cachedActions.size() > 0) {
                for (UserActionInfo ca : cachedActions) {
                    entities.add(new UserActionEntity(ca));
                }
            }
            if (action != null) {
                entities.add(new UserActionEntity(action));
            }

            if (entities.size() > 0) {
                Call<ResponseBody> call = ApiClient.getInstance().uploadUserActions(entities);
                UserActionUploadCallback cb = new UserActionUploadCallback(this, cachedActions, action);
                call.enqueue(cb);
            }
        } catch (Exception e) {
// ignored
        }
    }

    /**
     * No request is made when no events are stored, and the store is cleared only after HTTP 200.
     */
    public final void uploadUserEvents() {
        List<UserEventInfo> models = store.loadUserEvents();
        if (models != null && models.size() > 0) {
            List<UserEventEntity> entities = new ArrayList<UserEventEntity>();
            for (UserEventInfo e : models) {
                entities.add(new UserEventEntity(e));
            }
            if (entities.size() > 0) {
                Call<ResponseBody> call = ApiClient.getInstance().uploadUserEvents(entities);
                UserEventUploadCallback cb = new UserEventUploadCallback(this);
                call.enqueue(cb);
            }
        }
    }

    /**
     * Only the newest unuploaded device is sent, and the older ones are deleted. For example, with
     * rows a, b and c, the call sends c, removes it from the list and deletes a and b.
     */
    public final void uploadPendingDevices() {
        List<DeviceInfo> unuploadedDevices = store.loadUnuploadedDevices();
        if (unuploadedDevices != null && unuploadedDevices.size() != 0) {
            if (unuploadedDevices.size() == 1) {
                DeviceInfo unuploadedDevice = unuploadedDevices.get(0);
                sendDevice(unuploadedDevice);
            } else {
                sendDevice(unuploadedDevices.get(unuploadedDevices.size() - 1));
                unuploadedDevices.remove(unuploadedDevices.get(unuploadedDevices.size() - 1));
                store.deleteDeviceInfos(unuploadedDevices);
            }
        }
    }

    /**
     * Retries the stored actions on their own. On HTTP 200 only the loaded rows are deleted, and
     * on failure they stay for a later call.
     */
    public final void uploadPendingActions() {
        List<UserActionInfo> actions = store.loadPendingUserActions();
        try {
            List<UserActionEntity> entities = new ArrayList<UserActionEntity>();
            if (actions != null && actions.size() > 0) {
                for (UserActionInfo a : actions) {
                    entities.add(new UserActionEntity(a));
                }
            }
            if (entities.size() > 0) {
                Call<ResponseBody> call = ApiClient.getInstance().uploadUserActions(entities);
                UserActionSyncCallback cb = new UserActionSyncCallback(this, actions);
                call.enqueue(cb);
            }
        } catch (Exception e) {
// ignore
        }
    }

    /**
     * Every device upload goes out as a one-element list, and DeviceUploadCallback decides whether
     * the stored row is replaced.
     */
    private void sendDevice(DeviceInfo curDevice) {
        try {
            DeviceEntity entity = new DeviceEntity(curDevice);
            List<DeviceEntity> list = new ArrayList<>();
            list.add(entity);
            Call<ResponseBody> call = ApiClient.getInstance().uploadDeviceInfo(list);
            DeviceUploadCallback cb = new DeviceUploadCallback(this, curDevice);
            call.enqueue(cb);
        } catch (Exception e) {
// ignore
        }
    }
}
