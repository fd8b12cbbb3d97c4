package com.solvito.tiku.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Small helpers the screens share. */
public class Utils {
    /**
     * Makes a new thread whenever none is idle, with no upper bound. Idle threads end after a
     * minute.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /** Options for ad and privilege pictures. */
    public static DisplayImageOptions optionAd = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    /** Options for head portraits. */
    public static DisplayImageOptions optionshead = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /** Runs a request off the main thread. */
    public static void executeTask(Runnable runnable) {
        POOL.execute(runnable);
    }

    /** A meta-data value of the application's manifest entry, or null. */
    public static String getMetaValue(Context context, String metaKey) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                Object value = ai.metaData.get(metaKey);
                // Any type comes back as text: an integer 123 gives "123". The result is null when
                // the key, the meta-data or the package is missing.
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** A price as text, without a needless ".0": 12.0 gives "12", 12.5 gives "12.5". */
    public static String getNum(double num) {
        // True only for whole numbers within long range. 1e20 falls through and prints "1.0E20".
        if (num == (long) num) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }

    /** Seconds as a countdown text, hh:mm:ss. */
    public static String getSecToTime(int time) {
        if (time <= 0) {
            return "00:00:00";
        }
        // Hours never wrap: 3725 gives 01:02:05 and 90000 gives 25:00:00. Locale.US keeps the
        // digits ASCII.
        return String.format(Locale.US, "%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
    }
}
