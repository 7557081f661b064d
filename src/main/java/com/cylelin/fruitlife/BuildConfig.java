package com.cylelin.fruitlife;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
