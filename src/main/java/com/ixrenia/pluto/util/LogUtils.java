package com.ixrenia.pluto.util;

import android.util.Log;

public class LogUtils {

    public static void info(String message) {
        info("pluto", message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

}
