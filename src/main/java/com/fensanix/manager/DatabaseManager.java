/*
 * Opens the SQLite file FensaNix.db through greenDAO once per process and holds the DAOs for
 * device, app status, user action and user event rows. Most writes run at once on the calling
 * thread. insertObject, deleteUserActions, deleteDeviceInfos and clearUserEvents are instead
 * queued on a shared AsyncSession and finish later, so a read made right after one of them may
 * still see the old rows. Callers get the single instance from getInstance.
 */
package com.fensanix.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fensanix.db.AppStatusInfo;
import com.fensanix.db.AppStatusInfoDao;
import com.fensanix.db.DaoMaster;
import com.fensanix.db.DaoSession;
import com.fensanix.db.DeviceInfo;
import com.fensanix.db.DeviceInfoDao;
import com.fensanix.db.UserActionInfo;
import com.fensanix.db.UserActionInfoDao;
import com.fensanix.db.UserEventInfo;
import com.fensanix.db.UserEventInfoDao;

import de.greenrobot.dao.async.AsyncSession;

import java.util.List;

public class DatabaseManager {

	/**
	 * Created on first use. The Context passed to that first call is kept for the life of the
	 * process.
	 */
	private static DatabaseManager instance;
	private Context context;

	private DeviceInfoDao deviceInfoDao;
	private AppStatusInfoDao appStatusInfoDao;
	private UserActionInfoDao userActionInfoDao;
	private UserEventInfoDao userEventInfoDao;

	private AsyncSession asyncSession;

	/**
	 * Opens the database on whichever thread first calls getInstance, so that first call does disk
	 * work.
	 */
	private DatabaseManager(Context context) {
		this.context = context;

		String databaseName = "FensaNix.db";
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
				this.context, databaseName);
		// Android's open helper creates the file on first use or opens the existing one, for both
		// reading and writing.
		SQLiteDatabase database = helper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(database);
		DaoSession daoSession = daoMaster.newSession();

		deviceInfoDao = daoSession.getDeviceInfoDao();
		appStatusInfoDao = daoSession.getAppStatusInfoDao();
		userActionInfoDao = daoSession.getUserActionInfoDao();
		userEventInfoDao = daoSession.getUserEventInfoDao();

		// The queued operations below all share this one async session instead of each getting its
		// own.
		asyncSession = daoSession.startAsyncSession();
	}

	/**
	 * Once an instance exists, later calls ignore their context argument and return the first
	 * instance.
	 */
	public static DatabaseManager getInstance(Context context) {
		if (instance == null) {
			synchronized (DatabaseManager.class) {
				if (instance == null)
					instance = new DatabaseManager(context);
			}
		}
		return instance;
	}

	public final void insertObject(Object obj) {
		asyncSession.insert(obj);
	}

	public final void saveUserEvent(UserEventInfo userEvent) {
		// insertOrReplace overwrites any existing row with the same primary key instead of
		// failing.
		userEventInfoDao.insertOrReplace(userEvent);
	}

	public final void saveUserAction(UserActionInfo userAction) {
		userActionInfoDao.insertOrReplace(userAction);
	}

	public final void saveAppStatus(AppStatusInfo appStatusInfo) {
		// This is a plain insert, so a row whose key already exists fails instead of replacing the
		// old one. replaceAppStatus avoids that by emptying the table first.
		appStatusInfoDao.insert(appStatusInfo);
	}

	public final void saveUserEvents(List<UserEventInfo> list) {
		// Runs inside one transaction, so either every row of the list is stored or none is.
		// EventTracker relies on this to keep a parent row together with its parameter rows.
		userEventInfoDao.insertInTx(list);
	}

	public final void clearDeviceInfo() {
		deviceInfoDao.deleteAll();
	}

	public final UserActionInfo findUserActionBySession(String sessionId) {
		// Despite the parameter name, this matches actionId. greenDAO's unique() returns null when
		// no row matches and throws when more than one does.
		return userActionInfoDao.queryBuilder()
				.where(UserActionInfoDao.Properties.actionId.eq(sessionId))
				.unique();
	}

	public final List<DeviceInfo> loadDeviceInfos() {
		return deviceInfoDao.queryBuilder().list();
	}

	public final List<DeviceInfo> loadUnuploadedDevices() {
		// Returns only rows stored with uploaded set to false; rows stored with null or true are
		// left out.
		return deviceInfoDao.queryBuilder()
				.where(DeviceInfoDao.Properties.uploaded.eq(false)).list();
	}

	public final List<AppStatusInfo> loadAppStatuses() {
		return appStatusInfoDao.queryBuilder().list();
	}

	/**
	 * Needs both conditions, the given session and an appStatus of 2; the result is read with
	 * unique(), as above.
	 */
	public final AppStatusInfo findAppStatusBySession(String sessionId) {
		return appStatusInfoDao
				.queryBuilder()
				.where(AppStatusInfoDao.Properties.sessionId.eq(sessionId),
						AppStatusInfoDao.Properties.appStatus.eq(2)).unique();
	}

	public final List<UserActionInfo> loadPendingUserActions() {
		// Both times must be non-empty. A row missing either one, whether "" or null, is not
		// returned.
		return userActionInfoDao
				.queryBuilder()
				.where(UserActionInfoDao.Properties.startTime.notEq(""),
						UserActionInfoDao.Properties.endTime.notEq("")).list();
	}

	public final List<UserEventInfo> loadUserEvents() {
		return userEventInfoDao.queryBuilder().list();
	}

	public final void clearAppStatus() {
		appStatusInfoDao.deleteAll();
	}

	public final void replaceAppStatus(AppStatusInfo appStatusInfo) {
		// Every existing row is deleted before the insert, so the table ends up holding only this
		// one record.
		appStatusInfoDao.deleteAll();
		appStatusInfoDao.insert(appStatusInfo);
	}

	public final void deleteUserActions(List<UserActionInfo> list) {
		// Queued, not run here; the rows may still be present when this method returns.
		asyncSession.deleteInTx(UserActionInfo.class, list);
	}

	public final void deleteDeviceInfos(List<DeviceInfo> list) {
		asyncSession.deleteInTx(DeviceInfo.class, list);
	}

	public final void clearUserEvents() {
		// Queued as well: events saved in the meantime can still be removed once the queued clear
		// runs.
		asyncSession.deleteAll(UserEventInfo.class);
	}

	public final void clearUserActions() {
		userActionInfoDao.deleteAll();
	}
}
