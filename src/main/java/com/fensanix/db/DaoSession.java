/*
 * Gives one session its own instance of each of the four DAOs, built from per-session copies of
 * the configs that DaoMaster registered. Callers obtain the DAOs through the getters, and each
 * entity class is also registered with the base session so calls typed by entity reach the
 * matching DAO.
 */
package com.fensanix.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public final class DaoSession extends AbstractDaoSession {
    private final DeviceInfoDao deviceInfoDao;
    private final AppStatusInfoDao appStatusInfoDao;
    private final UserActionInfoDao userActionInfoDao;
    private final UserEventInfoDao userEventInfoDao;

    private final DaoConfig deviceConfig;
    private final DaoConfig appStatusConfig;
    private final DaoConfig userActionConfig;
    private final DaoConfig userEventConfig;

    public DaoSession(SQLiteDatabase d, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs) {
        super(d);
        // The config is cloned before initIdentityScope so that the scope belongs to this session
        // only and the master's shared config stays untouched. The scope is set before the DAO is
        // built from the config, and a class missing from the map makes get return null and clone
        // throw.
        this.deviceConfig = configs.get(DeviceInfoDao.class).clone();
        this.deviceConfig.initIdentityScope(type);
        this.appStatusConfig = configs.get(AppStatusInfoDao.class).clone();
        this.appStatusConfig.initIdentityScope(type);
        this.userActionConfig = configs.get(UserActionInfoDao.class).clone();
        this.userActionConfig.initIdentityScope(type);
        this.userEventConfig = configs.get(UserEventInfoDao.class).clone();
        this.userEventConfig.initIdentityScope(type);
        this.deviceInfoDao = new DeviceInfoDao(this.deviceConfig, this);
        this.appStatusInfoDao = new AppStatusInfoDao(this.appStatusConfig, this);
        this.userActionInfoDao = new UserActionInfoDao(this.userActionConfig, this);
        this.userEventInfoDao = new UserEventInfoDao(this.userEventConfig, this);
        // Maps each entity class to its DAO, so entity-typed operations on the session are routed
        // to the right instance.
        registerDao(DeviceInfo.class, this.deviceInfoDao);
        registerDao(AppStatusInfo.class, this.appStatusInfoDao);
        registerDao(UserActionInfo.class, this.userActionInfoDao);
        registerDao(UserEventInfo.class, this.userEventInfoDao);
    }

    public final DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public final AppStatusInfoDao getAppStatusInfoDao() {
        return appStatusInfoDao;
    }

    public final UserActionInfoDao getUserActionInfoDao() {
        return userActionInfoDao;
    }

    public final UserEventInfoDao getUserEventInfoDao() {
        return userEventInfoDao;
    }
}
