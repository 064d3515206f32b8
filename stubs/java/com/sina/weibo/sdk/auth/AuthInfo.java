// Stand-in for Weibo's AuthInfo (com.sina.weibo.sdk.auth), the app key and scope; not served here.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
