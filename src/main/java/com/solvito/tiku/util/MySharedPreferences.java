/*
 * Wraps the "wantiku" preferences file with typed getters and setters; each getMySharedPreferences
 * call builds a new wrapper over the same file, opened through the application context.
 */
package com.solvito.tiku.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's kept settings, in one SharedPreferences file. */
public class MySharedPreferences {
    private final SharedPreferences sp;

    private MySharedPreferences(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("wantiku", Context.MODE_PRIVATE);
    }

    public static MySharedPreferences getMySharedPreferences(Context context) {
        return new MySharedPreferences(context);
    }

    public String getValue(String key, String defValue) {
        // Returns defValue when the key is absent; a key stored as another type makes
        // SharedPreferences throw ClassCastException.
        return sp.getString(key, defValue);
    }

    public void setValue(String key, String value) {
        // commit writes synchronously, so the value is stored when this returns.
        sp.edit().putString(key, value).commit();
    }

    public int getIntValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public boolean getbooleanValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setbooleanValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }
}
