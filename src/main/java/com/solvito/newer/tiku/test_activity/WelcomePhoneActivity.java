/*
 * Runs the launch screen: it restores the saved subject choice, asks for agreement through a
 * dialog until the agreement flag is saved, and then calls init. init parses the cached start-page
 * ad and builds a Timer and a one-shot task. On some channels it first asks a server whether this
 * store build is in review, and the handler records the answer in ExamApplication.isMaskVersion.
 * After a one-second delay the task opens the tutorial, login or main screen, possibly with the ad
 * page, and finishes this screen. The handler only works after init has created timer and
 * startTask.
 */
package com.solvito.newer.tiku.test_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.dialog.SplashXieYiDialog;
import com.solvito.newer.tiku.login.AdStartPageActivity;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.AdInfo;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomePhoneActivity extends Activity
{
    /**
     * Stays null when the package hides ads, nothing is cached, the status is not 1, or parsing
     * fails. The ad page opens only for a non-null value with isDel 0 and a nonzero adId.
     */
    private AdInfo mAdInfo = null;
    private static final long DURATION_TIME = 2000;
    private static final int REQCODE = 17;
    private TimerTask startTask;
    private Timer timer;

    /**
     * Message codes 17 and 34. SUCCESS means the server answered "yes" for inreview; every other
     * outcome is FAILED.
     */
    public int SUCCESS = REQCODE;
    public int FAILED = REQCODE * 2;

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so
     * handleMessage runs on the main thread even when the store check posts from another thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SUCCESS) {
                ExamApplication.isMaskVersion = true;
            } else if (msg.what == FAILED) {
                ExamApplication.isMaskVersion = false;
            }
            // Every message, SUCCESS, FAILED or any other, schedules the same task after one
            // second. startTask may only be scheduled once per Timer, so a second message would
            // throw IllegalStateException. A reply that comes after the screen is gone schedules nothing.
            if (!isDestroyed()) {
                timer.schedule(startTask, 1000);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        ExamApplication.initPageName("");

        // Restores the last chosen subject parent, with defaults 0 and "" on a first launch.
        ExamApplication.subjectParentId = MySharedPreferences.getMySharedPreferences(this).getIntValue("subjectParentId", 0);
        ExamApplication.subjectParentName = MySharedPreferences.getMySharedPreferences(this).getValue("subjectParentName", "");

        // Without the saved flag, init waits for the dialog. submit runs init and then saves the
        // flag. back finishes without calling init, so timer stays null and onDestroy skips the
        // cancel.
        boolean isAgreeXieYi = MySharedPreferences.getMySharedPreferences(this).getbooleanValue("isAgreeXieYi", false);
        if (isAgreeXieYi) {
            init();
        } else {
            SplashXieYiDialog dialog = new SplashXieYiDialog(this, new SplashXieYiDialog.Listener() {
                @Override
                public void submit() {
                    init();
                    MySharedPreferences.getMySharedPreferences(WelcomePhoneActivity.this).setbooleanValue("isAgreeXieYi", true);
                }

                @Override
                public void back() {
                    finish();
                }
            });
            dialog.show();
        }
    }

    private void init() {
        // The ad is parsed before the task exists, so mAdInfo is already set when the task reads
        // it.
        initAdParse();
        timer = new Timer();
        startTask = new TimerTask() {

            @Override
            public void run() {
                // The tutorial flag wins and is cleared, so only one launch sees it. Next, either
                // the tourist-logout flag or a logged-in state leads to the main screen plus the
                // optional ad. Otherwise the login pre-screen opens with argument 1.
                if (ExamApplication.getTutorial()) {
                    IntentUtil.startLoginPreActivity(WelcomePhoneActivity.this, 1);
                    ExamApplication.setTutorial(false);
                } else {
                    if (ExamApplication.getLogoutTourist()) {
                        IntentUtil.startMainActivity(WelcomePhoneActivity.this);
                        //开屏广告页
                        if (mAdInfo != null) {
                            if (mAdInfo.isDel == 0 && mAdInfo.adId != 0) {
                                // Started after the main screen, so the ad page opens above it.
                                Intent intent = new Intent(WelcomePhoneActivity.this, AdStartPageActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                            }
                        }
                    } else {
                        if (ExamApplication.getLogined()) {
                            IntentUtil.startMainActivity(WelcomePhoneActivity.this);
                            //开屏广告页
                            if (mAdInfo != null) {
                                if (mAdInfo.isDel == 0 && mAdInfo.adId != 0) {
                                    Intent intent = new Intent(WelcomePhoneActivity.this, AdStartPageActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                                }
                            }
                        } else {
                            IntentUtil.startLoginPreActivity(WelcomePhoneActivity.this, 1);
                        }
                    }
                }

                // Reached on every branch, so this screen never stays behind the screen it opened.
                WelcomePhoneActivity.this.finish();
            }
        };

        // The channel comes from manifest meta-data. Two channel values map to store code 1 and
        // one maps to 4. Any other value, including a missing one, clears isMaskVersion and
        // schedules the task at once without a network call.
        String channel = Utils.getMetaValue(WelcomePhoneActivity.this, "UMENG_CHANNEL");
        Log.e("UMENG_CHANNEL", "UMENG_CHANNEL : " + channel);
        //Oppo 和 华为渠道先向服务器查询是否处于审核中
        if ("Oppo".equalsIgnoreCase(channel) || "near".equals(channel)) {
            Utils.executeTask(new AndroidStoreCheckedRunnable(1));
        } else if ("huawei".equals(channel)) {
            Utils.executeTask(new AndroidStoreCheckedRunnable(4));
        } else {
            ExamApplication.isMaskVersion = false;
            timer.schedule(startTask, 1000);
        }
    }

    private void initAdParse() {
        // The "com.solvito." prefix is removed before the substring checks. Package names containing
        // jiazhao, putonghua or shehuiGZ never get a start-page ad.
        String packageName = ExamApplication.getInstance().getPackageName().replace("com.solvito.", "");
        //驾照、普通话app不需要开屏广告页
        boolean jiaZhaoBool = packageName.contains("jiazhao");
        boolean puTongHuaBool = packageName.contains("putonghua");
        boolean isShouldHide = jiaZhaoBool || puTongHuaBool;
        //shehuiGZ 题库同样不显示开屏广告页
        boolean isShehuiFaZhi = packageName.contains("shehuiGZ");
        isShouldHide = isShouldHide || isShehuiFaZhi;
        if (isShouldHide) {
            mAdInfo = null;
        } else {
            //1.本地没缓存
            String content = ExamApplication.getStartPageAd();
            // An empty cache returns here and leaves mAdInfo null.
            if (content.equals(""))
                return;
            //2.有缓存开始解析
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(content);
                // optInt yields 0 for a missing key. A missing ADId therefore gives adId 0, which
                // later blocks the ad page.
                if (jsonObject.optInt("S") == 1) {
                    JSONObject adJson = jsonObject.optJSONObject("Ad");
                    mAdInfo = new AdInfo();
                    mAdInfo.adId = adJson.optInt("ADId");
                    mAdInfo.adTitle = adJson.optString("ADTitle");
                    mAdInfo.isDel = adJson.optInt("IsDel");
                    mAdInfo.adUrl = adJson.optString("Url");
                    mAdInfo.adIntentType = adJson.optInt("ADType");
                    mAdInfo.CourseId=adJson.optString("CourseId");//课程id
                    Log.v("GetStartPageAdRunnable", "nfo.isDel :: " + mAdInfo.adTitle);
                }
            } catch (JSONException e) {
                // Malformed cached JSON drops any ad, so the launch goes on without it.
                mAdInfo = null;
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown and its thread end with the screen, whether the task has run or not.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Asks the server about review status for one store code. Each path through run sends exactly
     * one message: SUCCESS only when S is 1 and inreview equals "yes". A different S, a different
     * inreview, or any exception from the download or the parsing sends FAILED, so the handler
     * always gets a reply that schedules the task.
     */
    class AndroidStoreCheckedRunnable implements Runnable {
        private int androidStore;

        AndroidStoreCheckedRunnable(int inAndroidStore) {
            androidStore = inAndroidStore;
        }

        private String getStoreCheckedURL() {
            // The store code is formatted into the URL resource as text, for example code 4
            // becomes "4".
            return WelcomePhoneActivity.this.getString(R.string.url_AndroidStoreChecked, "" + androidStore);
        }

        @Override
        public void run() {
            String url = getStoreCheckedURL();
            try {
                HttpDownload download = new HttpDownload(url);
                String content = download.getContent();
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.optInt("S") == 1) {
                    String str = jsonObject.optString("inreview");
                    if ("yes".equals(str)) {
                        mHandler.sendEmptyMessage(SUCCESS);
                    } else {
                        mHandler.sendEmptyMessage(FAILED);
                    }
                } else {
                    mHandler.sendEmptyMessage(FAILED);
                }
            } catch (Exception e) {
                mHandler.sendEmptyMessage(FAILED);
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onResume() {
        // Reports the resume to the push library before the framework's own onResume runs.
        JPushInterface.onResume(this);
        super.onResume();
    }
}
