/*
 * Maps UserEventInfo objects to the USER_EVENT_INFO table, whose fourteen columns are all TEXT,
 * through greenDAO's AbstractDao hooks. The key column, EVENT_ID, sits in the middle at ordinal
 * 10, so the key is bound at 11 and read at offset+10 while three more columns follow it. Besides
 * identifiers, app details, event name, timestamp and page class, each row holds a parent event id
 * and a single param key and value. The column order in createTable, bindValues, both readEntity
 * methods and Properties must stay identical.
 */
package com.fensanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Stored custom events, keyed by eventId, which is distinct for every row.
 */
public class UserEventInfoDao extends AbstractDao<UserEventInfo, String> {
    /**
     * Table name for greenDAO; the DDL below spells it out again, so both must change together.
     */
    public static final String TABLENAME = "USER_EVENT_INFO";

    public UserEventInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also ties the DAO to a DaoSession for the base class.
     */
    public UserEventInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * All columns are TEXT, timestamp included, so any time value is stored and compared as a
     * string; ifNotExists makes a repeat call a no-op.
     */
    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        StringBuilder builder = new StringBuilder("CREATE TABLE ")
                .append(ifNotExists ? "IF NOT EXISTS " : "")
                .append("\"USER_EVENT_INFO\" (")
                .append("\"DEVICE_ID\" TEXT,")
                .append("\"USER_ID\" TEXT,")
                .append("\"APP_KEY\" TEXT,")
                .append("\"CHANNEL\" TEXT,")
                .append("\"APP_VERSION\" TEXT,")
                .append("\"PACKAGE_NAME\" TEXT,")
                .append("\"EVENT_NAME\" TEXT,")
                .append("\"TIMESTAMP\" TEXT,")
                .append("\"PAGE_CLASS\" TEXT,")
                .append("\"LIB_VERSION\" TEXT,")
                .append("\"EVENT_ID\" TEXT PRIMARY KEY NOT NULL,")
                .append("\"PARENT_EVENT_ID\" TEXT,")
                .append("\"PARAM_KEY\" TEXT,")
                .append("\"PARAM_VALUE\" TEXT);");
        database.execSQL(builder.toString());
    }

    /**
     * Without ifExists, dropping an absent table throws from execSQL.
     */
    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        StringBuilder builder = new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "");
        builder.append("\"USER_EVENT_INFO\"");
        database.execSQL(builder.toString());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserEventInfo entity) {
        // Bindings are cleared because the statement is reused, so a null field now binds NULL
        // instead of the previous event's value.
        stmt.clearBindings();
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(1, deviceId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String appKey = entity.getAppKey();
        if (appKey != null) {
            stmt.bindString(3, appKey);
        }
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(4, channel);
        }
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(5, appVersion);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(6, packageName);
        }
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(7, eventName);
        }
        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(8, timestamp);
        }
        String pageClass = entity.getPageClass();
        if (pageClass != null) {
            stmt.bindString(9, pageClass);
        }
        String libVersion = entity.getLibVersion();
        if (libVersion != null) {
            stmt.bindString(10, libVersion);
        }
        String eventId = entity.getEventId();
        if (eventId != null) {
            // eventId must be non-null before insert; a null leaves the NOT NULL primary key
            // parameter unbound, hence NULL, which SQLite rejects.
            stmt.bindString(11, eventId);
        }
        String parentEventId = entity.getParentEventId();
        if (parentEventId != null) {
            // The three columns after the key are bound at 12 to 14, matching their place after
            // EVENT_ID in createTable.
            stmt.bindString(12, parentEventId);
        }
        String paramKey = entity.getParamKey();
        if (paramKey != null) {
            stmt.bindString(13, paramKey);
        }
        String paramValue = entity.getParamValue();
        if (paramValue != null) {
            stmt.bindString(14, paramValue);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from offset+10, the eleventh column; with offset 5 it would be cursor
        // column 15.
        return cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
    }

    @Override
    public UserEventInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from fourteen string columns in createTable order starting at
        // offset; any NULL becomes null.
        UserEventInfo entity = new UserEventInfo(
                cursor.isNull(offset) ? null : cursor.getString(offset), // deviceId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appKey
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channel
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appVersion
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // packageName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // eventName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // timestamp
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pageClass
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // libVersion
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // eventId
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // parentEventId
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // paramKey
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // paramValue
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserEventInfo entity, int offset) {
        // Refreshes an existing entity in place, setting every field including nulls, so nothing
        // from its previous state is kept.
        entity.setDeviceId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPackageName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEventName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTimestamp(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPageClass(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLibVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEventId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setParentEventId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setParamKey(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setParamValue(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected String updateKeyAfterInsert(UserEventInfo entity, long rowId) {
        // The text eventId is already the key, so the insert's rowId is not needed and is ignored.
        return entity.getEventId();
    }

    @Override
    public String getKey(UserEventInfo entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getEventId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Marks entities as updatable for the base class.
        return true;
    }

    /**
     * Query descriptors: each ordinal equals the column's cursor position, all types are String,
     * and only eventId is flagged as primary key.
     */
    public static class Properties {
        public static final Property deviceId = new Property(0, String.class, "deviceId", false, "DEVICE_ID");
        public static final Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public static final Property appKey = new Property(2, String.class, "appKey", false, "APP_KEY");
        public static final Property channel = new Property(3, String.class, "channel", false, "CHANNEL");
        public static final Property appVersion = new Property(4, String.class, "appVersion", false, "APP_VERSION");
        public static final Property packageName = new Property(5, String.class, "packageName", false, "PACKAGE_NAME");
        public static final Property eventName = new Property(6, String.class, "eventName", false, "EVENT_NAME");
        public static final Property timestamp = new Property(7, String.class, "timestamp", false, "TIMESTAMP");
        public static final Property pageClass = new Property(8, String.class, "pageClass", false, "PAGE_CLASS");
        public static final Property libVersion = new Property(9, String.class, "libVersion", false, "LIB_VERSION");
        /**
         * Ordinal 10 must stay in step with readKey's offset+10 and the bind index 11 in
         * bindValues.
         */
        public static final Property eventId = new Property(10, String.class, "eventId", true, "EVENT_ID");
        public static final Property parentEventId = new Property(11, String.class, "parentEventId", false, "PARENT_EVENT_ID");
        public static final Property paramKey = new Property(12, String.class, "paramKey", false, "PARAM_KEY");
        public static final Property paramValue = new Property(13, String.class, "paramValue", false, "PARAM_VALUE");
    }
}
