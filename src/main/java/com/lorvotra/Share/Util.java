/*
 * Encodes a bitmap into PNG bytes in memory.
 */
package com.lorvotra.Share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

//分享用到的工具
public class Util {

    //图片转成 PNG 字节，needRecycle 为 true 时用完回收图片
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress has written the pixels, so the returned bytes are
        // complete.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
