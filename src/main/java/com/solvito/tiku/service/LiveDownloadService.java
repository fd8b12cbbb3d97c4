/*
 * Runs a background download queue for recorded live sessions through the Gensee VodDownLoader and
 * keeps a database row per download in step with it. Commands arrive as broadcasts and are passed
 * to the downloader. The downloader's callbacks update the row's status and then call notifyData,
 * which broadcasts the whole current queue as a list. On creation, unfinished tasks are restarted
 * and the downloader is set to move on to the next queued item by itself.
 */
package com.solvito.tiku.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.solvito.tiku.db.DatabaseUtil;
import com.solvito.tiku.json.LiveVod;
import com.solvito.tiku.live.vod.VodDownEntity;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoadStatus;
import com.gensee.download.VodDownLoader;
import com.gensee.rtlib.ChatResource;
import com.gensee.utils.GenseeLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveDownloadService extends Service implements VodDownLoader.OnDownloadListener {
    private static final String TAG = "DownloadService";

    private VodDownLoader mVodDownLoader = null;
    private LiveReceiver receiver;
    private DatabaseUtil baseUtil = null;
    private IntentFilter filter;
    private String currentVodId;
    /**
     * Static counter stamped on each list broadcast as "index" and incremented after use, so
     * successive broadcasts carry 0, 1, 2 and so on; being static, it keeps counting across
     * service instances in the same process.
     */
    private static int index = 0;

    /**
     * Passed as the duration argument of each Toast in download.
     */
    private static final int DURTIME = 2000;
    @Override
    public void onCreate() {
        super.onCreate();
        baseUtil = new DatabaseUtil(this);
        ChatResource.initChatResource(this);
        mVodDownLoader = VodDownLoader.instance(this, this, null);
        mVodDownLoader.setAutoDownloadNext(true);
        //应用被杀时可以继续下载，只针对未下载完的任务
        List<VodDownLoadEntity> downloadList = mVodDownLoader.getDownloadList();
        for (int i = 0; i < downloadList.size(); i++) {
            // Entries in the START, BEGIN, WAIT or DENY states are handed back to the downloader;
            // any other state is left as it is.
            if (downloadList.get(i).getnStatus() == VodDownLoadStatus.START.getStatus()
                    || downloadList.get(i).getnStatus() == VodDownLoadStatus.BEGIN.getStatus()
                    || downloadList.get(i).getnStatus() == VodDownLoadStatus.WAIT.getStatus()
                    || downloadList.get(i).getnStatus() == VodDownLoadStatus.DENY.getStatus()) {
                mVodDownLoader.download(downloadList.get(i).getDownLoadId());
            }
        }

        receiver = new LiveReceiver();
        filter = new IntentFilter();
        filter.addAction("com.solvito.kuaijicy.tiku.live.vod.add");
        filter.addAction("com.solvito.kuaijicy.tiku.live.vod.delete");
        filter.addAction("com.solvito.kuaijicy.tiku.live.vod.begin");
        filter.addAction("com.solvito.kuaijicy.tiku.live.vod.stop");
        filter.addAction("com.solvito.kuaijicy.tiku.live.vod.notifylist.service");
        // Only senders holding this permission can deliver these actions; onDestroy unregisters
        // the receiver before anything else.
        registerReceiver(receiver, filter, "com.solvito.custom.permission", null);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDLFinish(String downLoadId, String localPath) {
        // Reloads the stored row, marks it FINISH with the path the downloader wrote to, saves it,
        // and then rebroadcasts the list so listeners see the final state.
        LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
        vodBean.status = "" + VodDownLoadStatus.FINISH.getStatus();
        vodBean.localPath = localPath;
        baseUtil.UpdateVodId(vodBean, downLoadId);
        notifyData(5);
        Log.v("LiveLoad", "vodBean.status -- " + vodBean.status + ", localPath= " + localPath);
    }

    @Override
    public void onDLPosition(String downLoadId, int pos) {
        notifyData(6);
    }

    @Override
    public void onDLPrepare(String downLoadId) {
        GenseeLog.i(TAG, "onDLPrepare downLoadId = " + downLoadId);
        // Remembers the id being prepared and stores status "100" in its row before the list
        // broadcast.
        currentVodId = downLoadId;
        LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
        vodBean.status = "100";
        baseUtil.UpdateVodId(vodBean, downLoadId);
        notifyData(7);
    }

    @Override
    public void onDLStart(String downLoadId) {
        GenseeLog.i(TAG, "onDLStart downLoadId = " + downLoadId);
        LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
        vodBean.status = "" + VodDownLoadStatus.START.getStatus();
        baseUtil.UpdateVodId(vodBean, downLoadId);
        notifyData(8);
    }

    @Override
    public void onDLStop(String downLoadId) {
        LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
        // A row whose status is the empty string is left unchanged and no list broadcast is sent;
        // any other row becomes STOP.
        if (!"".equals(vodBean.status)) {
            vodBean.status = "" + VodDownLoadStatus.STOP.getStatus();
            baseUtil.UpdateVodId(vodBean, downLoadId);
            notifyData(9);
        }

    }

    @Override
    public void onDLError(String downLoadId, int errorCode) {
        LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
        vodBean.status = "" + VodDownLoadStatus.FAILED.getStatus();
        baseUtil.UpdateVodId(vodBean, downLoadId);
        notifyData(10);
    }

    @Override
    public void onDestroy() {
        // The receiver is dropped before the downloader is released, so no late command reaches a
        // released downloader.
        unregisterReceiver(receiver);
        mVodDownLoader.release();
        mVodDownLoader = null;
        super.onDestroy();
    }

    protected class LiveReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.v("LiveLoad", "action: " + action);
            // Each action reads its own extra: add, begin and stop take one id under "vodId", and
            // delete takes a list under "vodlist". Add goes through download, so its result codes
            // show as toasts, while begin calls the downloader directly and ignores its result.
            if ("com.solvito.kuaijicy.tiku.live.vod.add".equals(action)) {
                String vodId = intent.getStringExtra("vodId");
                download(vodId);
            } else if ("com.solvito.kuaijicy.tiku.live.vod.delete".equals(action)) {
                ArrayList<String> vodList = intent.getStringArrayListExtra("vodlist");
                mVodDownLoader.delete(vodList);
                notifyData(1);
            } else if ("com.solvito.kuaijicy.tiku.live.vod.begin".equals(action)) {
                String vodId = intent.getStringExtra("vodId");
                mVodDownLoader.download(vodId);
                notifyData(2);
            } else if ("com.solvito.kuaijicy.tiku.live.vod.stop".equals(action)) {
                String vodId = intent.getStringExtra("vodId");
                mVodDownLoader.stop(vodId);
                notifyData(3);
            } else if ("com.solvito.kuaijicy.tiku.live.vod.notifylist.service".equals(action)) {
                notifyData(4);
            }
        }
    }

    /**
     * Turns auto-advance back on, then starts one download under the service's monitor. It shows a
     * toast for result codes 1, 3, 4, 5 and 6; any other code shows nothing.
     */
    private void download(String vodId) {
        mVodDownLoader.setAutoDownloadNext(true);
        synchronized (this) {
            int ret = mVodDownLoader.download(vodId);
            // Result codes returned by the downloader
            switch (ret) {
                case 4:
                    Toast.makeText(LiveDownloadService.this, "目标不存在", DURTIME).show();
                    break;
                case 3:
                    Toast.makeText(LiveDownloadService.this, "SD卡异常", DURTIME).show();
                    break;
                case 1:
                    Toast.makeText(LiveDownloadService.this, "录制件已在下载队列中", DURTIME).show();
                    break;
                case 5:
                    Toast.makeText(LiveDownloadService.this, "传入参数为空", DURTIME).show();
                    break;
                case 6:
                    Toast.makeText(LiveDownloadService.this, "下载地址为空", DURTIME).show();
                    break;
            }
        }
    }

    /**
     * Builds a snapshot of every entry the downloader holds, copying status, subject, percent, id
     * and length into VodDownEntity, and broadcasts it with flag 0 and the next index. The tag
     * matters only for logging: 5, sent after a finish, also logs the list size. An empty queue
     * still sends a broadcast with an empty list.
     */
    private void notifyData(int tag) {
        List<VodDownLoadEntity> downloadList = mVodDownLoader.getDownloadList();
        List<VodDownEntity> downlist = new ArrayList<>();
        if (tag == 5) {
            Log.v("LiveLoad", "downloadList : " + downloadList.size());
            for (int i = 0; i < downloadList.size(); i++) {
                Log.e("LiveLoadDownload", "downloadList : " + downloadList.get(i).getNickName());
            }
        }
        for (int i = 0; i < downloadList.size(); i++) {
            VodDownEntity entity = new VodDownEntity();
            Log.e("LiveLoadDownload", "downloadList : " + downloadList.get(i).getNickName());
            entity.getnStatus = downloadList.get(i).getnStatus();
            entity.getVodSubject = downloadList.get(i).getVodSubject();
            entity.getnPercent = downloadList.get(i).getnPercent();
            entity.getDownloadId = downloadList.get(i).getDownLoadId();
            entity.getnLength = downloadList.get(i).getnLength();
            downlist.add(entity);
        }
        Intent intent = new Intent("com.solvito.kuaijicy.tiku.live.vod.notifyWTKlist");
        intent.putExtra("vodentity", (Serializable) downlist);
        intent.putExtra("flag", 0);
        intent.putExtra("index", index++);
        sendBroadcast(intent);
    }
}
