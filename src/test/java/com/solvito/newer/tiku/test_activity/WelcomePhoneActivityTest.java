/*
 * Tests the splash screen's routing after its delayed start task, under Robolectric with a Backend
 * running. Preference flags set before each start (agreement, tutorial, logined, logoutTourist and
 * the cached startPageAd) decide which screens are started. awaitStarted polls until the activity
 * finishes and returns the started class names in start order. The first-run path goes through the
 * agreement dialog, LoginPreActivity and HomeActivity. The store-check test sets UMENG_CHANNEL
 * metadata and the backend's review list to drive ExamApplication.isMaskVersion.
 */
package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.login.AdStartPageActivity;
import com.solvito.newer.tiku.login.LoginPreActivity;
import com.solvito.tiku.service.LiveDownloadService;
import com.solvito.tiku.service.MusicPlayService;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class WelcomePhoneActivityTest {
    private Backend backend;
    private MySharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(Backend.DATA_FILE);
        prefs = MySharedPreferences.getMySharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private ActivityController<WelcomePhoneActivity> start() {
        return Robolectric.buildActivity(WelcomePhoneActivity.class).setup();
    }

    /** Waits for the one-second task (and a store check before it); the classes it started, in order. */
    private List<String> awaitStarted(WelcomePhoneActivity activity) throws InterruptedException {
        // Up to 60 rounds of 100 ms (about 6 s): long enough for the one-second delay plus a
        // backend round trip. It returns whatever was started even if the activity never finished.
        for (int i = 0; i < 60 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> started = new ArrayList<>();
        // Robolectric hands back the latest remaining intent first, so adding each at index 0
        // restores start order.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(0, className(next));
        }
        return started;
    }

    private String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private void signIn() {
        // Agreement accepted, tutorial done and logged in: the state that routes to HomeActivity.
        prefs.setbooleanValue("isAgreeXieYi", true);
        prefs.setbooleanValue("tutorial", false);
        prefs.setbooleanValue("logined", true);
    }

    private void setChannel(String channel) throws Exception {
        // Writes the channel into the metadata of the package info kept under
        // com.solvito.kuaijicy, which storeCheckSetsMaskVersion depends on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.solvito.kuaijicy")
                .applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
    }

    @Test
    public void firstStartAgreesAndOpensLoginPre() throws Exception {
        WelcomePhoneActivity activity = start().get();
        // On a first start without agreement, the latest dialog is the agreement prompt, and it
        // must be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.submit_btn).performClick();

        assertEquals(Arrays.asList(LoginPreActivity.class.getName()), awaitStarted(activity));
        // Agreeing clears the tutorial flag and stores isAgreeXieYi.
        assertFalse(ExamApplication.getTutorial());
        assertTrue(prefs.getbooleanValue("isAgreeXieYi", false));

        // Signing in there opens the main screen, and the next start goes straight to it.
        LoginPreActivity login = Robolectric.buildActivity(LoginPreActivity.class).setup().get();
        login.findViewById(R.id.submit_btn).performClick();
        assertEquals(HomeActivity.class.getName(), className(shadowOf(login).getNextStartedActivity()));
        // The main screen starts both background services.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Set<String> services = new HashSet<>();
        // Drains every started service into a set, so start order and repeats do not matter.
        for (Intent started; (started = shadowOf(home).getNextStartedService()) != null; ) {
            services.add(className(started));
        }
        assertEquals(new HashSet<>(Arrays.asList(LiveDownloadService.class.getName(), MusicPlayService.class.getName())), services);
        // The sign-in on LoginPreActivity was persisted, so a second splash start goes straight to
        // HomeActivity.
        WelcomePhoneActivity second = start().get();
        assertEquals(Arrays.asList(HomeActivity.class.getName()), awaitStarted(second));
    }

    @Test
    public void disagreeClosesWithoutStarting() throws Exception {
        WelcomePhoneActivity activity = start().get();
        // back_btn declines the agreement, and the screen finishes at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
        // Waits past the one-second delay before checking that nothing was started.
        Thread.sleep(1300);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(prefs.getbooleanValue("isAgreeXieYi", false));
    }

    @Test
    public void routesByTutorialTouristAndSignIn() throws Exception {
        // Agreed and past the tutorial but not logged in, the splash goes to LoginPreActivity;
        // setting logoutTourist then routes to HomeActivity instead.
        prefs.setbooleanValue("isAgreeXieYi", true);
        prefs.setbooleanValue("tutorial", false);
        assertEquals(Arrays.asList(LoginPreActivity.class.getName()), awaitStarted(start().get()));

        prefs.setbooleanValue("logoutTourist", true);
        assertEquals(Arrays.asList(HomeActivity.class.getName()), awaitStarted(start().get()));
    }

    @Test
    public void adShownOnlyForALiveCachedAd() throws Exception {
        signIn();
        // Five cached ad values, of which only the first (a live ad) should be shown: it is
        // followed by one marked deleted, one with ADId 0, an empty value and malformed JSON.
        String[] caches = {
                "{\"S\":1,\"Ad\":{\"ADId\":7,\"IsDel\":0,\"ADTitle\":\"t\"}}",
                "{\"S\":1,\"Ad\":{\"ADId\":7,\"IsDel\":1}}",
                "{\"S\":1,\"Ad\":{\"ADId\":0,\"IsDel\":0}}",
                "",
                "{bad json",
        };
        boolean[] shown = {true, false, false, false, false};
        for (int i = 0; i < caches.length; i++) {
            prefs.setValue("startPageAd", caches[i]);
            List<String> started = awaitStarted(start().get());
            // HomeActivity always comes first, and a live ad adds AdStartPageActivity after it.
            // Passing the cache string as the message names the failing case.
            assertEquals(caches[i], HomeActivity.class.getName(), started.get(0));
            assertEquals(caches[i], shown[i] ? Arrays.asList(HomeActivity.class.getName(), AdStartPageActivity.class.getName())
                    : Arrays.asList(HomeActivity.class.getName()), started);
        }
    }

    @Test
    public void storeCheckSetsMaskVersion() throws Exception {
        signIn();
        // With the backend's review list, the huawei channel sets isMaskVersion true and Oppo
        // leaves it false.
        setChannel("huawei");
        start();
        awaitMaskVersion(true);

        setChannel("Oppo");
        start();
        awaitMaskVersion(false);

        // With an empty storesInReview, huawei no longer counts. The flag is set true first, so
        // the check must actively clear it.
        backend.data().add("storesInReview", new JsonArray());
        setChannel("huawei");
        ExamApplication.isMaskVersion = true;
        start();
        awaitMaskVersion(false);

        // With the backend stopped, the failed check also clears the flag.
        backend.stop();
        ExamApplication.isMaskVersion = true;
        start();
        awaitMaskVersion(false);
    }

    private void awaitMaskVersion(boolean expected) throws InterruptedException {
        // Polls up to about 5 s, draining the main looper each round, then asserts.
        for (int i = 0; i < 50 && ExamApplication.isMaskVersion != expected; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, ExamApplication.isMaskVersion);
    }
}
