/*
 * Drives LiveDownloadService under Robolectric against the downloader singleton and the lesson
 * table, checking what the service writes to rows, to files and to its list broadcasts. setUp adds
 * an update trigger that logs each status written to a livevod row, builds the downloader before
 * the service so a later instance() call returns that same object, and records each list
 * broadcast. Each test seeds recordings with recording(), starts the service and sends
 * permission-guarded requests, then await() lets the copy thread's reports reach the main looper
 * before the checks. tearDown destroys the service, or releases the downloader directly when no
 * service was started.
 */
package com.solvito.tiku.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoadStatus;
import com.gensee.download.VodDownLoader;
import com.solvito.newer.tiku.tools.GlobalConsts;
import com.solvito.tiku.db.DatabaseUtil;
import com.solvito.tiku.json.LiveVod;
import com.solvito.tiku.live.vod.VodDownEntity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveDownloadServiceTest {
    private static final String PERMISSION = "com.solvito.custom.permission";
    private static final String FINISH = "" + VodDownLoadStatus.FINISH.getStatus();
    private static final String STOP = "" + VodDownLoadStatus.STOP.getStatus();

    private Application app;
    private DatabaseUtil db;
    private VodDownLoader loader;
    private ServiceController<LiveDownloadService> service;
    private final List<Intent> lists = new ArrayList<>();
    private byte[] content;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        db = new DatabaseUtil(app);
        // Logs every status written to a lesson row, in order.
        SQLiteDatabase sql = db.getWritableDatabase();
        // The trigger fires on UPDATE only, so the row INSERT in recording() is never logged and
        // the log holds just the writes made after seeding.
        sql.execSQL("CREATE TABLE log (vodId TEXT, status TEXT)");
        sql.execSQL("CREATE TRIGGER logstatus AFTER UPDATE ON livevod BEGIN"
                + " INSERT INTO log VALUES (NEW.vodId, NEW.status); END");
        // A seeded generator makes the bytes repeatable; with reads of at most 8192 bytes, a full
        // first read gives 8 percent (8192 * 100 / 100000, truncated), so several position reports
        // follow.
        content = new byte[100000];
        new java.util.Random(7).nextBytes(content);
        // instance() keeps the first loader and the directory it was built with, so copies land in
        // files/vod; a later instance() call only swaps the listener.
        loader = VodDownLoader.instance(app, null, null);
        // Collects every list broadcast in arrival order; lastList() reads the newest.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                lists.add(intent);
            }
        }, new IntentFilter(GlobalConsts.ACTION_LIVE_NOTIFYLIST));
    }

    @After
    public void tearDown() {
        // release() also clears the static instance, so the next test's instance() call builds a
        // new loader.
        if (service != null) {
            service.destroy();
        } else {
            loader.release();
        }
    }

    /** A recording in the downloader's list, its source file and its lesson row. */
    private void recording(String id, VodDownLoadStatus status, String rowStatus, boolean source) throws Exception {
        // With source false no file is written, so opening its file URL fails and the copy ends
        // FAILED.
        File file = new File(app.getCacheDir(), id + ".mp4");
        if (source) {
            Files.write(file.toPath(), content);
        }
        // add() replaces any entry with the same id and saves the list to SharedPreferences, which
        // is what lets a new loader read it back.
        loader.add(id, "Lesson " + id, "teacher", file.toURI().toString(), status);
        db.getWritableDatabase().execSQL("INSERT INTO livevod (vodId, status) VALUES (?, ?)",
                new Object[]{id, rowStatus});
    }

    private void startService() {
        service = Robolectric.buildService(LiveDownloadService.class).create();
    }

    private void send(String action, String vodId) {
        // Receivers must hold the custom permission to get the request; the vodId extra names the
        // recording.
        app.sendBroadcast(new Intent(action).putExtra("vodId", vodId), PERMISSION);
    }

    private void await(Callable<Boolean> done) throws Exception {
        // Polls for up to 200 rounds of 25 ms, about five seconds, idling the main looper each
        // round so reports posted from the copy thread are delivered; on timeout it just returns
        // and the asserts that follow fail.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last pause and idle lets broadcasts that follow the awaited one arrive before the
        // checks count them.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String status(String id) {
        return db.queryByVodId(id).status;
    }

    private List<String> log(String id) {
        List<String> statuses = new ArrayList<>();
        Cursor c = db.getReadableDatabase().rawQuery("SELECT status FROM log WHERE vodId = ?", new String[]{id});
        while (c.moveToNext()) {
            statuses.add(c.getString(0));
        }
        c.close();
        return statuses;
    }

    @SuppressWarnings("unchecked")
    private List<VodDownEntity> lastList() {
        // Throws when nothing was broadcast yet, which is why the await() conditions test
        // isEmpty() first.
        return (List<VodDownEntity>) lists.get(lists.size() - 1).getSerializableExtra("vodentity");
    }

    @Test
    public void addBroadcastDownloadsTheRecordingAndBroadcastsTheList() throws Exception {
        recording("v1", VodDownLoadStatus.STOP, "", true);
        recording("v2", VodDownLoadStatus.STOP, "", true);
        startService();
        send(GlobalConsts.ACTION_LIVE_ADD, "v1");
        // v1 is the first list entry, so this waits until the newest broadcast shows it FINISHED.
        await(() -> !lists.isEmpty() && lastList().get(0).getnStatus == VodDownLoadStatus.FINISH.getStatus());

        // Exactly three updates are expected, so the position reports must not rewrite the row.
        assertEquals(Arrays.asList("100", "" + VodDownLoadStatus.START.getStatus(), FINISH), log("v1"));
        LiveVod row = db.queryByVodId("v1");
        // The copy must match the source byte for byte and sit under files, where the loader's
        // files/vod directory is.
        assertArrayEquals(content, Files.readAllBytes(new File(row.localPath).toPath()));
        assertTrue(row.localPath.startsWith(app.getFilesDir().getPath()));
        // v2 was added but never requested, so its row keeps the empty status.
        assertEquals("", status("v2"));

        // prepare, start, one or more positions, finish: each broadcasts the whole list
        assertTrue(lists.size() >= 4);
        // Every broadcast must carry flag 0 and an index strictly above the previous one, the
        // first above -1.
        int index = -1;
        for (Intent list : lists) {
            assertEquals(0, list.getIntExtra("flag", -1));
            assertTrue(list.getIntExtra("index", -1) > index);
            index = list.getIntExtra("index", -1);
        }
        List<VodDownEntity> last = lastList();
        assertEquals(2, last.size());
        assertEquals("v1", last.get(0).getDownloadId);
        assertEquals("Lesson v1", last.get(0).getVodSubject);
        assertEquals(VodDownLoadStatus.FINISH.getStatus(), last.get(0).getnStatus);
        assertEquals(100, last.get(0).getnPercent);
        // nLength ends as the count of bytes copied, 100000 here.
        assertEquals(content.length, last.get(0).getnLength);
        assertEquals(VodDownLoadStatus.STOP.getStatus(), last.get(1).getnStatus);
    }

    @Test
    public void beginStopAndDeleteActOnTheDownloader() throws Exception {
        recording("v1", VodDownLoadStatus.STOP, "0", true);
        recording("v2", VodDownLoadStatus.STOP, "", true);
        startService();
        // Holding the downloader's lock keeps v1's copy from running before both stops arrive.
        synchronized (loader) {
            // report() is synchronized on the loader, so v1's copy thread blocks at its first
            // report while this block runs; stop(v1) then sets stopping, while v2, still only
            // waiting, is taken off the queue with a STOP report.
            send(GlobalConsts.ACTION_LIVE_BEGIN, "v1");
            send(GlobalConsts.ACTION_LIVE_BEGIN, "v2");
            send(GlobalConsts.ACTION_LIVE_STOP, "v2");
            send(GlobalConsts.ACTION_LIVE_STOP, "v1");
            shadowOf(Looper.getMainLooper()).idle();
            // Index 1 is v2: the loader marks it STOP although its row, checked below, stays
            // empty.
            assertEquals(VodDownLoadStatus.STOP.getStatus(), loader.getDownloadList().get(1).getnStatus());
        }
        // Once the lock is released, v1's thread sees stopping set before opening the source,
        // throws and ends as STOP.
        await(() -> lists.size() == 6);
        assertEquals(Arrays.asList("100", STOP), log("v1"));
        // A copy that does not finish deletes its target file.
        assertFalse(new File(app.getFilesDir(), "vod/v1").exists());
        // v2 was stopped while waiting: its empty status stays and its stop broadcasts nothing,
        // so only the four requests, v1's prepare and v1's stop broadcast the list.
        assertEquals(Arrays.asList(), log("v2"));
        assertEquals("", status("v2"));
        assertEquals(6, lists.size());

        // A recording stopped earlier is queued again and this time copied to FINISH.
        send(GlobalConsts.ACTION_LIVE_BEGIN, "v2");
        await(() -> FINISH.equals(status("v2")));
        ArrayList<String> ids = new ArrayList<>(Arrays.asList("v2"));
        // Delete takes a list of ids under vodlist rather than a single vodId.
        app.sendBroadcast(new Intent(GlobalConsts.ACTION_LIVE_DELETE).putStringArrayListExtra("vodlist", ids), PERMISSION);
        shadowOf(Looper.getMainLooper()).idle();
        // Only v1 remains in the broadcast list, and delete() removed v2's copied file.
        assertEquals(1, lastList().size());
        assertEquals("v1", lastList().get(0).getDownloadId);
        assertFalse(new File(app.getFilesDir(), "vod/v2").exists());
    }

    @Test
    public void failingCopyAndUnknownId() throws Exception {
        recording("v1", VodDownLoadStatus.STOP, "", false);
        startService();
        send(GlobalConsts.ACTION_LIVE_ADD, "v1");
        String failed = "" + VodDownLoadStatus.FAILED.getStatus();
        await(() -> !lists.isEmpty() && lastList().get(0).getnStatus == VodDownLoadStatus.FAILED.getStatus());
        // No START appears because the START report comes only after the source opens, which
        // failed here.
        assertEquals(Arrays.asList("100", failed), log("v1"));
        assertEquals(VodDownLoadStatus.FAILED.getStatus(), lastList().get(0).getnStatus);

        // An id the downloader does not know must raise only a toast and no list broadcast.
        int before = lists.size();
        send(GlobalConsts.ACTION_LIVE_ADD, "nope");
        shadowOf(Looper.getMainLooper()).idle();
        // The exact toast text expected for an unknown id.
        assertEquals("目标不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(before, lists.size());
    }

    @Test
    public void newServiceResumesUnfinishedDownloads() throws Exception {
        // One recording per status, added in declaration order, so the last list entry is FAILED.
        VodDownLoadStatus[] statuses = VodDownLoadStatus.values();
        for (VodDownLoadStatus s : statuses) {
            recording(s.name(), s, "", true);
        }
        // The list must come back from storage, as after the app was killed.
        loader.release();
        // The new loader's constructor parses the JSON list saved in SharedPreferences instead of
        // reusing memory.
        loader = VodDownLoader.instance(app, null, null);
        startService();
        // Four resumed recordings, each logging three updates as in the first test, make 12 rows.
        await(() -> log("START").size() + log("BEGIN").size() + log("WAIT").size() + log("DENY").size() == 12);

        for (VodDownLoadStatus s : statuses) {
            // Only START, BEGIN, WAIT and DENY are expected to resume; STOP, FINISH and FAILED
            // rows keep their empty status.
            boolean resumed = Arrays.asList("START", "BEGIN", "WAIT", "DENY").contains(s.name());
            assertEquals(s.name(), resumed ? FINISH : "", status(s.name()));
        }
        List<VodDownLoadEntity> list = loader.getDownloadList();
        // The FAILED entry keeps its status in the loader too, so it was not retried.
        assertEquals(VodDownLoadStatus.FAILED.getStatus(), list.get(list.size() - 1).getnStatus());
    }
}
