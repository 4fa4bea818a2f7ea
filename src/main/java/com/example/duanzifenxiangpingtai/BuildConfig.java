package com.example.duanzifenxiangpingtai;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
