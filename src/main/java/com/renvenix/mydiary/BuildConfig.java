package com.renvenix.mydiary;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
