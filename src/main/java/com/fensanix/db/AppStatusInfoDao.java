/*
 * Maps AppStatusInfo objects to the APP_STATUS_INFO SQLite table for greenDAO. createTable and
 * dropTable issue the DDL, bindValues copies an entity's fifteen fields into a prepared statement,
 * and the two readEntity methods build or refill an entity from a cursor row. One column order is
 * shared by createTable, the bind indices, the cursor offsets and the Properties ordinals, so all
 * four must change together. The key type is Void and each key method returns null, so the DAO
 * keeps no key for a row.
 */
package com.fensanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class AppStatusInfoDao extends AbstractDao<AppStatusInfo, Void> {
    /**
     * Same name that createTable and dropTable write out literally, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "APP_STATUS_INFO";

    public AppStatusInfoDao(DaoConfig config) {
        super(config);
    }

    public AppStatusInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeated call
     * does nothing; with false, SQLite rejects it and execSQL throws when the table already
     * exists. No column is declared as primary key, so SQLite's implicit rowid is the only row
     * identity. The column order here defines the positions 0 to 14 that readEntity reads back.
     */
    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        StringBuilder builder = new StringBuilder("CREATE TABLE ")
                .append(ifNotExists ? "IF NOT EXISTS " : "")
                .append("\"APP_STATUS_INFO\" (")
                .append("\"SESSION_ID\" TEXT,")
                .append("\"USER_ID\" TEXT,")
                .append("\"DEVICE_ID\" TEXT,")
                .append("\"APPID\" TEXT,")
                .append("\"APPVERSION\" TEXT,")
                .append("\"CLIENT_IP\" TEXT,")
                .append("\"CLIENT_PORT\" TEXT,")
                .append("\"APPSTATUS\" INTEGER,")
                .append("\"CREATE_TIME\" TEXT,")
                .append("\"IS_FIRST_START\" INTEGER,")
                .append("\"IS_FIRST_LOGIN\" INTEGER,")
                .append("\"LOGIN_DATE\" TEXT,")
                .append("\"UA\" TEXT,")
                .append("\"BUNDLE_ID\" TEXT,")
                .append("\"HXSDKVERSION\" TEXT);");
        database.execSQL(builder.toString());
    }

    /**
     * With ifExists false, dropping a table that does not exist makes execSQL throw; with true it
     * is a no-op.
     */
    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        StringBuilder builder = new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "");
        builder.append("\"APP_STATUS_INFO\"");
        database.execSQL(builder.toString());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AppStatusInfo entity) {
        // Clearing first matters because the statement can be reused across entities: a null field
        // below is simply not bound, and without clearing it would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            // SQLiteStatement indices are 1-based, so bind index n fills column n - 1 of
            // createTable; sessionId uses index 1 for column 0 and hxSdkVersion index 15 for
            // column 14.
            stmt.bindString(1, sessionId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        String appid = entity.getAppId();
        if (appid != null) {
            stmt.bindString(4, appid);
        }
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(5, appVersion);
        }
        String clientIP = entity.getClientIp();
        if (clientIP != null) {
            stmt.bindString(6, clientIP);
        }
        String clientPort = entity.getClientPort();
        if (clientPort != null) {
            stmt.bindString(7, clientPort);
        }
        Integer appStatus = entity.getAppStatus();
        if (appStatus != null) {
            // The Integer is unboxed and widened to long for the INTEGER column; appStatus at bind
            // index 8 lands in column 7, the position readEntity reads as offset + 7.
            stmt.bindLong(8, appStatus);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
        Integer isFirstStart = entity.getIsFirstStart();
        if (isFirstStart != null) {
            stmt.bindLong(10, isFirstStart);
        }
        Integer isFirstLogin = entity.getIsFirstLogin();
        if (isFirstLogin != null) {
            stmt.bindLong(11, isFirstLogin);
        }
        String loginDate = entity.getLoginDate();
        if (loginDate != null) {
            stmt.bindString(12, loginDate);
        }
        String UA = entity.getUa();
        if (UA != null) {
            stmt.bindString(13, UA);
        }
        String bundleId = entity.getBundleId();
        if (bundleId != null) {
            stmt.bindString(14, bundleId);
        }
        String hxSDKVersion = entity.getHxSdkVersion();
        if (hxSDKVersion != null) {
            stmt.bindString(15, hxSDKVersion);
        }
    }

    /**
     * The entity has no key column, so there is nothing to read and the key is always null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * offset is the cursor index of this entity's first column, so table column k is read at
     * offset + k; with offset 0, sessionId comes from column 0 and hxSdkVersion from column 14.
     * Each isNull check keeps SQL NULL as Java null instead of letting getString or getInt convert
     * it, and the null branch is never unboxed.
     */
    @Override
    public AppStatusInfo readEntity(Cursor cursor, int offset) {
        AppStatusInfo entity = new AppStatusInfo(
                cursor.isNull(offset) ? null : cursor.getString(offset), // sessionId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // APPId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // APPVersion
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // clientIP
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // clientPort
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // APPStatus
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createTime
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // isFirstStart
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // isFirstLogin
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // loginDate
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // UA
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // bundleId
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // hxSDKVersion
        );
        return entity;
    }

    /**
     * Refills an existing object from the same positions as the constructor form; every field is
     * overwritten, so a NULL column clears the old value rather than keeping it.
     */
    @Override
    public void readEntity(Cursor cursor, AppStatusInfo entity, int offset) {
        entity.setSessionId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClientIp(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClientPort(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAppStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsFirstStart(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsFirstLogin(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLoginDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUa(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBundleId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHxSdkVersion(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected Void updateKeyAfterInsert(AppStatusInfo entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(AppStatusInfo entity) {
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each Property gives an ordinal, a Java type, a property name, a primary-key flag (false for
     * all fifteen) and a column name. Ordinals and column names must match the createTable order
     * and text; appStatus, for example, is ordinal 7 and column APPSTATUS. Some property-name
     * strings such as APPId and UA differ in case from the field names and are kept as written.
     */
    public static class Properties {
        public static final Property sessionId = new Property(0, String.class, "sessionId", false, "SESSION_ID");
        public static final Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public static final Property deviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public static final Property appId = new Property(3, String.class, "APPId", false, "APPID");
        public static final Property appVersion = new Property(4, String.class, "APPVersion", false, "APPVERSION");
        public static final Property clientIp = new Property(5, String.class, "clientIP", false, "CLIENT_IP");
        public static final Property clientPort = new Property(6, String.class, "clientPort", false, "CLIENT_PORT");
        public static final Property appStatus = new Property(7, Integer.class, "APPStatus", false, "APPSTATUS");
        public static final Property createTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        public static final Property isFirstStart = new Property(9, Integer.class, "isFirstStart", false, "IS_FIRST_START");
        public static final Property isFirstLogin = new Property(10, Integer.class, "isFirstLogin", false, "IS_FIRST_LOGIN");
        public static final Property loginDate = new Property(11, String.class, "loginDate", false, "LOGIN_DATE");
        public static final Property ua = new Property(12, String.class, "UA", false, "UA");
        public static final Property bundleId = new Property(13, String.class, "bundleId", false, "BUNDLE_ID");
        public static final Property hxSdkVersion = new Property(14, String.class, "HXSDKVersion", false, "HXSDKVERSION");
    }
}
