package com.elraro.gsnl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name is fully qualified, prefixed with the app package.
         */
        public static final String JPUSH_MESSAGE="com.elraro.gsnl.permission.JPUSH_MESSAGE";
    }
}
