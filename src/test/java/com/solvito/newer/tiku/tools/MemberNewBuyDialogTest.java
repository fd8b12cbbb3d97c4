/*
 * Drives MemberNewBuyDialog, a DialogFragment shown over HomeActivity, using Backend's data. setUp
 * waits for HomeActivity to load ExamApplication.VipPrivilege and zeroes its limit countdown. Each
 * test then edits that shared object's level, remaining days and upgrade flags through user before
 * show builds a fresh sheet. The sheet gets a starting position, a balance and the price list
 * parsed from vipPrices. Assertions read the buy button text, the upgrade and balance rows and the
 * price slot fills in the pager pages. They then follow the buy click into the payment or result
 * screen. Because user mutates the static object in place, every change carries into later show
 * calls in the same test.
 */
package com.solvito.newer.tiku.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.bean.VipPriceInfo;
import com.solvito.newer.tiku.bean.VipPrivilegeRes;
import com.solvito.newer.tiku.dialog.VipUpgradeDialog;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.newer.tiku.test_activity.SecurePayChoice4Activity;
import com.solvito.newer.tiku.test_activity.SecurePayResultActivity;
import com.solvito.wantiku.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** The purchase sheet over the main screen, with the privilege HomeActivity loads from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberNewBuyDialogTest {
    private Backend backend;
    private HomeActivity home;
    private MemberNewBuyDialog sheet;
    private View view;
    /**
     * Set only by the success callback handed to the sheet, so it stays false until an order
     * completes.
     */
    private boolean succeeded;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(Backend.DATA_FILE);
        ExamApplication.VipPrivilege = null;
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int i = 0; i < 50 && ExamApplication.VipPrivilege == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull("HomeActivity loads the privilege", ExamApplication.VipPrivilege);
        // Zeroed so the countdown banner stays hidden in every test except the one that sets it
        // again.
        ExamApplication.VipPrivilege.setLimitCountDown(0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Real sleeps in 100 ms steps with a looper drain after each, so backend replies and timers
     * can land; 1500 gives 15 steps.
     */
    private static void await(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(100);
            idle();
        }
    }

    private VipPrivilegeRes user(int level, int remainDays) {
        // Returns the shared object itself, so setters chained on the result also persist for the
        // rest of the test.
        VipPrivilegeRes p = ExamApplication.VipPrivilege;
        p.setUserVipLevel(level);
        p.setRemainDays(remainDays);
        return p;
    }

    private void show(int position, double money) {
        // Any previous sheet is dismissed first so only one is attached under the tag "buy".
        // Prices are parsed fresh from the backend data on each call.
        if (sheet != null && sheet.getDialog() != null) {
            sheet.dismiss();
        }
        List<VipPriceInfo> prices = new Gson().fromJson(backend.data().get("vipPrices"),
                new TypeToken<List<VipPriceInfo>>() { }.getType());
        // In these tests position 1 opens pager page 0, position 2 opens page 1 and position 4
        // opens page 2. The 3 is passed as it stands.
        sheet = new MemberNewBuyDialog(home, position, 3, money, prices, () -> succeeded = true);
        sheet.show(home.getSupportFragmentManager(), "buy");
        idle();
        view = sheet.getView();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        view.findViewById(id).performClick();
        idle();
    }

    /** The price slot of the shown level's page. */
    private View slot(int page, int id) {
        // FragmentPagerAdapter tags its page fragments "android:switcher:<pagerId>:<position>".
        // This only finds a page that has been created; an uncreated page gives null and a
        // NullPointerException.
        return sheet.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.price_view_pager
                + ":" + page).getView().findViewById(id);
    }

    private static int fill(View v) {
        // The slot background must be a GradientDrawable, and its default colour is the fill
        // compared in the tests.
        return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
    }

    private void assertState(String button, boolean upgrade, boolean yuanbao) {
        assertEquals(button, text(R.id.buy_text));
        // The upgrade row switches between VISIBLE and INVISIBLE, keeping its space, while the
        // balance row uses GONE.
        assertEquals(upgrade ? View.VISIBLE : View.INVISIBLE, view.findViewById(R.id.upgrade_layout).getVisibility());
        assertEquals(yuanbao ? View.VISIBLE : View.GONE, view.findViewById(R.id.yuanbao_layout).getVisibility());
    }

    /**
     * Polls up to 50 times at 100 ms for a started activity, draining the looper each time, since
     * the buy click reaches the next screen only after a backend round trip. It returns null on
     * timeout, so callers fail on the null.
     */
    private Intent awaitStarted(Activity activity, boolean forResult) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            idle();
            Intent next = forResult ? intentForResult(shadow) : shadow.getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static Intent intentForResult(ShadowActivity shadow) {
        ShadowActivity.IntentForResult r = shadow.getNextStartedActivityForResult();
        if (r == null) {
            return null;
        }
        // A start for result must use request code 0x666, and any other code fails here.
        assertEquals(0x666, r.requestCode);
        return r.intent;
    }

    @Test
    public void levelOneMemberUpgradesAndPaysWithTheStandIn() throws Exception {
        user(1, 90);
        show(2, 30);
        for (int id : new int[] { R.id.member1, R.id.member2, R.id.member3 }) {
            assertEquals(View.VISIBLE, view.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, view.findViewById(R.id.nav_title_logo2).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.nav_title_logo1).getVisibility());
        assertEquals(1, ((ViewPager) view.findViewById(R.id.price_view_pager)).getCurrentItem());
        // The recommended 12-month option is selected in the level's colours.
        assertEquals(0xFFFDEDEB, fill(slot(1, R.id.price_layout2)));
        assertEquals(0xFFFFFFFF, fill(slot(1, R.id.price_layout1)));
        // Credit 90*(60/360)=15; 98-15-30 with the 元宝.
        assertEquals("您的轻享会员剩90天，升级可抵15元", text(R.id.upgrade_tv));
        assertState("53元升级", true, true);
        assertEquals("-30.0", text(R.id.jian_jiangjin));
        // Clicking the balance row turns the deduction off: 98 - 15 = 83, and the deduction shows
        // "-0".
        click(R.id.yuanbao);
        assertState("83元升级", true, true);
        assertEquals("-0", text(R.id.jian_jiangjin));

        click(R.id.upgrade_layout);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade instanceof VipUpgradeDialog);
        assertEquals("需付金额：83元", ((TextView) upgrade.findViewById(R.id.upgrade_pay)).getText().toString());
        assertEquals("折现金额：15元", ((TextView) upgrade.findViewById(R.id.upgrade_credit)).getText().toString());
        // The formula prints the divisor as the double 60.0 while the amounts print as integers.
        assertEquals("90*(60.0/360)=15", ((TextView) upgrade.findViewById(R.id.upgrade_formula)).getText().toString());
        upgrade.dismiss();

        // The tapped option is reported back: 24 months at 168.
        slot(1, R.id.price_layout3).performClick();
        idle();
        assertEquals(0xFFFDEDEB, fill(slot(1, R.id.price_layout3)));
        // 168 - 15 = 153, with the balance still off.
        assertEquals("153元升级", text(R.id.buy_text));
        click(R.id.member3);
        assertEquals(2, ((ViewPager) view.findViewById(R.id.price_view_pager)).getCurrentItem());
        // On page 2 the price is 198 - 15 = 183.
        assertEquals("183元升级", text(R.id.buy_text));

        click(R.id.buy_text);
        Intent pay = awaitStarted(home, true);
        assertEquals(SecurePayChoice4Activity.class.getName(), pay.getComponent().getClassName());
        // The final amount, with no balance deducted, is passed as the Price extra.
        assertEquals(183.0, pay.getDoubleExtra("Price", 0), 1e-9);
        assertFalse(succeeded);

        // The payment screen is built from the captured intent. Its pay button finishes with
        // RESULT_CANCELED, a paid extra of false and a toast, so succeeded stays false. The
        // default of true makes a missing paid extra fail.
        SecurePayChoice4Activity payScreen = Robolectric.buildActivity(SecurePayChoice4Activity.class, pay).setup().get();
        assertEquals("¥183", ((TextView) payScreen.findViewById(R.id.pay_price)).getText().toString());
        payScreen.findViewById(R.id.pay_btn).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payScreen).getResultCode());
        assertFalse(shadowOf(payScreen).getResultIntent().getBooleanExtra("paid", true));
        assertTrue(payScreen.isFinishing());
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void priceRulesForEachUser() throws Exception {
        user(0, 0);
        show(1, 0);
        assertState("确认支付60元", false, false);
        // A user with level 0 gets no third price slot on page 0.
        assertEquals(View.GONE, slot(0, R.id.price_layout3).getVisibility());
        show(1, 100);
        // A balance of 100 exceeds the price of 60, so the deduction is capped at 60 and 0 is left
        // to pay.
        assertState("确认另付0元", false, true);
        assertEquals("-60", text(R.id.jian_jiangjin));
        // A negative balance is treated like none: the full 198 is charged and the balance row is
        // hidden.
        show(4, -5);
        assertState("确认支付198元", false, false);

        user(2, 10);
        show(1, 30);
        assertEquals("功勋会员，已含轻享所有特权", text(R.id.buy_text));
        // A level-2 member with days left cannot buy level 1, so the button is disabled and shows
        // an explanation.
        assertFalse(view.findViewById(R.id.buy_text).isEnabled());
        // Negative remaining days count as no membership, so level 1 is sold at full price and the
        // button is enabled.
        user(2, -1);
        show(1, 0);
        assertState("确认支付60元", false, false);
        assertTrue(view.findViewById(R.id.buy_text).isEnabled());
        user(4, 10);
        show(2, 0);
        assertEquals("超级会员，已含功勋所有特权", text(R.id.buy_text));
        assertFalse(view.findViewById(R.id.buy_text).isEnabled());
        click(R.id.member1);
        // Switching to level 1 keeps the button disabled, with the text naming level 1.
        assertEquals("超级会员，已含轻享所有特权", text(R.id.buy_text));

        // A level-2 member upgrading to level 4: 198 - 15 credit, the 元宝 covering the rest.
        user(2, 90);
        show(4, 500);
        assertEquals("您的功勋会员剩90天，升级可抵15元", text(R.id.upgrade_tv));
        assertState("0元升级", true, true);
        // 198 - 15 = 183 is taken from the balance of 500, leaving 0 to pay.
        assertEquals("-183", text(R.id.jian_jiangjin));

        // No upgrade when the server forbids it: the full price.
        user(1, 90).setCanUpgrade(false);
        show(2, 0);
        assertState("确认支付98元", false, false);
        show(4, 0);
        assertState("确认支付198元", false, false);

        // A credit above the price buys extra days: (300-98)/(98/365) = 752.3, so 753 days.
        VipPrivilegeRes p = user(1, 300);
        p.setCanUpgrade(true);
        p.setBuyAmount(360);
        show(2, 30);
        assertEquals("您的轻享会员剩300天，可升级功勋会员12个月+753天", text(R.id.upgrade_tv));
        assertState("0元升级", true, true);
        // The credit already covers the price, so nothing is deducted from the balance.
        assertEquals("-0", text(R.id.jian_jiangjin));
        click(R.id.upgrade_layout);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals("需付金额：0元", ((TextView) upgrade.findViewById(R.id.upgrade_pay)).getText().toString());
        assertEquals("时长：12个月+753天", ((TextView) upgrade.findViewById(R.id.upgrade_duration)).getText().toString());
        // The same from level 2 to level 4: (300-198)/(198/365) = 188.03, so 189 days.
        user(2, 300).setBuyAmount(360);
        show(4, 0);
        assertEquals("您的功勋会员剩300天，可升级超级会员12个月+189天", text(R.id.upgrade_tv));
    }

    @Test
    public void ordersRefusedFailedAndPaidInFull() throws Exception {
        user(0, 0);
        // The sheet deducts 60 of a balance of 100 the server does not know of.
        show(1, 100);
        click(R.id.buy_text);
        // The wait lets the order request return and its toast be posted.
        await(1500);
        assertEquals("元宝余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(home).getNextStartedActivity() == null);

        // With the backend stopped the order request fails. The backend is restarted afterwards,
        // and tearDown stops the new instance.
        backend.stop();
        show(1, 100);
        click(R.id.buy_text);
        await(1500);
        assertEquals("订单生成失败", ShadowToast.getTextOfLatestToast());
        backend = Backend.start(Backend.DATA_FILE);

        // The data now holds a balance of 100, so the order succeeds. It goes straight to the
        // result screen without a payment screen and fires the success callback.
        backend.data().addProperty("userMoney", 100);
        show(1, 100);
        click(R.id.buy_text);
        Intent result = awaitStarted(home, false);
        assertEquals(SecurePayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("type", 0));
        assertEquals("轻享会员 12个月", result.getStringExtra("time"));
        assertTrue(succeeded);
        SecurePayResultActivity screen = Robolectric.buildActivity(SecurePayResultActivity.class, result).setup().get();
        assertEquals("订单号：" + result.getStringExtra("ordername"),
                ((TextView) screen.findViewById(R.id.result_ordername)).getText().toString());
    }

    @Test
    public void oneTickerLowersTheCountdownAndTheBannerGoesAtZero() throws Exception {
        ExamApplication.VipPrivilege.setLimitCountDown(100);
        // A second start of the main screen must not add a second ticker.
        ExamApplication.VipPrivilege = null;
        // A second HomeActivity is built while the first still exists. VipPrivilege is cleared so
        // the wait below picks up the newly loaded object.
        Robolectric.buildActivity(HomeActivity.class).setup();
        for (int i = 0; i < 50 && ExamApplication.VipPrivilege == null; i++) {
            Thread.sleep(100);
        }
        ExamApplication.VipPrivilege.setLimitCountDown(100);
        Thread.sleep(3200);
        double lowered = 100 - ExamApplication.VipPrivilege.getLimitCountDown();
        // Over 3.2 s, one ticker at about one step per second lowers the value by about 3, and the
        // 1 to 4 range allows timing slack. Two tickers would lower it by about 6.
        assertTrue("lowered by " + lowered, lowered >= 1 && lowered <= 4);

        user(0, 0).setLimitCountDown(2);
        show(2, 0);
        assertEquals(View.VISIBLE, view.findViewById(R.id.vip_lijian_tv_bottom).getVisibility());
        // With 2 seconds left the banner shows a time in its last seconds, which is why the text
        // is matched only up to "00:00:0".
        assertTrue(text(R.id.vip_lijian_tv_bottom).startsWith("新人赠30天 00:00:0"));
        await(3500);
        // After 3.5 s the countdown stops at 0 rather than going negative, and the banner is
        // hidden.
        assertEquals(0, ExamApplication.VipPrivilege.getLimitCountDown(), 0);
        assertEquals(View.GONE, view.findViewById(R.id.vip_lijian_tv_bottom).getVisibility());
    }
}
