/*
 * Declares one constant holding this app's custom permission name string.
 */
package com.mirivan.mhwjs;

/**
 * 权限
 */
public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.mirivan.mhwjs.permission.JPUSH_MESSAGE";
    }
}
