/*
 * Holds the full name of the app's custom JPush message permission as a constant.
 */
package com.talrilia.fund;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.talrilia.fund.permission.JPUSH_MESSAGE";
    }
}
