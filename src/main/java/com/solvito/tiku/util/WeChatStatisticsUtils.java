package com.solvito.tiku.util;

import android.content.Context;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.wantiku.R;

import java.io.IOException;

/** Reports to the backend what a user did with a WeChat prompt and where it was shown. */
public class WeChatStatisticsUtils {
    private static WeChatStatisticsUtils instance;

    public static WeChatStatisticsUtils getInstence() {
        if (instance == null) {
            instance = new WeChatStatisticsUtils();
        }
        return instance;
    }

    /** source: the screen the prompt showed on; type: what was done (2: WeChat opened). */
    public void execute(Context context, int source, int type) {
        // The URL carries source, type and the user id, in that order. It is built on the calling
        // thread with the user id at the time of the call.
        final String url = context.getString(R.string.url_WeChatStatistics, source, type,
                ExamApplication.getAccountInfo().userId);
        Utils.executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The reply is ignored; a failure is only printed.
                    new HttpDownload(url).getContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
