package com.lorvotra.Share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QQshareclass {
    /**
     * 分享到QQ
     *
     * @param activity
     * @param mTencent
     * @param listener
     * @param urll     点击之后打开的地址
     * @param tetle    标题和简介
     * @param picture  封面图片的地址
     */
    public static void shareToQQ(Activity activity, Tencent mTencent, MyShareListener listener,
                                 String urll, String tetle,String picture) {
        // One bundle per share; the title is used as both title and summary.
        final Bundle params = new Bundle();
        //分享类型
        params.putInt("req_type", 1);
        //标题
        params.putString("title", tetle);
        //简介
        params.putString("summary", tetle);
        //打开的地址
        params.putString("targetUrl", urll);
        //封面图片的地址
        params.putString("imageUrl", picture);
        //应用名称
        params.putString("appName","运动大庆");
        // The listener gets the result of the share.
        mTencent.shareToQQ(activity, params, listener);
    }


    /**
     * 分享到QQ空间
     *
     * @param activity
     * @param mTencent
     * @param listener
     * @param urll     点击之后打开的地址
     * @param tetle    标题和简介
     * @param picture  图片的网络地址
     */
    public static void shareToQQZone(Activity activity, Tencent mTencent, MyShareListener listener,
                                     String urll, String tetle,String picture) {
        // Same settings as the QQ share, except the image goes in as a list of addresses and no
        // app name is set.
        final Bundle params = new Bundle();
        //分享类型
        params.putInt("req_type", 1);
        //标题
        params.putString("title", tetle);
        //简介
        params.putString("summary", tetle);
        //点击之后打开的url
        params.putString("targetUrl", urll);
        //图片的网络地址
        ArrayList<String> imgUrls = new ArrayList<String>();
        // A null picture address still adds one entry to the list.
        imgUrls.add(picture);
        params.putStringArrayList("imageUrl", imgUrls);
        mTencent.shareToQzone(activity, params, listener);
    }
}
