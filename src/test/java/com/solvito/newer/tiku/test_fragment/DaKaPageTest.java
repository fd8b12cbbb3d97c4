/*
 * Runs the same check-in page tests twice through ParameterizedRobolectricTestRunner, once hosted
 * by HomeActivity and once by DaKaActivity, against a Backend whose daka.circles JSON the tests
 * edit. open destroys any previous controller, starts the screen and waits for the card count and
 * for the empty layout or a list layout. The helpers read list adapters as DaKaNewInfo circle IDs
 * and find circles in the backend data. Tests cover which circles land in each list and where taps
 * lead, empty and failed loads, and reloads triggered by DaKaEventBusMsg posts. They also check
 * that reloaded data reaches the adapters only when the main looper runs, and that the no-card
 * list is kept only for its day.
 */
package com.solvito.newer.tiku.test_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvito.newer.tiku.bean.DaKaEventBusMsg;
import com.solvito.newer.tiku.dialog.DaKaGuizeDialog;
import com.solvito.newer.tiku.test_activity.DaKaActivity;
import com.solvito.newer.tiku.test_activity.DaKaDetailActivity;
import com.solvito.newer.tiku.test_activity.DaKaYingActivity;
import com.solvito.newer.tiku.test_activity.DaKaYingVipActivity;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.tiku.info.DaKaNewInfo;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.wantiku.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

/** The check-in page, as the main screen shows it (DaKaFragment) and as its own screen (DaKaActivity). */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DaKaPageTest {
    /**
     * The name pattern puts the screen class into each run's name; each Object[] is the
     * constructor's single argument.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(new Object[]{HomeActivity.class}, new Object[]{DaKaActivity.class});
    }

    private final Class<? extends Activity> screen;
    private Backend backend;
    private MySharedPreferences prefs;
    /**
     * Replaced by each open; open destroys the previous controller, and tearDown destroys the last
     * one.
     */
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    public DaKaPageTest(Class<? extends Activity> screen) {
        this.screen = screen;
    }

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(Backend.DATA_FILE);
        prefs = MySharedPreferences.getMySharedPreferences(RuntimeEnvironment.getApplication());
        prefs.setbooleanValue("logined", true);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        backend.stop();
    }

    /** Opens the page and waits until the card count and the lists have loaded. */
    private void open() throws InterruptedException {
        // Destroys the previous screen before building a new one, so at most one is live at a
        // time.
        if (controller != null) {
            controller.destroy();
        }
        controller = Robolectric.buildActivity(screen).setup();
        activity = controller.get();
        // Loaded means the card count text is filled and the empty layout or at least one list
        // layout is visible.
        await(() -> !text(R.id.daka_card_num).isEmpty() && (visible(R.id.empty_layout)
                || visible(R.id.jingpin_daka_layout) || visible(R.id.tifen_daka_layout)));
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Up to 50 rounds of 100 ms, then always a further 200 ms and a drain, so work that
        // follows the condition also lands. Nothing is asserted here; callers check afterwards.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private List<Integer> ids(int listId) {
        ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is cast to DaKaNewInfo, and its CircleID is collected in row
            // order.
            ids.add(((DaKaNewInfo) adapter.getItem(i)).CircleID);
        }
        return ids;
    }

    private JsonArray circles() {
        return backend.data().getAsJsonObject("daka").getAsJsonArray("circles");
    }

    private JsonObject circle(int id) {
        // A linear search by CircleID; throwing AssertionError if none matches makes a changed
        // data file fail the test directly.
        for (JsonElement e : circles()) {
            if (e.getAsJsonObject().get("CircleID").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no circle " + id);
    }

    /** Taps a row of a list; the intent it started. */
    private Intent tap(int listId, int row) {
        ListView list = (ListView) activity.findViewById(listId);
        // Builds the row view through the adapter, clicks it and pops the intent it started, which
        // is null if nothing was started.
        list.getAdapter().getView(row, null, list).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(Intent intent, Class<?> cls, int circleId, boolean showPrice, Boolean isCheckIn) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(circleId, intent.getIntExtra("CircleID", -1));
        // The default is the opposite of the expected value, so a missing extra fails the
        // comparison instead of passing by default. The same holds for isCheckIn, and null
        // requires that extra to be absent.
        assertEquals(showPrice, intent.getBooleanExtra("ShowPrice", !showPrice));
        if (isCheckIn == null) {
            assertFalse(intent.hasExtra("isCheckIn"));
        } else {
            assertEquals(isCheckIn, intent.getBooleanExtra("isCheckIn", !isCheckIn));
        }
    }

    @Test
    public void showsCirclesFromStandInAndRoutesTaps() throws Exception {
        open();
        // Any dialog shown during loading must have been dismissed once the page has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("打卡券：3张", text(R.id.daka_card_num));
        // Today's row: the joined circles of type 0 and subject type 2 (101, 102), one checked in.
        assertTrue(visible(R.id.today_daka_layout));
        assertEquals("1/2个", text(R.id.sign_num));
        // QualityType 1 shows the price although ShowPrice is false (101), 0 hides it although it
        // is true (102), 2 keeps ShowPrice (103, 104); 105 and 106 are of other types.
        assertTrue(visible(R.id.jingpin_daka_layout) && visible(R.id.tifen_daka_layout));
        assertFalse(visible(R.id.empty_layout));
        assertEquals(Arrays.asList(101, 103), ids(R.id.jingpin_daka_list));
        assertEquals(Arrays.asList(102, 104), ids(R.id.tifen_daka_list));

        // The joined circles 101 and 102 open the check-in screens, the VIP one from the jingpin
        // list, and isCheckIn carries today's state. 103 and 104 open the detail screen with no
        // isCheckIn extra. ShowPrice follows the QualityType rule above.
        assertOpens(tap(R.id.jingpin_daka_list, 0), DaKaYingVipActivity.class, 101, true, true);
        assertOpens(tap(R.id.jingpin_daka_list, 1), DaKaDetailActivity.class, 103, true, null);
        assertOpens(tap(R.id.tifen_daka_list, 0), DaKaYingActivity.class, 102, false, false);
        assertOpens(tap(R.id.tifen_daka_list, 1), DaKaDetailActivity.class, 104, false, null);

        // The question-mark icon opens DaKaGuizeDialog, and its button dismisses it.
        activity.findViewById(R.id.daka_wenhao).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules instanceof DaKaGuizeDialog && rules.isShowing());
        rules.findViewById(R.id.daka_guize_btn).performClick();
        assertFalse(rules.isShowing());
    }

    @Test
    public void emptyAndFailedLoadsShowTheEmptyLayout() throws Exception {
        // Saves a deep copy first, because asList returns a view backed by the array and clearing
        // it empties the backend's data.
        JsonArray all = circles().deepCopy();
        circles().asList().clear();
        open();
        assertTrue(visible(R.id.empty_layout));
        assertFalse(visible(R.id.jingpin_daka_layout) || visible(R.id.tifen_daka_layout) || visible(R.id.today_daka_layout));
        assertEquals("打卡券：3张", text(R.id.daka_card_num));

        // Circles come back, but none passes the type filters.
        circles().add(all.get(4));
        circles().add(all.get(5));
        open();
        assertTrue(visible(R.id.empty_layout));
        assertFalse(visible(R.id.jingpin_daka_layout) || visible(R.id.tifen_daka_layout) || visible(R.id.today_daka_layout));

        // With the backend stopped every request fails: the count falls to 0, the empty layout
        // shows and no dialog is left open.
        backend.stop();
        open();
        assertTrue(visible(R.id.empty_layout));
        assertFalse(visible(R.id.today_daka_layout));
        assertEquals("打卡券：0张", text(R.id.daka_card_num));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eventOfType1AndMessage1To3ReloadsBothLists() throws Exception {
        open();
        // Each step edits the backend, posts a type-1 event with message 1, 2 or 3, and waits for
        // the list to show the change.
        circles().remove(circle(104));
        EventBus.getDefault().post(new DaKaEventBusMsg(1, 1));
        await(() -> ids(R.id.tifen_daka_list).size() == 1);
        assertEquals(Arrays.asList(102), ids(R.id.tifen_daka_list));

        // With 102 now checked in, message 2 lifts the today count to 2/2.
        circle(102).addProperty("IsCheckIn", true);
        EventBus.getDefault().post(new DaKaEventBusMsg(1, 2));
        await(() -> text(R.id.sign_num).equals("2/2个"));
        assertEquals("2/2个", text(R.id.sign_num));

        circles().remove(circle(103));
        EventBus.getDefault().post(new DaKaEventBusMsg(1, 3));
        await(() -> ids(R.id.jingpin_daka_list).size() == 1);
        assertEquals(Arrays.asList(101), ids(R.id.jingpin_daka_list));

        // Other messages and other types do nothing.
        circles().remove(circle(101));
        EventBus.getDefault().post(new DaKaEventBusMsg(1, 4));
        EventBus.getDefault().post(new DaKaEventBusMsg(2, 1));
        // A fixed wait, since there is no change to wait for.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(101), ids(R.id.jingpin_daka_list));
        assertEquals("2/2个", text(R.id.sign_num));
    }

    @Test
    public void reloadedListsReachTheAdaptersOnTheMainThread() throws Exception {
        open();
        // On the home screen, detach and attach rebuild the fragment's views while the fragment
        // itself lives on, so later reloads must reach the new views.
        if (screen == HomeActivity.class) {
            // The fragment's view is made again without the fragment being destroyed.
            FragmentManager fragments = ((FragmentActivity) activity).getSupportFragmentManager();
            Fragment page = fragments.findFragmentById(R.id.home_content);
            fragments.beginTransaction().detach(page).commitNow();
            fragments.beginTransaction().attach(page).commitNow();
            await(() -> ids(R.id.tifen_daka_list).size() == 2);
        }
        RecyclerView today = (RecyclerView) activity.findViewById(R.id.daka_recyclerView);
        circles().remove(circle(101));
        circles().remove(circle(104));
        EventBus.getDefault().post(new DaKaEventBusMsg(1, 1));
        Thread.sleep(1000); // the requests are done, the main thread has not run
        // Before the main looper runs, the adapters still hold the old data, so the lists are not
        // updated from the request threads.
        assertEquals(2, today.getAdapter().getItemCount());
        assertEquals(Arrays.asList(101, 103), ids(R.id.jingpin_daka_list));
        assertEquals(Arrays.asList(102, 104), ids(R.id.tifen_daka_list));

        // After the drain, 101 and 104 are gone. Today's row keeps only 102, which is not checked
        // in, giving 0/1.
        await(() -> ids(R.id.tifen_daka_list).size() == 1);
        assertEquals(1, today.getAdapter().getItemCount());
        assertEquals("0/1个", text(R.id.sign_num));
        assertEquals(Arrays.asList(103), ids(R.id.jingpin_daka_list));
        assertEquals(Arrays.asList(102), ids(R.id.tifen_daka_list));
    }

    @Test
    public void noCardListLastsOnlyForItsDay() throws Exception {
        // A list stored under today's yyyy-MM-dd date survives opening the page; one stored under
        // an older date is cleared to empty.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        prefs.setValue("Daka_no_card_list_date", today);
        prefs.setValue("Daka_no_card_list", "101,103");
        open();
        assertEquals("101,103", prefs.getValue("Daka_no_card_list", ""));
        assertEquals(today, prefs.getValue("Daka_no_card_list_date", ""));

        prefs.setValue("Daka_no_card_list_date", "2000-01-01");
        open();
        assertEquals("", prefs.getValue("Daka_no_card_list", "x"));
    }
}
