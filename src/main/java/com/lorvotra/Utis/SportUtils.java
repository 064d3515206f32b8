/*
 * Two static image helpers. initPA finds the file-system path of an image returned in an Intent by
 * querying the media DATA column of its content Uri. saveBitmap writes a bitmap as a JPEG at
 * quality 20 to path plus name, replacing any existing file.
 */
package com.lorvotra.Utis;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SportUtils {

    /**
     * Returns null when a NullPointerException occurs, for example when the Intent carries no Uri
     * or the query returns no cursor, because that exception is swallowed and path keeps its
     * initial null.
     */
    public static String initPA(Intent data, Context context) {
        ContentResolver resolver = context.getContentResolver();
        String path = null;
        try {
            Uri originalUri = data.getData();
            Bitmap bm = null;
            try {
                bm = MediaStore.Images.Media.getBitmap(resolver, originalUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(originalUri,
                    proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
            Log.e("path>>", path);
        } catch (NullPointerException e) {
        }
        return path;
    }

    /**
     * 把图片存入本地
     *
     * @param bitmap 位图
     * @param path   路径
     * @param name   文件名
     * @throws IOException 异常
     */
    public static void saveBitmap(Bitmap bitmap, String path, String name) throws IOException {
        // path and name are joined with no separator, so path must end with one; "/sdcard/pics/"
        // and "a.jpg" give /sdcard/pics/a.jpg.
        File file = new File(path + name);
        if (file.exists()) {
            file.delete();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole JPEG is encoded into memory first and then written to the file in a single
        // call.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(baos.toByteArray());
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after logging so the caller sees the write failure.
            throw e;
        }
    }
}
