package com.solvito.alipay;

/** Payment settings: APP_ID is the WeChat open-platform app id. */
public class Keys {
    /**
     * Compile-time constant: code that reads it gets the value built in, so changing it means
     * rebuilding that code.
     */
    public static final String APP_ID = "WECHAT_APP_ID";
}
