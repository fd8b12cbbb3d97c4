/*
 * Stand-in for the Gensee SDK's recorded-lesson downloader, which no registry serves. It keeps
 * its download list in the app's SharedPreferences, so the list survives a restart of the
 * service, and downloads one recording at a time: a worker thread copies the address the list
 * holds for the id into the app's storage (the directory given, or files/vod), reporting
 * prepare, start, position (percent) and finish with the file's path, or an error when the copy
 * fails. stop, delete and auto-advance to the next waiting entry are honoured; release() ends
 * the copy without a report and leaves the list as it stands, to be resumed.
 * add() is how a recording enters the list (in the SDK its site lookup does that).
 */
package com.gensee.download;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class VodDownLoader {
    /** Error code passed to onDLError when the copy fails. */
    public static final int ERR_COPY = 1;

    public interface OnDownloadListener {
        void onDLPrepare(String downLoadId);

        void onDLStart(String downLoadId);

        void onDLPosition(String downLoadId, int percent);

        void onDLFinish(String downLoadId, String localPath);

        void onDLStop(String downLoadId);

        void onDLError(String downLoadId, int errorCode);
    }

    private static VodDownLoader instance;

    private final SharedPreferences prefs;
    private final File dir;
    private final List<VodDownLoadEntity> list = new ArrayList<>();
    private final List<String> waiting = new ArrayList<>();
    private OnDownloadListener listener;
    private boolean autoDownloadNext;
    private VodDownLoadEntity running;
    private volatile boolean stopping;
    private volatile boolean released;

    public static synchronized VodDownLoader instance(Context context, OnDownloadListener listener, String dir) {
        if (instance == null) {
            instance = new VodDownLoader(context, dir);
        }
        instance.listener = listener;
        return instance;
    }

    private VodDownLoader(Context context, String dir) {
        prefs = context.getSharedPreferences("gensee_vod_download", Context.MODE_PRIVATE);
        this.dir = dir != null ? new File(dir) : new File(context.getFilesDir(), "vod");
        try {
            JSONArray array = new JSONArray(prefs.getString("list", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                VodDownLoadEntity e = new VodDownLoadEntity();
                e.downLoadId = o.getString("id");
                e.vodSubject = o.optString("subject", null);
                e.nickName = o.optString("nickName", null);
                e.url = o.optString("url", null);
                e.localPath = o.optString("localPath", null);
                e.nStatus = o.getInt("status");
                e.nPercent = o.getInt("percent");
                e.nLength = o.getLong("length");
                list.add(e);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts a recording into the list (replacing one with the same id) with the given status. */
    public synchronized void add(String downLoadId, String vodSubject, String nickName, String url, VodDownLoadStatus status) {
        list.remove(find(downLoadId));
        VodDownLoadEntity e = new VodDownLoadEntity();
        e.downLoadId = downLoadId;
        e.vodSubject = vodSubject;
        e.nickName = nickName;
        e.url = url;
        e.nStatus = status.getStatus();
        list.add(e);
        save();
    }

    public synchronized void setAutoDownloadNext(boolean autoDownloadNext) {
        this.autoDownloadNext = autoDownloadNext;
    }

    public synchronized List<VodDownLoadEntity> getDownloadList() {
        return new ArrayList<>(list);
    }

    /** 5 empty id, 4 no such recording, 6 no address, 1 already downloading or waiting, 0 queued. */
    public synchronized int download(String downLoadId) {
        if (downLoadId == null || downLoadId.isEmpty()) {
            return 5;
        }
        VodDownLoadEntity e = find(downLoadId);
        if (e == null) {
            return 4;
        }
        if (e.url == null || e.url.isEmpty()) {
            return 6;
        }
        int ret = 1;
        if (e != running && !waiting.contains(downLoadId)) {
            waiting.add(downLoadId);
            e.nStatus = VodDownLoadStatus.WAIT.getStatus();
            save();
            ret = 0;
        }
        next();
        return ret;
    }

    public synchronized void stop(String downLoadId) {
        if (running != null && running.downLoadId.equals(downLoadId)) {
            stopping = true;
        } else if (waiting.remove(downLoadId)) {
            report(find(downLoadId), VodDownLoadStatus.STOP, null);
        }
    }

    /** Takes the ids off the list and removes their files; a copy under way ends without a report. */
    public synchronized void delete(List<String> downLoadIds) {
        for (String id : downLoadIds) {
            VodDownLoadEntity e = find(id);
            if (e != null && e == running) {
                stopping = true;
            }
            waiting.remove(id);
            list.remove(e);
            new File(dir, id).delete();
        }
        save();
    }

    public synchronized void release() {
        released = true;
        stopping = true;
        if (instance == this) {
            instance = null;
        }
    }

    private VodDownLoadEntity find(String downLoadId) {
        for (VodDownLoadEntity e : list) {
            if (e.downLoadId.equals(downLoadId)) {
                return e;
            }
        }
        return null;
    }

    /** Starts the first waiting entry on a worker thread when none is being copied. */
    private void next() {
        if (running != null || waiting.isEmpty() || released) {
            return;
        }
        final VodDownLoadEntity e = find(waiting.remove(0));
        running = e;
        stopping = false;
        new Thread("VodDownLoader") {
            public void run() {
                copy(e);
            }
        }.start();
    }

    /**
     * Sets the entry's status and reports it, unless it was deleted or the downloader released.
     * It runs under the lock, so nothing is reported after release().
     */
    private synchronized void report(VodDownLoadEntity e, VodDownLoadStatus status, String localPath) {
        if (released || !list.contains(e)) {
            return;
        }
        e.nStatus = status.getStatus();
        e.localPath = localPath;
        save();
        String id = e.downLoadId;
        switch (status) {
            case BEGIN:
                listener.onDLPrepare(id);
                break;
            case START:
                if (e.nPercent == 0) {
                    listener.onDLStart(id);
                } else {
                    listener.onDLPosition(id, e.nPercent);
                }
                break;
            case FINISH:
                listener.onDLFinish(id, localPath);
                break;
            case STOP:
                listener.onDLStop(id);
                break;
            default:
                listener.onDLError(id, ERR_COPY);
        }
    }

    private void copy(VodDownLoadEntity e) {
        File file = new File(dir, e.downLoadId);
        report(e, VodDownLoadStatus.BEGIN, null);
        VodDownLoadStatus end = VodDownLoadStatus.FAILED;
        try {
            if (stopping) {
                throw new IOException("stopped before the copy began");
            }
            URLConnection conn = new URL(e.url).openConnection();
            try (InputStream in = conn.getInputStream()) {
                dir.mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    e.nLength = conn.getContentLength();
                    e.nPercent = 0;
                    report(e, VodDownLoadStatus.START, null);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    for (int n; !stopping && (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        int percent = e.nLength > 0 ? (int) (done * 100 / e.nLength) : 0;
                        if (percent != e.nPercent) {
                            e.nPercent = percent;
                            report(e, VodDownLoadStatus.START, null);
                        }
                    }
                    e.nLength = done;
                    end = stopping ? VodDownLoadStatus.STOP : VodDownLoadStatus.FINISH;
                }
            }
        } catch (IOException ex) {
            end = stopping ? VodDownLoadStatus.STOP : VodDownLoadStatus.FAILED;
        }
        if (end == VodDownLoadStatus.FINISH) {
            e.nPercent = 100;
        } else {
            file.delete();
        }
        report(e, end, end == VodDownLoadStatus.FINISH ? file.getAbsolutePath() : null);
        synchronized (this) {
            running = null;
            if (autoDownloadNext) {
                next();
            }
        }
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (VodDownLoadEntity e : list) {
                array.put(new JSONObject().put("id", e.downLoadId).put("subject", e.vodSubject)
                        .put("nickName", e.nickName).put("url", e.url).put("localPath", e.localPath)
                        .put("status", e.nStatus).put("percent", e.nPercent).put("length", e.nLength));
            }
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        prefs.edit().putString("list", array.toString()).commit();
    }
}
