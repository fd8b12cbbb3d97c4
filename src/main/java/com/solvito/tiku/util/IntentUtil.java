package com.solvito.tiku.util;

import android.app.Activity;
import android.content.Intent;

import com.solvito.newer.tiku.login.LoginPreActivity;
import com.solvito.newer.tiku.test_activity.HomeActivity;

/** Opens the screens that the start leads to. */
public class IntentUtil {

    /** The login-pre screen; from tells which screen sent the user there. */
    public static void startLoginPreActivity(Activity activity, int from) {
        Intent intent = new Intent(activity, LoginPreActivity.class);
        intent.putExtra("from", from);
        // No flags are set, so the calling activity stays on the back stack unless it finishes
        // itself.
        activity.startActivity(intent);
    }

    public static void startMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }
}
