/*
 * At application start, creates the WeChat API object, stores it in the static mWxApi for other
 * code, and registers the app ID with WeChat.
 */
package com.lorvotra.Push;

import android.app.Application;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

//应用类：创建并注册微信接口，供微信登陆使用
public class MyApplication extends Application {

    public static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        //注册到微信
        mWxApi.registerApp("YOUR_WX_APP_ID");
    }
}
