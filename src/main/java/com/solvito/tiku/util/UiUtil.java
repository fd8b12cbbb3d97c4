package com.solvito.tiku.util;

import android.content.res.Resources;

/** Screen measures. */
public class UiUtil {

    /** The screen's width in pixels. */
    public static int getScreenWidth() {
        // Taken from the system's resources, so no Context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
