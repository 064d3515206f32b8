/*
 * Receives the outcome of a QQ share and reports it as a toast on the context given at
 * construction, with one message each for completion, error and cancellation.
 */
package com.lorvotra.Share;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.lorvotra.Utis.ToastUtils;

public class MyShareListener implements IUiListener {

    Context context;
    public MyShareListener(Context context){
        this.context = context;
    }

    /**
     * 分享成功
     */
    @Override
    public void onComplete(Object o) {
        new ToastUtils(context,"分享成功").show();
    }

    /**
     * 分享失败
     */
    @Override
    public void onError(UiError uiError) {
        new ToastUtils(context,"分享失败").show();
    }

    /**
     * 取消分享
     */
    @Override
    public void onCancel() {
        new ToastUtils(context,"取消分享").show();
    }
}
