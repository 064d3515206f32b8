// Stand-in for Weibo's WbSdk (com.sina.weibo.sdk), a share service not served here: no Weibo app is
// on the device, so installing the app's key sets up nothing.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    public static void install(Context context, AuthInfo authInfo) {
    }
}
