// Stand-in for Weibo's WbShareHandler (com.sina.weibo.sdk.share), a share service not served here:
// no Weibo app is on the device, so a share comes back to the activity as a failed result, read by
// doResultIntent as a returning Weibo app's result would be.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private static final String RESULT = "wb_share_result";
    private static final int RESULT_OK = 0;
    private static final int RESULT_CANCEL = 1;
    private static final int RESULT_FAIL = 2;

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    // 没有微博客户端可注册
    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        final Intent result = new Intent().putExtra(RESULT, RESULT_FAIL);
        // The handler calls doResultIntent itself here; with the Weibo SDK the activity calls it
        // from onNewIntent.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof WbShareCallback) {
                    doResultIntent(result, (WbShareCallback) activity);
                }
            }
        });
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(RESULT)) {
            return;
        }
        switch (intent.getIntExtra(RESULT, RESULT_FAIL)) {
            case RESULT_OK:
                callback.onWbShareSuccess();
                break;
            case RESULT_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
