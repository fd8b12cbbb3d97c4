/*
 * Runs MusicPlayService under Robolectric with ShadowMediaPlayer serving four registered sources,
 * so no real file or network is read. setUp gives each source a duration and preparation delay,
 * builds the service, reads its private player by reflection and splits the service's broadcasts
 * into play states and progress reports. Requests go out as permission-guarded broadcasts and
 * send() idles the main looper so each is handled before the asserts. The progress thread runs on
 * real time, so tests that count reports sleep while idling the looper.
 */
package com.solvito.tiku.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Looper;

import com.solvito.newer.tiku.tools.GlobalConsts;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayServiceTest {
    private static final String PERMISSION = "com.solvito.custom.permission";
    private static final String LOCAL = "/sdcard/tiku/a.mp3";
    private static final String LOCAL2 = "/sdcard/tiku/b.mp3";
    private static final String STREAM = "http://127.0.0.1:18080/audio/c.mp3";
    private static final String SECURE_STREAM = "https://127.0.0.1:18080/audio/d.mp3";

    private Application app;
    private ServiceController<MusicPlayService> service;
    private MediaPlayer player;
    private final List<Intent> states = new ArrayList<>();
    private final List<Intent> progress = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // MediaInfo takes the duration and the preparation delay in milliseconds: local files are
        // ready at once, the two streams after 500 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LOCAL), new MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LOCAL2), new MediaInfo(30000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new MediaInfo(120000, 500));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SECURE_STREAM), new MediaInfo(120000, 500));
        IntentFilter filter = new IntentFilter(GlobalConsts.ACTION_PLAY_STATE);
        filter.addAction(GlobalConsts.ACTION_UPDATE_PROGRESS);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                (GlobalConsts.ACTION_PLAY_STATE.equals(intent.getAction()) ? states : progress).add(intent);
            }
        }, filter);
        service = Robolectric.buildService(MusicPlayService.class).create();
        // The MediaPlayer the service drives, read from its private field so the shadow can be
        // inspected and steered.
        player = ReflectionHelpers.getField(service.get(), "player");
        Thread.sleep(100); // the progress thread reaches its wait
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent, PERMISSION);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent play(String path) {
        return new Intent(GlobalConsts.ACTION_PLAY).putExtra(GlobalConsts.EXTRA_NEW_MEDIAPATH, path);
    }

    private void seek(int millis) {
        send(new Intent(GlobalConsts.ACTION_SEEKTO).putExtra(GlobalConsts.EXTRA_CURRENT_PROGRESS, millis));
    }

    private void buffered(int percent) {
        // The shadow never reports buffering by itself, so the listener the service set on the
        // player is read from the framework field and called directly.
        MediaPlayer.OnBufferingUpdateListener listener = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
        listener.onBufferingUpdate(player, percent);
    }

    private void waitMillis(long millis) throws InterruptedException {
        // Sleeps in 50 ms steps on the wall clock while idling the looper, so reports posted from
        // the progress thread are delivered as time passes.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void playsLocalFilePausesResumesAndTakesNewMedia() throws Exception {
        send(play(LOCAL));
        assertTrue(player.isPlaying());
        assertEquals(60000, player.getDuration());
        // About 2.3 seconds of playback is expected to bring at least two progress reports.
        waitMillis(2300);
        assertTrue(progress.size() >= 2);

        send(new Intent(GlobalConsts.ACTION_PAUSE));
        assertFalse(player.isPlaying());
        // The sleep lets a report already under way arrive before the list is cleared; the next
        // 1.2 seconds must then bring none.
        Thread.sleep(1100);
        progress.clear();
        waitMillis(1200);
        assertEquals(0, progress.size());

        // The same media resumes where it was; seeking while paused resumes too.
        shadowOf(player).setCurrentPosition(20000);
        // No path with EXTRA_NEW_MEDIA false keeps the current source and its position.
        send(play(null).putExtra(GlobalConsts.EXTRA_NEW_MEDIA, false));
        assertTrue(player.isPlaying());
        assertEquals(20000, player.getCurrentPosition());
        waitMillis(1200);
        assertFalse(progress.isEmpty());
        send(new Intent(GlobalConsts.ACTION_PAUSE));
        // Seeking to 30000 while paused moves the position and restarts playback.
        seek(30000);
        assertTrue(player.isPlaying());
        assertEquals(30000, player.getCurrentPosition());

        // New media replaces the data source and starts again from 0.
        send(play(LOCAL2));
        assertEquals(DataSource.toDataSource(LOCAL2), shadowOf(player).getDataSource());
        assertEquals(0, player.getCurrentPosition());
        assertTrue(player.isPlaying());

        // LOCAL2 lasts 30000 ms; one millisecond past it on the looper clock the shadow completes
        // playback, and the last state broadcast then carries 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30001));
        assertFalse(player.isPlaying());
        assertEquals(4, states.get(states.size() - 1).getIntExtra(GlobalConsts.EXTRA_PLAY_STATE, 0));

        // The stop request is expected to make the service call stopSelf.
        send(new Intent(GlobalConsts.ACTION_STOP_SERVICE));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void destroyedWhilePlayingEndsTheProgressThread() throws Exception {
        // Read before playing so the thread can be joined after destroy.
        Thread worker = ReflectionHelpers.getField(service.get(), "workThread");
        send(play(LOCAL));
        Thread.sleep(300); // the thread sleeps between two reports
        service.destroy();
        // Cleared so tearDown does not destroy the service a second time.
        service = null;
        // Waits up to three seconds; a thread still alive then fails the test.
        worker.join(3000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void seeksOnlyInsideWhatIsAvailable() throws Exception {
        // A local file: anywhere before its end.
        send(play(LOCAL));
        // Seeking to exactly the 60000 ms duration is refused while 59000 is accepted, so a target
        // must lie strictly before the end.
        seek(60000);
        assertEquals(0, player.getCurrentPosition());
        seek(59000);
        assertEquals(59000, player.getCurrentPosition());

        // An https stream prepares asynchronously too.
        send(play(SECURE_STREAM));
        // The 500 ms preparation delay keeps it from playing until the looper clock passes it.
        assertFalse(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(player.isPlaying());

        // A stream prepares asynchronously, then reports its duration; seeks stay inside the buffer.
        send(play(STREAM));
        assertFalse(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(player.isPlaying());
        Intent ready = states.get(states.size() - 1);
        assertEquals(1, ready.getIntExtra(GlobalConsts.EXTRA_PLAY_STATE, 0));
        assertEquals(120000, ready.getIntExtra(GlobalConsts.EXTRA_PLAY_DURATION, 0));
        // With nothing buffered yet, even 10000 is refused.
        seek(10000);
        assertEquals(0, player.getCurrentPosition());
        // 50 percent of 120000 is 60000, so 60000 is refused and 59000 accepted.
        buffered(50);
        seek(60000);
        assertEquals(0, player.getCurrentPosition());
        seek(59000);
        assertEquals(59000, player.getCurrentPosition());

        // From the analysis screen: its own duration and start offset, no duration reported.
        send(play(STREAM).putExtra(GlobalConsts.EXTRA_FROM_ANALY, true)
                .putExtra(GlobalConsts.EXTRA_PLAY_DURATION, 30000)
                .putExtra(GlobalConsts.EXTRA_PLAY_STARTMILLS, 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ready = states.get(states.size() - 1);
        assertEquals(1, ready.getIntExtra(GlobalConsts.EXTRA_PLAY_STATE, 0));
        // In this mode the ready broadcast leaves the duration out.
        assertFalse(ready.hasExtra(GlobalConsts.EXTRA_PLAY_DURATION));
        assertEquals(10000, player.getCurrentPosition());
        buffered(50);
        // The expected bound here is 20000, which is 50 percent of the 10000 offset plus the 30000
        // duration, as 60000 was half of 120000 above.
        seek(20000);
        assertEquals(10000, player.getCurrentPosition());
        seek(19000);
        assertEquals(19000, player.getCurrentPosition());
    }
}
