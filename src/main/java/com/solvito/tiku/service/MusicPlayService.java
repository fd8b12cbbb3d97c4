/*
 * Plays one audio source at a time, a local file or an http stream, in a service driven by
 * permission-guarded broadcasts. The receiver sets the path and, for analysis audio, the duration
 * and start offset, then calls play, pause, stop or seekTo on the single MediaPlayer. A worker
 * thread sends the current position once a second while audio plays, and otherwise waits on its
 * own monitor; play, seekTo, onPrepared and onDestroy notify it. Buffering updates record the
 * buffered percent, which seekTo uses to reject seeks past the buffered part of a stream.
 */
package com.solvito.tiku.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.solvito.newer.tiku.tools.GlobalConsts;

public class MusicPlayService extends Service{
	private MediaPlayer player;
	/**
	 * Buffered percent, 0 to 100, from the latest buffering update; play resets it to 0 whenever
	 * it loads a source.
	 */
	private int currentPercent = 0;
	/**
	 * needUpdate and isLooper are volatile because the worker thread reads them while the receiver
	 * and onDestroy write them.
	 */
	private volatile boolean needUpdate;
	private Thread workThread;
	/**
	 * Set true only by pause; it lets play resume the same source instead of reloading it.
	 */
	private boolean isPause;
	private volatile boolean isLooper;
	private String currentPath = "";
	/**
	 * Length in ms used by seekTo. It comes from the player once a non-analysis source is
	 * prepared, or from the "playduration" extra for analysis audio.
	 */
	private int totalDuration = 0;
	private boolean isFromAnaly = false;
	/**
	 * Offset in ms where analysis audio begins; onPrepared seeks there before starting.
	 */
	private int startMills = 0;
	
	private class InnerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.solvito.kuaijicy.tiku.action.PLAY".equals(action)) {
				// Without this extra a PLAY counts as new media; only newmedia=false with a paused
				// player resumes in place.
				boolean isNewMedia = intent.getBooleanExtra("newmedia", true);
				if(isNewMedia)
					player.reset();
				
				if(isNewMedia) {										
					currentPath = intent.getStringExtra("newmediapath");
					isFromAnaly = intent.getBooleanExtra("fromanaly", false);
					if(isFromAnaly){
						currentPath = intent.getStringExtra("newmediapath");
						totalDuration = intent.getIntExtra("playduration", 0);
						startMills = intent.getIntExtra("playstartmills", 0);
					}
				}
				play(isNewMedia);
			} else if("com.solvito.kuaijicy.tiku.action.PAUSE".equals(action)) {
				pause();
			} else if("com.solvito.kuaijicy.tiku.action.STOP".equals(action)) {
				stop();
			} else if("com.solvito.kuaijicy.tiku.action.SEEKTO".equals(action)) {
				int progress = intent.getIntExtra("currentProgress", 0) ;
				seekTo(progress);
			} else if("com.solvito.kuaijicy.tiku.action.PLAY_STOP_SERVICE".equals(action)) {
				// needUpdate is cleared before stopSelf, so the worker stops sending progress
				// ahead of onDestroy.
				needUpdate = false;
				stopSelf();
			}
		}
	}
	
	private InnerReceiver receiver;
	
	public void play(boolean isNewMedia) {
		if(isPause && !isNewMedia)
			player.start();
		else {		
			try {				
				player.reset(); 				
				// An empty path returns from inside the try, so isPause keeps its value and the
				// worker is not notified.
				if(currentPath.equals(""))
					return;
				
				currentPercent = 0;
				player.setDataSource(currentPath);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// Streams (http and https) prepare asynchronously, and playback starts in onPrepared.
				// Local files prepare and start right here.
				if(currentPath.contains("http"))
					player.prepareAsync();
				else {
					player.prepare();
					player.start();
				}
			} catch (Exception e) {
				e.printStackTrace(); 
			}
		}
		
		isPause = false;
		
		// Wakes the worker so progress broadcasts resume; notify needs the monitor, hence the
		// synchronized block.
		synchronized (workThread) {
			try {
				workThread.notify();
			} catch (Exception e) {
				e.printStackTrace();
			}				
		}
	}
	
	public void pause(){		
		if(player.isPlaying()) {
			player.pause();
			isPause = true;
		}
	}
	
	public void stop(){
		player.stop();
		isPause = false;
	}
	
	/**
	 * A seek is honored only inside the buffered range. For example, totalDuration 60000 with 50%
	 * buffered gives availableTime 30000, so seeking to 40000 on a stream is ignored. For analysis
	 * audio, startMills is added to the total before taking the percentage.
	 */
	public void seekTo(int time) {
		int availableTime = totalDuration * currentPercent / 100;
		int totalTime = totalDuration;
		if(isFromAnaly) {
			availableTime = (totalDuration + startMills) * currentPercent / 100;
			totalTime = totalDuration + startMills;
		} 
		
		if(!currentPath.contains("http"))
			availableTime = totalTime;
				
		// For a local file, any time from 0 up to the total is honored. For example, analysis
		// audio with totalDuration 60000, startMills 10000 and 50% buffered gives totalTime 70000
		// and availableTime 35000. A seek made while paused also resumes playback and wakes the
		// worker.
		if(time >= 0 && time < totalTime && time < availableTime) {
			player.seekTo(time);
			if(isPause) {
				player.start();
				isPause = false;
				
				synchronized (workThread) {
					try {
						workThread.notify();
					} catch (Exception e) {
						e.printStackTrace();
					}				
				}
			}
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		isPause = false;
				
		player = new MediaPlayer();		
		
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {							
				Intent broadcast = new Intent("com.solvito.kuaijicy.tiku.action.PLAY_STATE");	
				broadcast.putExtra("playState", GlobalConsts.STATE_OVER);
				
				sendBroadcast(broadcast);
			}
		});
		
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() { // 当发生错误的时候调用
			public boolean onError(MediaPlayer mp, int what, int extra) {
				switch (what) {
				case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK: 
					break;
				case MediaPlayer.MEDIA_ERROR_SERVER_DIED: 
					break;
				case MediaPlayer.MEDIA_ERROR_TIMED_OUT: 
				
					break;
				case MediaPlayer.MEDIA_ERROR_UNKNOWN: 

					break;
				case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: 

					break;
				}
				
				// Returning false makes MediaPlayer call the completion listener as well, so an
				// error also broadcasts STATE_OVER.
				return false;
			}
		});
		
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { // 当load成功后调用
			public void onPrepared(MediaPlayer mp) {
				// Analysis audio jumps to its start offset and keeps the duration from the intent.
				// Other audio records the player's duration, which is also sent with the PLAYING
				// broadcast.
				if(isFromAnaly)
					player.seekTo(startMills);
				else
					totalDuration = player.getDuration();
					
				player.start();
				synchronized (workThread) {
					try {
						workThread.notify();
					} catch (Exception e) {
						e.printStackTrace();
					}				
				}
					
				Intent broadcast = new Intent("com.solvito.kuaijicy.tiku.action.PLAY_STATE");	
				broadcast.putExtra("playState", GlobalConsts.STATE_PLAYING);
				if(!isFromAnaly)
					broadcast.putExtra("playduration", totalDuration);
					
				sendBroadcast(broadcast);
			}
		});
		
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() { // 当网络缓冲百分比发生改变的时候调用
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				currentPercent = percent;
				
				Intent intent = new Intent("com.solvito.kuaijicy.tiku.action.CURRENT_MUSIC_CHANGED");
				intent.putExtra("secondaryProgress", percent); 
				sendBroadcast(intent);
			}
		});
		
		needUpdate = true;
		isLooper = true;
		workThread = new Thread() {
			public void run() {
				while (isLooper) {
					// Polls once per 1000 ms while playing; pausing or stopping ends this inner
					// loop at the next check.
					while (needUpdate && player.isPlaying()) {
						Intent intent = new Intent("com.solvito.kuaijicy.tiku.action.PLAY_UPDATE_PROGRESS");
						intent.putExtra("currentProgress", player.getCurrentPosition());
						sendBroadcast(intent);
						
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					// "this" is the thread itself, the same monitor that play, seekTo, onPrepared
					// and onDestroy notify. It waits only if, under that monitor, the service is
					// not destroyed and nothing plays, so a notify sent before it got here is not lost.
					synchronized (this) {
						try {
							if (isLooper && !(needUpdate && player.isPlaying()))
								wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};

		workThread.start();
		
		receiver = new InnerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.solvito.kuaijicy.tiku.action.PAUSE");
		filter.addAction("com.solvito.kuaijicy.tiku.action.STOP");
		filter.addAction("com.solvito.kuaijicy.tiku.action.PLAY");
		filter.addAction("com.solvito.kuaijicy.tiku.action.SEEKTO");
		filter.addAction("com.solvito.kuaijicy.tiku.action.PLAY_STOP_SERVICE");
		// These two actions are registered but match no branch in the receiver, so they have no
		// effect.
		filter.addAction("com.solvito.kuaijicy.tiku.action.ACTIVITY_STARTED");
		filter.addAction("com.solvito.kuaijicy.tiku.action.ACTIVITY_STOP");
		registerReceiver(receiver, filter, "com.solvito.custom.permission", null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	
		// The flags are cleared before the notify, so the woken worker sees isLooper false, skips
		// the wait and leaves its loop.
		isLooper = false;
		needUpdate = false;
		isPause = false;
		
		synchronized (workThread) {
			try {
				workThread.notify();
			} catch (Exception e) {
				e.printStackTrace();
			}				
		}
		
		player.release();
		unregisterReceiver(receiver);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
