/*
 * Keeps a context and a message so show() can later display them, making a new short toast on each
 * call.
 */
package com.lorvotra.Utis;

import android.content.Context;
import android.widget.Toast;

//提示工具
public class ToastUtils {

    private Context context;
    private String text;

    public ToastUtils(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public void show() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
