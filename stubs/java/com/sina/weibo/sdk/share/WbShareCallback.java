// Stand-in for Weibo's WbShareCallback (com.sina.weibo.sdk.share), a share service not served here.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
