/*
 * Exposes the app's custom message permission name as a string constant.
 */
package com.fensara.fangdinghui;

public final class Manifest {

    public final static class permission {
        public static final String JPUSH_MESSAGE = "com.fensara.fangdinghui.permission.JPUSH_MESSAGE" ;
    }
}
