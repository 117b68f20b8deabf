package com.renverel;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
