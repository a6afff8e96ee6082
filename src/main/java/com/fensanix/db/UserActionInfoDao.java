/*
 * Maps UserActionInfo objects to the USER_ACTION_INFO table through greenDAO's AbstractDao hooks
 * for binding, reading and keying. Its 21 columns hold identifiers, page and referrer names, start
 * and end times as text, an integer duration, latitude and longitude as REAL, and location and
 * network text, with ACTION_ID, the last column, as the text primary key. Column position ties
 * createTable, the bind indices, the cursor offsets and the Properties ordinals together: ordinal
 * n is bound at n+1 and read at offset+n, so every change to a column must be made in all four
 * places.
 */
package com.fensanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * One row per page visit, keyed by actionId, so that insertOrReplace rewrites the row of the visit
 * and the sent rows can be deleted by key.
 */
public class UserActionInfoDao extends AbstractDao<UserActionInfo, String> {
    /**
     * Name used by greenDAO; the DDL strings below repeat it literally, so they must change with
     * it.
     */
    public static final String TABLENAME = "USER_ACTION_INFO";

    public UserActionInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the one-argument form but also ties the DAO to a DaoSession.
     */
    public UserActionInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table with ACTION_ID as a TEXT PRIMARY KEY NOT NULL placed after all twenty data
     * columns; ifNotExists adds IF NOT EXISTS so repeated calls do not fail.
     */
    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        StringBuilder builder = new StringBuilder("CREATE TABLE ")
                .append(ifNotExists ? "IF NOT EXISTS " : "")
                .append("\"USER_ACTION_INFO\" (")
                .append("\"SESSION_ID\" TEXT,")
                .append("\"USER_ID\" TEXT,")
                .append("\"DEVICE_ID\" TEXT,")
                .append("\"APP_KEY\" TEXT,")
                .append("\"APP_VERSION\" TEXT,")
                .append("\"ACTION_TYPE\" TEXT,")
                .append("\"ACTION_NAME\" TEXT,")
                .append("\"PAGE_NAME\" TEXT,")
                .append("\"REFERRER\" TEXT,")
                .append("\"CHANNEL\" TEXT,")
                .append("\"OS_VERSION\" TEXT,")
                .append("\"START_TIME\" TEXT,")
                .append("\"END_TIME\" TEXT,")
                .append("\"DURATION\" INTEGER,")
                .append("\"LATITUDE\" REAL,")
                .append("\"LONGITUDE\" REAL,")
                .append("\"PROVINCE\" TEXT,")
                .append("\"CITY\" TEXT,")
                .append("\"NETWORK\" TEXT,")
                .append("\"CARRIER\" TEXT,")
                .append("\"ACTION_ID\" TEXT PRIMARY KEY NOT NULL);");
        database.execSQL(builder.toString());
    }

    /**
     * Drops the table; without ifExists, a missing table makes execSQL throw.
     */
    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        StringBuilder builder = new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "");
        builder.append("\"USER_ACTION_INFO\"");
        database.execSQL(builder.toString());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserActionInfo entity) {
        // The statement is reused between entities, so old bindings are cleared first; otherwise a
        // field that is null now would keep the last entity's value instead of being NULL.
        stmt.clearBindings();
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            // Each bind index is the column's 1-based position in createTable: sessionId comes
            // first, so it is bound at 1.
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
        String appKey = entity.getAppKey();
        if (appKey != null) {
            stmt.bindString(4, appKey);
        }
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(5, appVersion);
        }
        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(6, actionType);
        }
        String actionName = entity.getActionName();
        if (actionName != null) {
            stmt.bindString(7, actionName);
        }
        String pageName = entity.getPageName();
        if (pageName != null) {
            stmt.bindString(8, pageName);
        }
        String referrer = entity.getReferrer();
        if (referrer != null) {
            stmt.bindString(9, referrer);
        }
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(10, channel);
        }
        String osVersion = entity.getOsVersion();
        if (osVersion != null) {
            stmt.bindString(11, osVersion);
        }
        String startTime = entity.getStartTime();
        if (startTime != null) {
            // Start and end times go into TEXT columns, so SQLite compares and sorts them as
            // strings, not as numbers.
            stmt.bindString(12, startTime);
        }
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(13, endTime);
        }
        Integer duration = entity.getDuration();
        if (duration != null) {
            // Duration is widened to long for bindLong and read back with getInt, so any int value
            // survives the round trip.
            stmt.bindLong(14, duration);
        }
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // Latitude and longitude go into REAL columns as doubles; null leaves them NULL rather
            // than 0.0, so an absent coordinate stays distinct from zero.
            stmt.bindDouble(15, latitude);
        }
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(16, longitude);
        }
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(17, province);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(18, city);
        }
        String network = entity.getNetwork();
        if (network != null) {
            stmt.bindString(19, network);
        }
        String carrier = entity.getCarrier();
        if (carrier != null) {
            stmt.bindString(20, carrier);
        }
        String actionId = entity.getActionId();
        if (actionId != null) {
            // actionId is bound last, at 21, because its column comes last in createTable; if it
            // is null, the NOT NULL key gets NULL and the insert is rejected.
            stmt.bindString(21, actionId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at offset+20; offset is the first column of this table in the cursor, so a
        // plain query with offset 0 reads column 20.
        return cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
    }

    @Override
    public UserActionInfo readEntity(Cursor cursor, int offset) {
        // Reads the 21 columns in createTable order into a new object; every NULL becomes null,
        // including duration, latitude and longitude, whose boxed types let NULL come back as null
        // rather than 0.
        UserActionInfo entity = new UserActionInfo(
                cursor.isNull(offset) ? null : cursor.getString(offset), // sessionId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appKey
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appVersion
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // actionType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // actionName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pageName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // referrer
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // channel
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // osVersion
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // startTime
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // endTime
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // duration
                cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // latitude
                cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // longitude
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // province
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // city
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // network
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // carrier
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // actionId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserActionInfo entity, int offset) {
        // Reloads an existing object: each setter is called, so fields whose column is NULL are
        // set to null, not left as they were.
        entity.setSessionId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActionType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setActionName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPageName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReferrer(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChannel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOsVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStartTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEndTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDuration(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setLatitude(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setLongitude(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setProvince(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCity(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setNetwork(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCarrier(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setActionId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    }

    @Override
    protected String updateKeyAfterInsert(UserActionInfo entity, long rowId) {
        // Returns the actionId that was bound at insert, since the key is text; the SQLite rowId
        // is not used.
        return entity.getActionId();
    }

    @Override
    public String getKey(UserActionInfo entity) {
        // Gives null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getActionId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Marks the entity as updatable for the base class.
        return true;
    }

    /**
     * Descriptors for queries: each ordinal equals the cursor position and the bind index minus
     * one, the Java types match the boxed getters, and only actionId carries the primary-key flag.
     */
    public static class Properties {
        public static final Property sessionId = new Property(0, String.class, "sessionId", false, "SESSION_ID");
        public static final Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public static final Property deviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public static final Property appKey = new Property(3, String.class, "appKey", false, "APP_KEY");
        public static final Property appVersion = new Property(4, String.class, "appVersion", false, "APP_VERSION");
        public static final Property actionType = new Property(5, String.class, "actionType", false, "ACTION_TYPE");
        public static final Property actionName = new Property(6, String.class, "actionName", false, "ACTION_NAME");
        public static final Property pageName = new Property(7, String.class, "pageName", false, "PAGE_NAME");
        public static final Property referrer = new Property(8, String.class, "referrer", false, "REFERRER");
        public static final Property channel = new Property(9, String.class, "channel", false, "CHANNEL");
        public static final Property osVersion = new Property(10, String.class, "osVersion", false, "OS_VERSION");
        public static final Property startTime = new Property(11, String.class, "startTime", false, "START_TIME");
        public static final Property endTime = new Property(12, String.class, "endTime", false, "END_TIME");
        public static final Property duration = new Property(13, Integer.class, "duration", false, "DURATION");
        public static final Property latitude = new Property(14, Double.class, "latitude", false, "LATITUDE");
        public static final Property longitude = new Property(15, Double.class, "longitude", false, "LONGITUDE");
        public static final Property province = new Property(16, String.class, "province", false, "PROVINCE");
        public static final Property city = new Property(17, String.class, "city", false, "CITY");
        public static final Property network = new Property(18, String.class, "network", false, "NETWORK");
        public static final Property carrier = new Property(19, String.class, "carrier", false, "CARRIER");
        /**
         * The true flag here matches the PRIMARY KEY on ACTION_ID in createTable, and ordinal 20
         * matches readKey's offset+20.
         */
        public static final Property actionId = new Property(20, String.class, "actionId", true, "ACTION_ID");
    }
}
