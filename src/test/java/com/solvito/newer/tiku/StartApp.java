/*
 * Walks the app's start sequence screen by screen. start makes at most eight hops: awaitStarted
 * catches the Intent the current activity fired, that activity is built with the same Intent,
 * settle drains queued main-thread work, and texts collects what is printed. The local Backend is
 * stopped in finally even when a step throws.
 */
package com.solvito.newer.tiku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvito.newer.tiku.test_activity.WelcomePhoneActivity;
import com.solvito.wantiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

/**
 * The README's start command: the host's part and no more. Starts the backend stand-in, launches
 * WelcomePhoneActivity under Robolectric, agrees, follows each activity that is started (pressing
 * the sign-in stand-in's one button), and prints each screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(Backend.DATA_FILE);
        try {
            Activity activity = Robolectric.buildActivity(WelcomePhoneActivity.class).setup().get();
            print(activity);
            // Clicked only when a dialog is showing; otherwise the loop goes straight to waiting
            // for the next activity.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("agreement dialog: " + texts(dialog.getWindow().getDecorView()));
                dialog.findViewById(R.id.submit_btn).performClick();
            }
            for (int step = 0; step < 8 && activity != null; step++) {
                Intent next = awaitStarted(activity);
                if (next == null) {
                    break;
                }
                // The next activity is built from the class named in the Intent's component and
                // receives that Intent, so its extras reach it.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                settle();
                print(activity);
                if (activity.getClass().getSimpleName().equals("LoginPreActivity")) {
                    activity.findViewById(R.id.submit_btn).performClick();
                }
            }
        } finally {
            backend.stop();
        }
    }

    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Up to 50 rounds of idling the main looper and sleeping 100 ms, about five seconds, for
        // work on other threads to post back; null ends the walk.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void settle() throws InterruptedException {
        // Sleeps before each idle so replies from background requests can reach the main looper;
        // ten rounds give about one second.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName() + " "
                + texts(activity.getWindow().getDecorView()));
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Depth-first; keeps only shown TextViews with text, which includes buttons because Button
        // extends TextView.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            sb.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
