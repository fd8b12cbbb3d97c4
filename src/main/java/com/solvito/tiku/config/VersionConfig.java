package com.solvito.tiku.config;

/** This build's settings. */
public class VersionConfig {

    /** Share ids: QQ app id, Weibo app key, WeChat open-platform app id. */
    public static String[] getShareIds() {
        // A new array on each call, so a caller may change its copy freely.
        return new String[]{"QQ_APP_ID", "WEIBO_APP_KEY", "WECHAT_APP_ID"};
    }
}
