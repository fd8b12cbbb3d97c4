/*
 * Drives the membership purchase screen through Robolectric, signed in as user 7, with a Backend
 * serving its data. Privileges come only from starting HomeActivity, which fills
 * ExamApplication.VipPrivilege. open then starts the screen with source 60 and an optional
 * currentPosition, and waits until it finishes or has a price pager adapter. Between starts, tests
 * edit the backend's vipPrivilege JSON to pick levels. They check the price sums (plan price less
 * upgrade credit less 元宝), tabs and pager, privilege grids, carousel, comparison, trial countdown
 * and payment routing. Every controller opened goes into opened and is torn down before the
 * backend stops.
 */
package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.VipUtils;
import com.solvito.tiku.view.loopviewpager.LoopViewPager;
import com.solvito.wantiku.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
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

/**
 * The membership screen with the stand-in's data: a level-1 member (90 days left of a plan that
 * cost 60 for 360 days, so 15 of upgrade credit), 30 元宝, level 2 recommended.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberActivityNewTest {
    private Backend backend;
    /**
     * Every controller a test starts, in start order, so tearDown can pause, stop and destroy each
     * one. levelChosenInOnCreate removes its first entry itself after tearing it down early.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(Backend.DATA_FILE);
        // Preferences and ExamApplication's static fields outlive a single test, so the signed-in
        // state is written and the static privilege fields are reset before each test.
        MySharedPreferences prefs = MySharedPreferences.getMySharedPreferences(RuntimeEnvironment.getApplication());
        prefs.setbooleanValue("logined", true);
        prefs.setIntValue("userId", 7);
        ExamApplication.VipPrivilege = null;
        ExamApplication.IsOldPeople = false;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        backend.stop();
    }

    /**
     * Returns the backend's live JSON object, so edits made through it change what later requests
     * return.
     */
    private JsonObject privilege() {
        return backend.data().getAsJsonObject("vipPrivilege");
    }

    /**
     * Polls up to 80 times, 50 ms apart (about 4 s), draining the main looper between checks. It
     * then asserts the condition, so a timeout fails the test at this point.
     */
    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 80 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** The main screen loads the privileges when it starts. */
    private void startHome() throws Exception {
        // Cleared first so the await below waits for this start's load, not for one left from an
        // earlier start.
        ExamApplication.VipPrivilege = null;
        opened.add(Robolectric.buildActivity(HomeActivity.class).setup());
        await(() -> ExamApplication.VipPrivilege != null);
    }

    /** Opens the screen as a trial dialog does and waits for the balance and the prices. */
    private MemberActivityNew open(int currentPosition) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberActivityNew.class)
                .putExtra("source", 60);
        // The extra is added only for a positive value; open(-1) leaves it out so the screen picks
        // its own level.
        if (currentPosition > 0) {
            intent.putExtra("currentPosition", currentPosition);
        }
        ActivityController<MemberActivityNew> c = Robolectric.buildActivity(MemberActivityNew.class, intent).setup();
        opened.add(c);
        MemberActivityNew a = c.get();
        // The screen may finish instead of loading, when no privileges or no level configs are
        // present. Either outcome ends the wait, and callers check isFinishing themselves.
        await(() -> a.isFinishing() || pager(a).getAdapter() != null);
        return a;
    }

    private static ViewPager pager(MemberActivityNew a) {
        return (ViewPager) a.findViewById(R.id.price_view_pager);
    }

    private static String text(MemberActivityNew a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(MemberActivityNew a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int count(MemberActivityNew a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void opensOnRecommendedLevelAndBuys() throws Exception {
        startHome();
        MemberActivityNew a = open(-1);
        // The opening is recorded with its source.
        await(() -> backend.data().getAsJsonArray("vipOrderData").size() == 1);
        JsonObject record = backend.data().getAsJsonArray("vipOrderData").get(0).getAsJsonObject();
        assertEquals(60, record.get("Source").getAsInt());
        assertEquals(1, record.get("Type").getAsInt());

        assertTrue(shown(a, R.id.member1) && shown(a, R.id.member2) && shown(a, R.id.member3));
        assertTrue(shown(a, R.id.nav_title_logo2) && !shown(a, R.id.nav_title_logo1));
        // Pager index 1 is the second level: with no currentPosition, the recommended level 2
        // (功勋会员) is chosen.
        assertEquals(1, pager(a).getCurrentItem());
        assertEquals("功勋会员", text(a, R.id.title));
        assertEquals("暂未开通", text(a, R.id.user_state_tv));
        // 12 months at 98, less 15 of credit and the 30 元宝.
        assertEquals("您的轻享会员剩90天，升级可抵15元", text(a, R.id.upgrade_tv));
        // The button text and the bottom bar both carry the same 98 - 15 - 30 = 53.
        assertEquals("53元升级", text(a, R.id.buy_text));
        assertEquals("53", text(a, R.id.bottom_price));

        a.findViewById(R.id.buy_btn).performClick();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(SecurePayChoice4Activity.class.getName(), pay.getComponent().getClassName());
        // The amount handed to the payment screen must equal the displayed 53, compared to within
        // 0.001.
        assertEquals(53.0, pay.getDoubleExtra("Price", 0), 0.001);
    }

    @Test
    public void zeroCostUpgradeTakesEffect() throws Exception {
        // A 40 元宝 balance covers the 3-month level-2 plan: 48 - 15 of credit = 33, taken from 40,
        // leaves the 7 checked below.
        backend.data().addProperty("userMoney", 40);
        startHome();
        MemberActivityNew a = open(2);
        // 3 months of level 2 at 48: 15 of credit and 33 元宝 leave nothing to pay.
        ((FragmentPagerAdapter) pager(a).getAdapter()).getItem(1).getView().findViewById(R.id.price_layout1).performClick();
        assertEquals("0元升级", text(a, R.id.buy_text));
        a.findViewById(R.id.buy_btn).performClick();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // A zero amount goes straight to the pay-result screen instead of the payment choice
        // screen.
        assertEquals(SecurePayResultActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Expected expiry is now plus 90 days of 86400000 ms each, formatted yyyy.MM.dd, because
        // the new plan starts today.
        String end = new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis() + 86400000L * 90));
        await(() -> text(a, R.id.user_state_tv).equals("使用中 " + end + "到期"));
        assertEquals(2, ExamApplication.VipPrivilege.getUserVipLevel());
        assertEquals("元宝7.0", text(a, R.id.yuanbao));
        // The new plan is what the upgrade credit is read from: 48 for 90 days, all 90 left.
        a.findViewById(R.id.member3).performClick();
        assertEquals("您的功勋会员剩90天，升级可抵48元", text(a, R.id.upgrade_tv));
    }

    @Test
    public void offerRowsWaitForThePrices() throws Exception {
        // With the countdown at zero and the price query failing, the test taps both offer rows
        // and the left bottom button. It checks that none of them opens MemberNewBuyDialog while
        // no prices are loaded.
        privilege().addProperty("LimitCountDown", 0);
        startHome();
        backend.data().remove("vipPrices");                            // the price query fails
        // Built without extras, unlike open, so nothing marks where the screen came from.
        ActivityController<MemberActivityNew> c = Robolectric.buildActivity(MemberActivityNew.class).setup();
        opened.add(c);
        MemberActivityNew a = c.get();
        // Waits until the latest dialog exists and is no longer showing, which marks the end of
        // the load attempt.
        await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.vip_lijian_layout).performClick();
        a.findViewById(R.id.vip_lijian_layout_bottom).performClick();
        a.findViewById(R.id.bottom_btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("MemberNewBuyDialog") == null);
    }

    @Test
    public void levelChosenInOnCreate() throws Exception {
        // setUp cleared VipPrivilege and HomeActivity has not run yet, so the screen has no
        // privileges.
        MemberActivityNew early = open(-1);
        assertTrue(early.isFinishing());                                // no privileges loaded
        opened.remove(0).pause().stop().destroy();                      // and leaves the event bus
        // The early-finishing screen must still leave the EventBus once destroyed.
        assertFalse(EventBus.getDefault().isRegistered(early));
        startHome();
        assertEquals("超级会员", text(open(4), R.id.title));            // the caller's level stands
        privilege().addProperty("UserVipLevel", 2);
        privilege().getAsJsonObject("VipSubjectConfig").addProperty("RecommendId", 1);
        // Each privilege edit needs a fresh HomeActivity start, because the screen reads the
        // cached ExamApplication.VipPrivilege rather than the backend.
        startHome();
        assertEquals("功勋会员", text(open(-1), R.id.title));           // level 2 raises a recommended 1
        privilege().addProperty("UserVipLevel", 4);
        startHome();
        assertEquals("超级会员", text(open(-1), R.id.title));
        privilege().getAsJsonObject("VipSubjectConfig").addProperty("RecommendId", 0);
        privilege().addProperty("UserVipLevel", 1);
        startHome();
        assertEquals("超级会员", text(open(-1), R.id.title));           // no recommendation: the last level

        // An empty Configs array leaves no level to show, and the screen finishes.
        privilege().getAsJsonObject("VipSubjectConfig").add("Configs", new com.google.gson.JsonArray());
        startHome();
        assertTrue(open(-1).isFinishing());
    }

    @Test
    public void panelFigures() throws Exception {
        startHome();
        MemberActivityNew a = open(2);
        // Turning 元宝 off drops them from the sum: level 2's 12 months at 98, less 15 of credit,
        // gives 83, and the 元宝 line reads -0.
        a.findViewById(R.id.yuanbao).performClick();                // without 元宝
        assertEquals("83元升级", text(a, R.id.buy_text));
        assertEquals("-0", text(a, R.id.jian_jiangjin));
        // 3 months at 48: the credit still falls short.
        ((FragmentPagerAdapter) pager(a).getAdapter()).getItem(1).getView().findViewById(R.id.price_layout1).performClick();
        assertEquals("33元升级", text(a, R.id.buy_text));
        // The upgrade row opens a dialog whose amount must match the 33 on the button.
        a.findViewById(R.id.upgrade_layout).performClick();
        assertEquals("需付金额：33元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_pay)).getText().toString());

        // A level-1 member buying level 1: 60 less 30 元宝, no upgrade line.
        a.findViewById(R.id.yuanbao_duihao).performClick();
        a.findViewById(R.id.member1).performClick();
        assertEquals("确认另付30元", text(a, R.id.buy_text));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.upgrade_layout).getVisibility());

        // The reloaded privileges reach the screen: a running level-4 member holds level 1.
        privilege().addProperty("UserVipLevel", 4);
        VipUtils.loadVipPrivilege(a);
        await(() -> !a.findViewById(R.id.buy_btn).isEnabled());
        assertEquals("超级会员，已含轻享所有特权", text(a, R.id.buy_text));
        assertFalse(a.findViewById(R.id.bottom_btn_right).isEnabled());
        // The end date comes from the backend data as stored, not from today's date.
        assertEquals("使用中 2026.12.31到期", text(a, R.id.user_state_tv));
    }

    @Test
    public void switchesLevelsByTabAndSwipe() throws Exception {
        startHome();
        MemberActivityNew a = open(2);
        // The member3_s tab selects pager index 2, level 4, and moves the line3 and line3_s
        // markers.
        a.findViewById(R.id.member3_s).performClick();
        assertEquals(2, pager(a).getCurrentItem());
        assertEquals("超级会员", text(a, R.id.title));
        assertTrue(shown(a, R.id.line3) && shown(a, R.id.line3_s) && !shown(a, R.id.line2));
        // The comment on this line gives the sum: level 4's 198 less the same 15 of credit and 30
        // 元宝.
        assertEquals("153元升级", text(a, R.id.buy_text));            // 198 - 15 - 30
        // Setting the pager directly must update the title, markers and price just as a tab tap
        // does.
        pager(a).setCurrentItem(0);
        assertEquals("轻享会员", text(a, R.id.title));
        assertTrue(shown(a, R.id.line1_s) && !shown(a, R.id.line3));
        assertEquals("确认另付30元", text(a, R.id.buy_text));
    }

    @Test
    public void gridsComparisonAndCarousel() throws Exception {
        startHome();
        MemberActivityNew a = open(1);
        // On level 1 only its own three privileges are listed, and the other grids and the
        // see-more control stay hidden.
        assertEquals(3, count(a, R.id.tequan_recyclerView1));
        assertFalse(shown(a, R.id.tequan_recyclerView2) || shown(a, R.id.see_more_layout));
        a.findViewById(R.id.member3).performClick();
        assertFalse(shown(a, R.id.tequan_recyclerView2));
        // Level 4's extra grids stay hidden until see-more is tapped.
        a.findViewById(R.id.see_more_btn).performClick();
        assertTrue(shown(a, R.id.tequan_recyclerView2) && shown(a, R.id.tequan_recyclerView3));
        // all is the privilege count of the third config (level 4). Level 1 holds 3 and level 2
        // adds 3, so level 4 adds all - 6.
        int all = privilege().getAsJsonObject("VipSubjectConfig").getAsJsonArray("Configs").get(2)
                .getAsJsonObject().getAsJsonArray("Pris").size();
        assertEquals(3, count(a, R.id.tequan_recyclerView2));             // what level 2 adds
        assertEquals(all - 6, count(a, R.id.tequan_recyclerView3));       // what level 4 adds
        assertEquals("超级会员新增 " + (all - 6) + "项", text(a, R.id.num_layout3));

        // A tap in the second grid shows its privilege in the carousel, by its real index, and
        // the dots follow; past the last page the carousel goes on to the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((RecyclerView) a.findViewById(R.id.tequan_recyclerView2)).getChildAt(0).performClick();
        LoopViewPager carousel = (LoopViewPager) a.findViewById(R.id.head_view_pager);
        // The first item of the level-2 grid is the fourth privilege overall, after level 1's
        // three, so the carousel lands on index 3.
        assertEquals(3, carousel.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView dots = (RecyclerView) a.findViewById(R.id.dolt_recyclerView);
        assertTrue(dots.findViewHolderForAdapterPosition(3).itemView.isSelected());
        // Jumps to the last page without animation, then fake-drags 70% of the width leftwards
        // past the end, so the looping pager wraps round to 0.
        carousel.setCurrentItem(all - 1, false);
        carousel.beginFakeDrag();
        carousel.fakeDragBy(-carousel.getWidth() * 0.7f);
        carousel.endFakeDrag();
        assertEquals(0, carousel.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(dots.findViewHolderForAdapterPosition(0).itemView.isSelected());

        // The comparison for level 1: what it holds and what it lacks.
        a.findViewById(R.id.member1).performClick();
        // The comparison opens in tequan_compare_content: listview1 holds level 1's 3 privileges
        // and listview2 the remaining all - 3.
        a.findViewById(R.id.tequan_db).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View compare = a.getSupportFragmentManager().findFragmentById(R.id.tequan_compare_content).getView();
        assertEquals(3, ((ListView) compare.findViewById(R.id.listview1)).getAdapter().getCount());
        assertEquals(all - 3, ((ListView) compare.findViewById(R.id.listview2)).getAdapter().getCount());
    }

    @Test
    public void countdownEndsAndHidesTheOffer() throws Exception {
        // A 2-unit countdown lets the timer run out inside await's 4 s window; the label therefore
        // starts at 00:00:0.
        privilege().addProperty("LimitCountDown", 2);
        startHome();
        MemberActivityNew a = open(2);
        assertTrue(text(a, R.id.vip_lijian_tv).startsWith("新人赠30天 00:00:0"));
        // When the countdown ends, the top offer row and the bottom one are both hidden.
        await(() -> !shown(a, R.id.vip_lijian_layout));
        assertFalse(shown(a, R.id.vip_lijian_layout_bottom));
    }
}
