/*
 * Exercises the membership card dialogs against the local Backend. setUp edits the backend's
 * vipPrivilege data, opens HomeActivity and waits for ExamApplication.VipPrivilege to fill; each
 * test then builds a dialog on that activity and checks its texts and buttons. Confirmed end dates
 * reach the submitted list through the callback that activate passes, and tearDown resets the
 * static ExamApplication fields the tests change.
 */
package com.solvito.newer.tiku.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.wantiku.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class KaBaoJiHuoDialogTest {
    private Backend backend;
    private Activity activity;
    private final List<String> submitted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(Backend.DATA_FILE);
        // A 功勋 member (level 2) with 10 days left, bought at 300 for 30 days: 10 a day.
        JsonObject vip = backend.data().getAsJsonObject("vipPrivilege");
        vip.addProperty("UserVipLevel", 2);
        vip.addProperty("RemainDays", 10);
        vip.addProperty("BuyAmount", 300);
        vip.addProperty("BuyLength", 30);
        // Cleared first so the wait below ends only when HomeActivity's load fills it; after 50 ×
        // 100 ms, about five seconds, the tests run anyway.
        ExamApplication.VipPrivilege = null;
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int i = 0; i < 50 && ExamApplication.VipPrivilege == null; i++) {
            Thread.sleep(100);
        }
    }

    @After
    public void tearDown() {
        backend.stop();
        // These statics outlive a test method, so each is put back to keep one test's token,
        // subject or privilege out of the next.
        ExamApplication.VipPrivilege = null;
        ExamApplication.Token = "";
        ExamApplication.subjectParentId = 0;
        ExamApplication.subjectParentName = "";
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String inDays(int days) {
        // The long literal keeps the product from overflowing int: 51 days is 4,406,400,000 ms.
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private KaBaoJiHuoDialog activate(int cardType, double cardPrice, int cardDays) {
        // submitted::add is the confirm callback, so each confirmed activation appends its end
        // date string.
        KaBaoJiHuoDialog dialog = new KaBaoJiHuoDialog(activity, cardType, cardPrice, cardDays, submitted::add);
        dialog.show();
        return dialog;
    }

    @Test
    public void convertsDaysByLevelAndSubmitsEndDate() {
        // Lower card: 405 at 10 a day is 40.5, rounded up to 41 days on top of the 10 left.
        KaBaoJiHuoDialog dialog = activate(1, 405, 30);
        assertEquals("您当前会员身份是功勋会员，确定激活后，激活卡30天轻享会员，将自动折为41天功勋会员", text(dialog, R.id.info));
        assertEquals("功勋会员到期时间" + inDays(51), text(dialog, R.id.info2));
        dialog.findViewById(R.id.submit_btn).performClick();
        // Confirming hands the callback the same end date shown in info2 and dismisses the dialog.
        assertEquals(inDays(51), submitted.get(0));
        assertFalse(dialog.isShowing());

        // A card of the member's own level 2 just extends the 10 days left by its 20, giving 30;
        // the expected text shows no conversion by price.
        dialog = activate(2, 400, 20);
        assertEquals("您当前会员身份是功勋会员，确定激活后，功勋会员有效期时长，将自动顺延20天", text(dialog, R.id.info));
        assertEquals("功勋会员到期时间" + inDays(30), text(dialog, R.id.info2));

        // Higher card at 21 a day: the 100 left are 4.76 days, rounded up to 5 on top of the card's 20.
        dialog = activate(4, 420, 20);
        assertEquals("您当前会员身份是功勋会员，确定激活后，剩余功勋会员10天，将自动折为5天超级会员", text(dialog, R.id.info));
        assertEquals("超级会员到期时间" + inDays(25), text(dialog, R.id.info2));
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        // Only the first dialog was confirmed; the second was left open and the third closed, so
        // one date is recorded.
        assertEquals(1, submitted.size());
    }

    @Test
    public void successShowsSubjectLevelAndEndDate() {
        ExamApplication.subjectParentName = "初级会计";
        // Level 4 is shown with ExamApplication.subjectParentName and the given end date; with a
        // null last argument, submit still dismisses.
        KaBaoJiHuoSucDialog dialog = new KaBaoJiHuoSucDialog(activity, 4, "2030年01月02日", null);
        dialog.show();
        assertEquals("您的初级会计万题库超级会员", text(dialog, R.id.info));
        assertEquals("到期时间：2030年01月02日", text(dialog, R.id.info2));
        dialog.findViewById(R.id.submit_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    private String miniProgramPath() {
        // Cleared so only this dialog's log lines are scanned.
        ShadowLog.clear();
        KaBaoJiHuoWeiXinDialog dialog = new KaBaoJiHuoWeiXinDialog(activity, 2);
        dialog.show();
        assertEquals("尊敬的功勋会员用户，请尽快添加班主任微信，帮您开通对应考试的课程", text(dialog, R.id.info));
        dialog.findViewById(R.id.submit_btn).performClick();
        assertFalse(dialog.isShowing());
        // The path is logged, then handed to the SDK (which refuses it here: WeChat isn't installed).
        String path = null;
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The tag has a trailing space and must match exactly; the last such line is kept as
            // the path, and sent counts only an SDK sendReq line after one.
            if (item.tag.equals("FindNewFragment ")) {
                path = item.msg;
            } else if (path != null && item.tag.equals("MicroMsg.SDK.WXApiImplV10") && item.msg.startsWith("sendReq")) {
                sent = true;
            }
        }
        assertTrue(sent);
        return path;
    }

    @Test
    public void miniProgramPathByAreaAndSignIn() {
        MySharedPreferences prefs = MySharedPreferences.getMySharedPreferences(activity);
        prefs.setIntValue("provinceId", 11);
        prefs.setValue("shiYeDWAreaId", "305");
        prefs.setIntValue("subjectLevel", 3);
        prefs.setIntValue("subjectId", 9);
        prefs.setValue("examSubjectName", "实务");
        prefs.setbooleanValue("logined", true);
        ExamApplication.Token = "secret";
        ExamApplication.subjectParentName = "会计";

        // With subjectParentId 432, UserAreaId comes from provinceId 11 and InstitutionAreaId
        // stays 0; the token appears as *** in the logged path.
        ExamApplication.subjectParentId = 432;
        assertEquals("/pages/OfficialAccounts/OfficialAccounts?IsShare=1&from=vast_vip&token=***"
                + "&SubjectParentId=432&SubjectLevel=3&SubjectId=9&SubjectParentName=会计&SubjectName=实务"
                + "&UserAreaId=11&InstitutionAreaId=0&type=27", miniProgramPath());

        // Id 715 fills InstitutionAreaId from shiYeDWAreaId 305 and leaves UserAreaId 0; id 100
        // gets neither area.
        ExamApplication.subjectParentId = 715;
        assertTrue(miniProgramPath().contains("&UserAreaId=0&InstitutionAreaId=305&"));
        ExamApplication.subjectParentId = 100;
        assertTrue(miniProgramPath().contains("&UserAreaId=0&InstitutionAreaId=0&"));

        // Signed out, the path has no token field, so SubjectParentId directly follows
        // from=vast_vip; subjectParentId is still 100 from the step above.
        prefs.setbooleanValue("logined", false);
        String path = miniProgramPath();
        assertTrue(path, path.startsWith("/pages/OfficialAccounts/OfficialAccounts?IsShare=1&from=vast_vip&SubjectParentId=100&"));
    }

    @Test
    public void manJianOnlyClosesByItsButtons() {
        final int[] backs = {0};
        VipManJianDialog dialog = new VipManJianDialog(activity, 200, 30, "2024.01.01", "2024.02.01", () -> backs[0]++);
        dialog.show();
        assertEquals("30", text(dialog, R.id.price));
        assertEquals("(2024.01.01-2024.02.01)", text(dialog, R.id.date));
        assertEquals("满200元减30", text(dialog, R.id.info));
        // Back is ignored and the dialog stays; only submit closes it and runs the callback once.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.submit_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, backs[0]);
    }
}
