/*
 * Shares a web page to WeChat without blocking the caller. A background thread builds a page
 * message whose title and description are both the given text and downloads the picture as a 100
 * by 100 thumbnail. It then sends the request through the given IWXAPI to a chat or to the
 * timeline.
 */
package com.lorvotra.Share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.InputStream;
import java.net.URL;

public class WxShareclass {

    /**
     * 分享网页
     */
    public void shareWeb(final boolean isToFriend,final IWXAPI api,final String urll, final String tetle,
                        final String picture, final Activity activity){
        // The picture is fetched over the network, which Android does not allow on the main
        // thread, so all the work runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = urll;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = tetle;
                    msg.description = tetle;
                    URL url = new URL(picture);
                    InputStream is = url.openStream();
                    // decodeStream yields null when the bytes are not an image; the scaling step
                    // then throws into the catch below, and nothing is sent.
                    Bitmap thumb = BitmapFactory.decodeStream(is);
                    // The thumbnail is scaled to 100 by 100 pixels, whatever the source's aspect
                    // ratio; a source of that size comes back as the same bitmap, still needed.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 100, 100, true);
                    if (thumbBmp != thumb) {
                        thumb.recycle();
                    }
                    //微信小图
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    //transaction字段用于唯一标识一个请求
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // true sends to a single chat session, false posts to the timeline.
                    req.scene = isToFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    //调用api接口，发送数据到微信
                    api.sendReq(req);
                } catch (Exception e) {
                    // Any failure is only logged, and the caller gets no result or callback.
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
