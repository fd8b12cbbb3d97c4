package com.solvito.tiku.util;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.wantiku.R;

import java.io.IOException;

/** Counts a click on a head master's WeChat at the backend (run through Utils.executeTask). */
public class MasterIdCountRunnable implements Runnable {
    private int masterId;
    private int type;

    public MasterIdCountRunnable(int masterId, int type) {
        this.masterId = masterId;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            // The string resource is a format filled with masterId, then type. The body is read
            // for nothing, and a failure is only printed, never retried.
            new HttpDownload(ExamApplication.getInstance().getString(R.string.url_MasterIdCount, masterId, type)).getContent();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
