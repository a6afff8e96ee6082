package com.talrilia.fund;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
