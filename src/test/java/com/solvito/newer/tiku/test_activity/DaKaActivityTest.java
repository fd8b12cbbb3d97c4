/*
 * Opens the check-in screen under Robolectric, backed by a Backend started from its data file. It
 * checks the title built from ExamApplication.subjectParentName, the card count and today's count.
 * Loaded text arrives asynchronously, so awaitText polls by sleeping and draining the main looper
 * until the expected string shows. After a resume, the card count is read again from changed
 * backend data. Each of three list rows is then tapped, and the started intent is built into a
 * real activity whose circle text is checked. The test sets the controller field, and tearDown
 * destroys it before the backend stops.
 */
package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.wantiku.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;

/** DaKaActivity opened on its own (its lists, taps and events are in DaKaPageTest). */
@RunWith(RobolectricTestRunner.class)
public class DaKaActivityTest {
    private Backend backend;
    private ActivityController<DaKaActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(Backend.DATA_FILE);
    }

    @After
    public void tearDown() {
        controller.destroy();
        backend.stop();
    }

    /**
     * Polls at most 50 times, 100 ms apart (about 5 s), idling the main looper each round so
     * posted callbacks run. It returns whatever text is shown at the end, so a timeout shows up as
     * an assertEquals mismatch in the caller rather than as an exception here.
     */
    private String awaitText(Activity activity, int id, String expected) throws InterruptedException {
        TextView view = (TextView) activity.findViewById(id);
        for (int i = 0; i < 50 && !expected.contentEquals(view.getText()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getText().toString();
    }

    @Test
    public void titledPageReloadsCardCountOnEachResumeAndOpensCircles() throws Exception {
        ExamApplication.subjectParentName = "初级会计";
        controller = Robolectric.buildActivity(DaKaActivity.class).setup();
        DaKaActivity activity = controller.get();
        assertEquals("初级会计打卡学习营", ((TextView) activity.findViewById(R.id.base_title)).getText().toString());
        assertEquals("打卡券：3张", awaitText(activity, R.id.daka_card_num, "打卡券：3张"));
        assertEquals("1/2个", awaitText(activity, R.id.sign_num, "1/2个"));

        // Edits the backend data in place, then cycles pause and resume, to show the count is
        // fetched again on resume instead of kept from creation: 3 becomes 5.
        backend.data().getAsJsonObject("daka").addProperty("signCardCount", 5);
        controller.pause().resume();
        assertEquals("打卡券：5张", awaitText(activity, R.id.daka_card_num, "打卡券：5张"));

        // Each circle screen a tap opens shows the circle it was opened for.
        ListView jingpin = (ListView) activity.findViewById(R.id.jingpin_daka_list);
        ListView tifen = (ListView) activity.findViewById(R.id.tifen_daka_list);
        // The tifen layout is only made visible once its list has loaded, so this wait gates the
        // taps below.
        for (int i = 0; i < 50 && activity.findViewById(R.id.tifen_daka_layout).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String[] shown = {"打卡圈 101：今日已打卡", "打卡圈 103（精品）", "打卡圈 102：今日未打卡"};
        ListView[] lists = {jingpin, jingpin, tifen};
        for (int i = 0; i < shown.length; i++) {
            // i % 2 maps the three taps to jingpin rows 0 and 1, then tifen row 0 (2 % 2 = 0),
            // matching the shown texts in order. The row view is built fresh through the adapter,
            // and its click handler starts the next screen.
            lists[i].getAdapter().getView(i % 2, null, lists[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Loads the started component's class reflectively and launches it with the same
            // intent, so its extras reach the circle screen.
            Activity circle = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            assertEquals(shown[i], ((TextView) circle.findViewById(R.id.daka_circle_info)).getText().toString());
        }
    }
}
