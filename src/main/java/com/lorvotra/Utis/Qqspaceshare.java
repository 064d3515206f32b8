/*
 * Builds a QQ Zone share request from a fixed title, summary, link and image, sends it through a
 * Tencent instance tied to the constructor's context, and reports the outcome as a toast.
 */
package com.lorvotra.Utis;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class Qqspaceshare {
    Context context;
    private final Tencent mTencent;
    /**
     * The context serves both the toasts and the share call, where it is cast to Activity, so it
     * must be an Activity.
     */
    public Qqspaceshare(Context context){
        this.context=context;
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    private void shareToQQZone() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "医生工作站");
        bundle.putString("summary", "最新前沿文章推荐阅读");
        //这条分享消息被好友点击后的跳转URL。
        bundle.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.corel.calc");
        // The image goes into a list because this bundle key holds a string array list, even for
        // one URL.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add("http://www.beehood.com/uploads/allimg/150310/2-150310142133.jpg");
        bundle.putStringArrayList("imageUrl", imageUrls);
        bundle.putInt("req_type", 1);
        mTencent.shareToQzone((Activity) context, bundle, new MyShareListener());
    }


    private IUiListener mIUiListener;
    // 分享结果以 Toast 提示
    private class MyShareListener implements IUiListener {
        @Override
        public void onCancel() {
            new ToastUtils(context,"取消分享").show();
        }

        @Override
        public void onComplete(Object response) {
            new ToastUtils(context,"分享成功").show();
        }

        @Override
        public void onError(UiError e) {
            new ToastUtils(context,"分享失败").show();
        }
    }
}
