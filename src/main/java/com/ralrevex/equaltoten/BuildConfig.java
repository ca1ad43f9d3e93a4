package com.ralrevex.equaltoten;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
