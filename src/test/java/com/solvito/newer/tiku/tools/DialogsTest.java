/*
 * Checks several small dialogs and a popup opened over a HomeActivity that runs against a started
 * Backend. The test class implements all four listener interfaces, so every callback from any of
 * them lands in the shared calls list, and assertions count or order those entries. Some dialogs
 * show themselves from their constructors, and the test fetches or uses them directly. Timed
 * behaviour is driven by real sleeps interleaved with main-looper idling. The last test only
 * checks BitmapManager's mapping from entry types to theme attributes.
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
import android.view.View;
import android.widget.TextView;

import com.solvito.newer.tiku.bean.KaoShiTimeInfo;
import com.solvito.newer.tiku.login.RegistActivity;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.tiku.info.HeadMasterInfo;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest implements KaoShiTingXingDialog.Listener, AddWeiXinReportDialog.Listener,
        AddWeiXinVodDialog.Listener, PopupWindowKXUtils.OnPopupListener {
    /**
     * Started per test so the requests HomeActivity makes while starting have a server to reach,
     * and stopped in tearDown.
     */
    private Backend backend;
    private Activity activity;
    /**
     * One list for all listeners, so a count here cannot tell which listener method fired, only
     * how many times any did.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(Backend.DATA_FILE);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    public void onAddWeiXin() {
        calls.add("onAddWeiXin");
    }

    public void search() {
        calls.add("search");
    }

    public void shoucang() {
        calls.add("shoucang");
    }

    public void reply() {
        calls.add("reply");
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Sleeps in real time in 100 ms steps and runs due main-looper tasks after each, so both
     * wall-clock timers and tasks they post make progress. The step count rounds up: 1200 gives 12
     * steps and 150 gives 2, about 200 ms.
     */
    private void idleFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void couponShowsItselfAndOpensRegist() {
        // The dialog shows itself from its constructor, so the reference is dropped and the dialog
        // is fetched through ShadowDialog.
        new NewCouponDialog(activity, 50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("50", text(dialog, R.id.new_coupon_money));
        dialog.findViewById(R.id.submit).performClick();
        assertFalse(dialog.isShowing());
        // The last recorded analytics event must be the one the submit click logs.
        assertEquals("new_person_receive", MobclickAgent.events.get(MobclickAgent.events.size() - 1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), intent.getComponent().getClassName());
        // The boolean extras default to true and the int extras to 0 here, so each check fails if
        // the extra is absent rather than passing on the default.
        assertFalse(intent.getBooleanExtra("HintPassword", true));
        assertFalse(intent.getBooleanExtra("RegistUserInfo", true));
        assertFalse(intent.getBooleanExtra("touristUser", true));
        assertEquals(-1, intent.getIntExtra("statisticsType1", 0));
        assertEquals(-1, intent.getIntExtra("statisticsType2", 0));
    }

    /**
     * Builds and shows a reminder with fixed guide and button texts. Only dateId, date, comment,
     * state and the WeChat id vary, and they decide what is visible.
     */
    private KaoShiTingXingDialog reminder(int dateId, String date, String comment, int state, String wechat) {
        KaoShiTimeInfo info = new KaoShiTimeInfo();
        info.ExamDateId = dateId;
        info.ExamDate = date;
        info.ExamDateComment = comment;
        info.ResourceState = state;
        info.GuideText = "领资料";
        info.ButtonText = "去添加";
        KaoShiTingXingDialog dialog = new KaoShiTingXingDialog(activity, this, info, wechat);
        dialog.show();
        return dialog;
    }

    @Test
    public void reminderShowsDateCommentAndWeChatByState() {
        KaoShiTingXingDialog dialog = reminder(3, "2020-10-24T00:00:00", "还有30天", 1, "kjwx01");
        // Only the part of the date before the 'T' is displayed.
        assertEquals("2020-10-24", text(dialog, R.id.dialog_time));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_count_down_detail).getVisibility());
        assertEquals("还有30天", text(dialog, R.id.dialog_count_down_detail));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.weixin_layout).getVisibility());
        assertEquals("加微信：kjwx01", text(dialog, R.id.weixin_hao));
        assertEquals("领资料", text(dialog, R.id.weixin_text));
        assertEquals("去添加", text(dialog, R.id.submit));
        dialog.findViewById(R.id.submit).performClick();
        assertFalse(dialog.isShowing());
        // With the WeChat block visible, submit both dismisses the dialog and reports exactly one
        // callback.
        assertEquals(1, calls.size());

        // Each row is {dateId, date, state, wechat}. The rows are dateId and state 0; the text
        // "null"; empty strings; and real nulls. The comment passed is always the text "null".
        // Every row must hide all three blocks and show the other button text.
        String[][] hidden = {{"0", "2020-10-24T00:00:00", "0", "kjwx01"}, {"3", "null", "1", "null"}, {"3", "", "1", ""}, {"3", null, "1", null}};
        for (String[] c : hidden) {
            dialog = reminder(Integer.parseInt(c[0]), c[1], "null", Integer.parseInt(c[2]), c[3]);
            assertEquals(View.GONE, dialog.findViewById(R.id.dialog_time).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.dialog_count_down_detail).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.weixin_layout).getVisibility());
            assertEquals("知道了", text(dialog, R.id.submit));
            dialog.findViewById(R.id.submit).performClick();
            assertFalse(dialog.isShowing());
        }
        // Still 1, so submit on a reminder without the WeChat block dismisses it without calling
        // back.
        assertEquals(1, calls.size());
    }

    private HeadMasterInfo master() {
        HeadMasterInfo info = new HeadMasterInfo();
        info.avatar = " ";
        info.masterName = "王老师";
        info.weChat = "kjwx01";
        info.masterId = 7;
        return info;
    }

    @Test
    public void countdownEndsByClosingAndAddingWeChat() throws Exception {
        AddWeiXinReportDialog dialog = new AddWeiXinReportDialog(activity, master(), "领取报告", "去添加", 3, this);
        assertTrue(dialog.isShowing());
        assertEquals("领取报告", text(dialog, R.id.title_content));
        assertEquals("去添加", text(dialog, R.id.submit));
        List<String> shown = new ArrayList<>();
        // At most 120 polls of about 100 ms each, about 12 s. Each distinct countdown text is
        // recorded in order of first appearance until the dialog closes.
        for (int i = 0; i < 120 && dialog.isShowing(); i++) {
            idleFor(100);
            String time = text(dialog, R.id.time);
            if (!shown.contains(time)) {
                shown.add(time);
            }
        }
        // The countdown starts at 8s and shows each second down to 1s. No 0s text is recorded
        // because the dialog closes first.
        assertEquals(Arrays.asList("8s", "7s", "6s", "5s", "4s", "3s", "2s", "1s"), shown);
        assertFalse(dialog.isShowing());
        // The callback is checked only after another 1.2 s, leaving time for one delivered after
        // the dismissal.
        idleFor(1200);
        assertEquals(Arrays.asList("onAddWeiXin"), calls);
    }

    @Test
    public void weChatSubmitAddsAtOnceAndCloseDoesNot() throws Exception {
        AddWeiXinVodDialog vod = new AddWeiXinVodDialog(activity, master(), 3, this);
        assertEquals("王老师", text(vod, R.id.teacher_name));
        assertEquals("kjwx01", text(vod, R.id.weixin_hao));
        // Submit dismisses and calls back at once, with no waiting.
        vod.findViewById(R.id.submit).performClick();
        assertFalse(vod.isShowing());
        assertEquals(1, calls.size());

        vod = new AddWeiXinVodDialog(activity, master(), 3, this);
        vod.findViewById(R.id.close).performClick();
        assertFalse(vod.isShowing());
        // Waiting 1.2 s after close guards against a delayed callback, and the count must stay at
        // 1.
        idleFor(1200);
        assertEquals(1, calls.size());
    }

    @Test
    public void popupItemsCallBackAndBadgeClamps() {
        PopupWindowKXUtils popup = new PopupWindowKXUtils(activity, this);
        // The popup is reopened before each item because each click dismisses it. The order of ids
        // fixes the expected order of calls.
        for (int id : new int[]{R.id.search, R.id.shoucang, R.id.reply}) {
            popup.PopupWindowShow(activity.findViewById(R.id.home_content));
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(id).performClick();
            assertFalse(popup.isShowing());
        }
        assertEquals(Arrays.asList("search", "shoucang", "reply"), calls);

        TextView badge = popup.getContentView().findViewById(R.id.reply_num);
        // Inputs paired with expected badge text. Up to 99 is shown as given and 100 shows "99". 0
        // and -2 hide the badge, where null means GONE and the text is not checked.
        int[] nums = {1, 99, 100, 0, -2};
        String[] texts = {"1", "99", "99", null, null};
        for (int i = 0; i < nums.length; i++) {
            popup.setNum(nums[i]);
            assertEquals(texts[i] == null ? View.GONE : View.VISIBLE, badge.getVisibility());
            if (texts[i] != null) {
                assertEquals(texts[i], badge.getText().toString());
            }
        }
    }

    @Test
    public void entryTypesMapToThemeAttributes() {
        // getNormaDrawable returns theme attribute ids, not drawable resource ids.
        BitmapManager manager = BitmapManager.getInstance();
        assertEquals(R.attr.new_study_zhenti, manager.getNormaDrawable(BitmapManager.Past_exam));
        assertEquals(R.attr.vip_area, manager.getNormaDrawable(BitmapManager.VIP_AREA));
        assertEquals(R.attr.banner_default_img, manager.getNormaDrawable(BitmapManager.Rush_exam));
    }
}
