/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent, which no registry serves: it records each
 * event in order (and logs it) instead of sending it.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    /** The event ids recorded so far, oldest first. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
        Log.i("MobclickAgent", eventId);
    }
}
