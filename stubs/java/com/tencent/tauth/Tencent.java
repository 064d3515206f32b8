// Stand-in for the QQ SDK's Tencent (com.tencent.tauth), a sign-in and share service not served here:
// no QQ app is on the device, so login and shares end in the listener's onError, and no QQ result
// ever comes back to an activity.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        // Fails inside the call; the QQ SDK reports later via onActivityResult.
        listener.onError(noQq());
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(noQq());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(noQq());
    }

    // 没有QQ返回的结果: 不是QQ的结果, 不处理
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private static UiError noQq() {
        return new UiError();
    }
}
