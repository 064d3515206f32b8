/*
 * Builds a Weibo share message on a new thread. It adds title-and-URL text when hasText is set and
 * an image downloaded from picture when hasImage is set, then passes the message to the share
 * handler.
 */
package com.lorvotra.Share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.InputStream;
import java.net.URL;

public class WbShareclass {

    /**
     * 分享到微博
     *
     * @param hasText  是否带文字（标题和地址）
     * @param hasImage 是否带封面图片
     * @param urll     点击之后打开的地址
     * @param tetle    标题
     * @param picture  封面图片的地址
     */
    public void shareToWeibo(final boolean hasText, final boolean hasImage, final WbShareHandler shareHandler,
                             final Activity activity, final String urll, final String tetle, final String picture) {
        // 图片要从网络加载，不能在主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                if (hasText) {
                    TextObject textObject = new TextObject();
                    // The title and URL are joined with one space; a null title becomes the text
                    // "null".
                    textObject.text = tetle + " " + urll;
                    weiboMessage.textObject = textObject;
                }
                if (hasImage) {
                    try {
                        // Opens a network stream, which Android does not allow on the main thread,
                        // hence the separate thread. Any exception from a bad URL or a failed read
                        // leaves imageObject unset.
                        InputStream is = new URL(picture).openStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        ImageObject imageObject = new ImageObject();
                        imageObject.setImageObject(bitmap);
                        weiboMessage.imageObject = imageObject;
                    } catch (Exception e) {
                        // 图片加载失败只分享文字
                        e.printStackTrace();
                    }
                }
                // Called on the background thread; with neither flag set, the message carries no
                // text and no image.
                shareHandler.shareMessage(weiboMessage, false);
            }
        }).start();
    }
}
