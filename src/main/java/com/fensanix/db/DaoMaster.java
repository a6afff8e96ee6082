/*
 * Ties the four DAO classes to one SQLite database at schema version 2. The constructor registers
 * each DAO class, sessions are built from the resulting configs, and static helpers create or drop
 * all four tables. OpenHelper creates the tables on a fresh database, and DevOpenHelper handles
 * any version change by dropping every table and recreating it, which discards stored rows.
 */
package com.fensanix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class DaoMaster extends AbstractDaoMaster {
    // Passed both to the base master and to SQLiteOpenHelper; raising it sends an existing
    // database through onUpgrade, which in DevOpenHelper wipes all four tables.
    private static final int SCHEMA_VERSION = 2;

    @Override
    public final AbstractDaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    @Override
    public final DaoSession newSession() {
        return createSession();
    }

    // Each registerDaoClass adds a DaoConfig to daoConfigMap. DaoSession looks up all four by
    // class and clones the result, so a DAO left out here fails there with a NullPointerException.
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DeviceInfoDao.class);
        registerDaoClass(AppStatusInfoDao.class);
        registerDaoClass(UserActionInfoDao.class);
        registerDaoClass(UserEventInfoDao.class);
    }

    // newSession() delegates here, so default sessions use the Session identity scope;
    // newSession(type) lets a caller choose another scope.
    public final DaoSession createSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public static void createAllTables(SQLiteDatabase db) {
        DeviceInfoDao.createTable(db, true);
        AppStatusInfoDao.createTable(db, true);
        UserActionInfoDao.createTable(db, true);
        UserEventInfoDao.createTable(db, true);
    }

    public static void dropAllTables(SQLiteDatabase db) {
        DeviceInfoDao.dropTable(db, true);
        AppStatusInfoDao.dropTable(db, true);
        UserActionInfoDao.dropTable(db, true);
        UserEventInfoDao.dropTable(db, true);
    }

    // Implements only onCreate, so each concrete subclass must supply onUpgrade.
    public static abstract class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db);
        }
    }

    public static final class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db);
            onCreate(db);
        }
    }
}
