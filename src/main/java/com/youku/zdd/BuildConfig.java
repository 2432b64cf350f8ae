package com.youku.zdd;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
