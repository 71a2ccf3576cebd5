package com.android.cybcarinsurance;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
