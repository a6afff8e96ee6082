/*
 * Holds login state in the USER_CONTEXT_KEY shared preferences, so the user id and login date
 * survive restarts. The first-start and first-login flags are fixed when the single instance is
 * built, based on whether their keys exist. init must run before getInstance, which returns null
 * until then.
 */
package com.fensanix.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class UserSession {

    private static UserSession instance;
    private String userId = "";
    private String loginDate = "";
    private boolean firstLogin;
    private boolean firstStart;
    private Context context;
    private SharedPreferences prefs;

    private UserSession(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("USER_CONTEXT_KEY", Context.MODE_PRIVATE);
        firstLogin = !prefs.contains("IS_FIRST_LOGIN_FINISH");
        firstStart = !prefs.contains("IS_FIRST_START_FINISH");
        if (firstStart) {
            // Only the key's presence is checked, so storing false still marks the first start as
            // done for later launches.
            prefs.edit().putBoolean("IS_FIRST_START_FINISH", false).commit();
        }
    }

    static void init(Context context){
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession(context);
                }
            }
        }
    }

    static UserSession getInstance() {
        return instance;
    }

    public final void login(String userId) {
        this.userId = userId;
        prefs.edit().putString("HX_USER_ID", userId).commit();
        if (firstLogin) {
            prefs.edit().putBoolean("IS_FIRST_LOGIN_FINISH", true).commit();
        }
        Log.d("aa",userId);
        this.loginDate = TimeFormatter.formatTimestamp("" + System.currentTimeMillis());
        prefs.edit().putString("LOGIN_DATE", loginDate).commit();
    }

    /**
     * Reads preferences rather than the userId field, so an id saved in an earlier run is returned
     * even before login is called.
     */
    public final String getUserId() {
        return prefs.getString("HX_USER_ID", "");
    }

    public final String getLoginDate() {
        return prefs.getString("LOGIN_DATE", "");
    }

    public final void logout() {
        userId = "";
        prefs.edit().remove("HX_USER_ID").commit();
    }

    /**
     * True only when the login-finished key was absent at construction and login has set a
     * non-empty id in this process. The field is never restored from preferences.
     */
    public final boolean hasLoggedIn() {
        return this.firstLogin && !this.userId.isEmpty();
    }

    public final boolean isFirstStart() {
        return firstStart;
    }

}
