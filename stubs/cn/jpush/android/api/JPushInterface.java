/*
 * Stand-in for the JPush client SDK's JPushInterface, which no registry serves. The push
 * service is not rebuilt: a screen's resume has nothing to report to here.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }
}
