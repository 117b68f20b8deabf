/*
 * Declares the app's custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.renverel;

public final class Manifest {
    
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.renverel.permission.JPUSH_MESSAGE";
    }
}
