package com.velvelor.hd3gpmp4.videoplayer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
