package com.solvito.newer.tiku;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solvito.newer.tiku.bean.VipPrivilegeRes;
import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.info.ChapterShiTingInfo;
import com.solvito.tiku.info.DaKaNewInfo;
import com.solvito.tiku.util.MySharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: the static state that the screens share. What must outlive a restart
 * (sign-in, tutorial flag, subject, cached start-page ad) is kept in MySharedPreferences.
 */
public class ExamApplication extends Application {
    /**
     * Set only in onCreate. prefs() and every getter below depend on it, so they work only after
     * the Application has been created.
     */
    private static ExamApplication instance;

    public static VipPrivilegeRes VipPrivilege;
    public static int subjectParentId;
    public static String subjectParentName = "";
    public static int subjectNum;
    public static String Token = "";
    public static ImageLoader imageLoader;
    public static ChapterShiTingInfo mChapterShiTingInfo = new ChapterShiTingInfo();
    public static int mSignNum;
    public static ArrayList<DaKaNewInfo> DakaLists = new ArrayList<>();
    public static List<Activity> mActivityList = new ArrayList<>();
    public static boolean IsOldPeople;
    public static boolean isMaskVersion;
    public static Intent intent;
    public static String pageName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is one shared instance for the process. The check means init is never
        // attempted twice.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
        // Read once at start. A token stored later reaches this field only if it is also written
        // here.
        Token = prefs().getValue("Token", "");
    }

    public static ExamApplication getInstance() {
        return instance;
    }

    /**
     * A new lookup on every call, passing the Application set in onCreate.
     */
    private static MySharedPreferences prefs() {
        return MySharedPreferences.getMySharedPreferences(instance);
    }

    /** The page now shown, as the analytics calls name it. */
    public static void initPageName(String name) {
        pageName = name;
    }

    /** True until the first start has passed the tutorial (the login-pre screen). */
    public static boolean getTutorial() {
        // Defaults to true, so a fresh install shows the tutorial until setTutorial(false) is
        // stored.
        return prefs().getbooleanValue("tutorial", true);
    }

    public static void setTutorial(boolean tutorial) {
        prefs().setbooleanValue("tutorial", tutorial);
    }

    /** True when the user went on as a tourist without signing in. */
    public static boolean getLogoutTourist() {
        return prefs().getbooleanValue("logoutTourist", false);
    }

    public static boolean getLogined() {
        return prefs().getbooleanValue("logined", false);
    }

    /** The start-page ad reply cached by the ad service, or "". */
    public static String getStartPageAd() {
        return prefs().getValue("startPageAd", "");
    }

    public static AccountInfo getAccountInfo() {
        AccountInfo info = new AccountInfo();
        // 0 when no user id has been stored.
        info.userId = prefs().getIntValue("userId", 0);
        // Tourist status comes from the logined flag alone, not from logoutTourist.
        info.isTourist = !getLogined();
        info.picUrl = prefs().getValue("picUrl", "");
        return info;
    }

    public static int getProvinceID() {
        return prefs().getIntValue("provinceId", 0);
    }

    public static String getShiYeDWAreID() {
        // Kept as a string with default "0", unlike the int ids around it.
        return prefs().getValue("shiYeDWAreaId", "0");
    }

    public static int getSubjectLevel() {
        return prefs().getIntValue("subjectLevel", 0);
    }

    public static int getSubjectID() {
        return prefs().getIntValue("subjectId", 0);
    }

    public static String getExamSubjectName() {
        return prefs().getValue("examSubjectName", "");
    }
}
