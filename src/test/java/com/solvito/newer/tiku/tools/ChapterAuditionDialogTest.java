/*
 * Tests ChapterAuditionDialog and ChapterAuditionDialog2, with the test class as both dialogs'
 * listener so each callback is appended to calls in order. setUp adds privilege 19 to config index
 * 2 in Backend's data, builds HomeActivity and waits for it to load ExamApplication.VipPrivilege.
 * tearDown resets the static fields the tests touch. The first dialog's title follows
 * TrialLimitLength and its buttons dismiss it after a short delay. The second ignores back presses
 * and outside touches and closes only through bottom_layout or close.
 */
package com.solvito.newer.tiku.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.newer.tiku.test_activity.MemberActivityNew;
import com.solvito.wantiku.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class ChapterAuditionDialogTest implements ChapterAuditionDialog.Listener, ChapterAuditionDialog2.Listener {
    private Backend backend;
    private Activity activity;
    /**
     * Never cleared within a test, so later assertions include entries from earlier clicks.
     */
    private final List<String> calls = new ArrayList<>();

    public void goToBuy() {
        calls.add("goToBuy");
    }

    public void close() {
        calls.add("close");
    }

    public void reSee() {
        calls.add("reSee");
    }

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(Backend.DATA_FILE);
        // Chapter explanation (privilege 19) comes with level 4.
        JsonObject pri = new JsonObject();
        pri.addProperty("VipPrivilegeId", 19);
        // The edit must come before HomeActivity is built, since the privilege is loaded while the
        // activity starts.
        backend.data().getAsJsonObject("vipPrivilege").getAsJsonObject("VipSubjectConfig")
                .getAsJsonArray("Configs").get(2).getAsJsonObject().getAsJsonArray("Pris").add(pri);
        // Cleared so the loop below waits for the value this activity loads, not one left by an
        // earlier test.
        ExamApplication.VipPrivilege = null;
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Polls every 100 ms at most 50 times, about 5 s. On timeout the test carries on with
        // VipPrivilege null instead of failing here.
        for (int i = 0; i < 50 && ExamApplication.VipPrivilege == null; i++) {
            Thread.sleep(100);
        }
    }

    @After
    public void tearDown() {
        backend.stop();
        ExamApplication.VipPrivilege = null;
        ExamApplication.mChapterShiTingInfo.TrialLimitLength = 0;
    }

    private void assertOpensMember(Dialog dialog) {
        dialog.findViewById(R.id.submit_btn).performClick();
        // The click must start MemberActivityNew. Because getIntExtra defaults to 0, a missing
        // currentPosition or source extra fails the checks.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberActivityNew.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("currentPosition", 0));
        assertEquals(60, intent.getIntExtra("source", 0));
    }

    @Test
    public void trialTitleAndButtonsCloseAfterADelay() {
        ExamApplication.mChapterShiTingInfo.TrialLimitLength = 90;
        ChapterAuditionDialog dialog = new ChapterAuditionDialog(activity, this);
        assertEquals("付费章节可试看90秒", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The title is fixed when the dialog is built, so a new dialog is needed after changing
        // the value. 90 is shown in seconds and 180 as 3 whole minutes.
        ExamApplication.mChapterShiTingInfo.TrialLimitLength = 180;
        dialog = new ChapterAuditionDialog(activity, this);
        assertEquals("付费章节可试看3分钟", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.show();
        assertOpensMember(dialog);
        // idle runs only tasks already due, so the dialog is still showing. idleFor then advances
        // the looper clock 200 ms, by which time the delayed dismissal has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());

        dialog = new ChapterAuditionDialog(activity, this);
        dialog.show();
        dialog.findViewById(R.id.info_btn).performClick();
        // The submit click and its dismissal added nothing, so both entries come from info_btn. It
        // reports close then goToBuy at once, and a second close after the delay.
        assertEquals(Arrays.asList("close", "goToBuy"), calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("close", "goToBuy", "close"), calls);
    }

    @Test
    public void trialEndClosesOnlyByCloseOrReSee() {
        ChapterAuditionDialog2 dialog = new ChapterAuditionDialog2(activity, this);
        dialog.show();
        // The back press must leave the dialog open, as the isShowing check after info_btn
        // confirms.
        dialog.onBackPressed();
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertOpensMember(dialog);
        dialog.findViewById(R.id.info_btn).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bottom_layout).performClick();
        assertFalse(dialog.isShowing());

        dialog = new ChapterAuditionDialog2(activity, this);
        dialog.show();
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        // Each click maps to at most one entry: info_btn gave goToBuy, bottom_layout gave reSee
        // and close gave close. submit_btn and the back press gave none.
        assertEquals(Arrays.asList("goToBuy", "reSee", "close"), calls);
    }
}
