package com.calledex.buddyhands;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
