package com.example.duanzifenxiangpingtai;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name used for JPush message broadcasts. This file is generated, so change it
         * in the manifest.
         */
        public static final String JPUSH_MESSAGE="com.example.duanzifenxiangpingtai.permission.JPUSH_MESSAGE";
    }
}
