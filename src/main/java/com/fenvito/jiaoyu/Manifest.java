/*
 * Holds the package's custom permission name string for JPush messages as a constant.
 */
package com.fenvito.jiaoyu;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.fenvito.jiaoyu.permission.JPUSH_MESSAGE";
    }

  
}
