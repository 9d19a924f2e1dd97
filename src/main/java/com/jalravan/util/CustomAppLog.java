package com.jalravan.util;

import android.util.Log;

public class CustomAppLog {

//    INFO= Variable == Value
//    DEBUG= Execution of function
//    VERBOSE= put all the logs that u want
    private final static boolean DEBUG = false;

    /**
     * Does nothing while DEBUG is false, and state is not even read then. When enabled, state
     * picks the level case-insensitively, a value outside i/d/v/w/e is dropped, and a null state
     * throws.
     */
    public static void Log(String state,String tag, String message) {
        if (DEBUG) {
            switch (state.toLowerCase()) {

                case "i":  Log.i(tag, message);
                    break;
                case "d":  Log.d(tag, message);
                    break;
                case "v":  Log.v(tag, message);
                    break;
                case "w":  Log.w(tag, message);
                    break;
                case "e":  Log.e(tag, message);
                    break;
            }
        }
    }



}
