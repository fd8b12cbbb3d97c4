/* Stand-in for the Gensee SDK's GenseeLog, which no registry serves: writes to the Android log. */
package com.gensee.utils;

import android.util.Log;

public class GenseeLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
