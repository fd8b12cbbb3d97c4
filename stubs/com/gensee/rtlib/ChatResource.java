/*
 * Stand-in for the Gensee SDK's ChatResource, which no registry serves. The SDK loads its chat
 * emoticons here; the recorded-lesson downloader needs none, so there is nothing to load.
 */
package com.gensee.rtlib;

import android.content.Context;

public class ChatResource {

    public static void initChatResource(Context context) {
    }
}
