/*
 * Maps DeviceInfo objects to the DEVICE_INFO SQLite table through the hooks greenDAO's AbstractDao
 * calls when it inserts, loads, refreshes and keys entities. The same fourteen-column order
 * appears in createTable, in the 1-based bind indices of bindValues, in the 0-based cursor offsets
 * of both readEntity methods and in the Properties ordinals, so adding, removing or moving a
 * column means changing all four together. The text CREATE_TIME column is the primary key and
 * every other column may be NULL.
 */
package com.fensanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Device snapshots. Keyed by createTime, so that several unsent snapshots can be kept apart and the
 * older ones deleted by UploadManager.uploadPendingDevices.
 */
public class DeviceInfoDao extends AbstractDao<DeviceInfo, String> {
    /**
     * Table name as greenDAO refers to it; createTable and dropTable spell the same name inline,
     * so a rename must change all three.
     */
    public static final String TABLENAME = "DEVICE_INFO";

    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the one-argument form but also hands a DaoSession to the base class.
     */
    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Builds and runs the DDL; ifNotExists adds IF NOT EXISTS so a call on an existing table does
     * nothing instead of failing.
     */
    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        StringBuilder builder = new StringBuilder("CREATE TABLE ")
                .append(ifNotExists ? "IF NOT EXISTS " : "")
                .append("\"DEVICE_INFO\" (")
                .append("\"USER_ID\" TEXT,")
                .append("\"DEVICE_ID\" TEXT,")
                .append("\"APP_KEY\" TEXT,")
                .append("\"APP_VERSION\" TEXT,")
                .append("\"CHANNEL\" TEXT,")
                .append("\"FIRST_INSTALL_TIME\" TEXT,")
                .append("\"RESOLUTION\" TEXT,")
                .append("\"OS\" TEXT,")
                .append("\"OS_VERSION\" TEXT,")
                .append("\"MODEL\" TEXT,")
                .append("\"MANUFACTURER\" TEXT,")
                .append("\"LIB_VERSION\" TEXT,")
                .append("\"CREATE_TIME\" TEXT PRIMARY KEY NOT NULL,")
                .append("\"UPLOADED\" INTEGER);");
        database.execSQL(builder.toString());
    }

    /**
     * With ifExists false, dropping a table that is not there makes execSQL throw an SQLException.
     */
    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        StringBuilder builder = new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "");
        builder.append("\"DEVICE_INFO\"");
        database.execSQL(builder.toString());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // Clearing first matters because the statement is reused: a null field skips its bind, and
        // without the clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        String appKey = entity.getAppKey();
        if (appKey != null) {
            stmt.bindString(3, appKey);
        }
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(4, appVersion);
        }
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(5, channel);
        }
        String firstInstallTime = entity.getFirstInstallTime();
        if (firstInstallTime != null) {
            stmt.bindString(6, firstInstallTime);
        }
        String resolution = entity.getResolution();
        if (resolution != null) {
            stmt.bindString(7, resolution);
        }
        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(8, os);
        }
        String osVersion = entity.getOsVersion();
        if (osVersion != null) {
            stmt.bindString(9, osVersion);
        }
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(10, model);
        }
        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            stmt.bindString(11, manufacturer);
        }
        String libVersion = entity.getLibVersion();
        if (libVersion != null) {
            stmt.bindString(12, libVersion);
        }
        // createTime must be set before insert; left null, the NOT NULL primary key column gets
        // NULL and SQLite rejects the row.
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(13, createTime);
        }
        // The Boolean is stored as 1 or 0 in the INTEGER column; null leaves it NULL, so the flag
        // has three states.
        Boolean uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(14, uploaded ? 1L : 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset+12 is CREATE_TIME, the thirteenth column; offset is where this table's columns
        // start in the cursor, so with 14 columns of another table ahead of them the key is read
        // at 26.
        return cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
    }

    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from fourteen consecutive columns starting at offset; each NULL
        // becomes null, and uploaded turns any non-zero number into true, so 1 gives true and 0
        // gives false.
        DeviceInfo entity = new DeviceInfo(
                cursor.isNull(offset) ? null : cursor.getString(offset), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appKey
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appVersion
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // channel
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // firstInstallTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // resolution
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // os
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // osVersion
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // model
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // manufacturer
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // libVersion
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // createTime
                cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0 // uploaded
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Overwrites every field of an existing object from the cursor, nulls included, so no
        // value from before the reload survives.
        entity.setUserId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChannel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFirstInstallTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setResolution(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOs(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOsVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setModel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setManufacturer(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLibVersion(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUploaded(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
    }

    /**
     * The key is the text createTime the entity already carries, so the SQLite rowId handed in is
     * ignored.
     */
    @Override
    protected String updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        return entity.getCreateTime();
    }

    @Override
    public String getKey(DeviceInfo entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getCreateTime();
        } else {
            return null;
        }
    }

    /**
     * Tells the base class that stored DeviceInfo rows may be changed after insert.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Column descriptors for query building: the first number is the cursor ordinal and must match
     * the column's position in createTable, and true marks the primary key, set only on
     * createTime.
     */
    public static class Properties {
        public static final Property userId = new Property(0, String.class, "userId", false, "USER_ID");
        public static final Property deviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public static final Property appKey = new Property(2, String.class, "appKey", false, "APP_KEY");
        public static final Property appVersion = new Property(3, String.class, "appVersion", false, "APP_VERSION");
        public static final Property channel = new Property(4, String.class, "channel", false, "CHANNEL");
        public static final Property firstInstallTime = new Property(5, String.class, "firstInstallTime", false, "FIRST_INSTALL_TIME");
        public static final Property resolution = new Property(6, String.class, "resolution", false, "RESOLUTION");
        public static final Property os = new Property(7, String.class, "os", false, "OS");
        public static final Property osVersion = new Property(8, String.class, "osVersion", false, "OS_VERSION");
        public static final Property model = new Property(9, String.class, "model", false, "MODEL");
        public static final Property manufacturer = new Property(10, String.class, "manufacturer", false, "MANUFACTURER");
        public static final Property libVersion = new Property(11, String.class, "libVersion", false, "LIB_VERSION");
        public static final Property createTime = new Property(12, String.class, "createTime", true, "CREATE_TIME");
        public static final Property uploaded = new Property(13, Boolean.class, "uploaded", false, "UPLOADED");
    }
}
