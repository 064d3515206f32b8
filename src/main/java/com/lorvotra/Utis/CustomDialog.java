/*
 * Loading dialog that shows the given text in the dialog style.
 */
package com.lorvotra.Utis;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lorvotra.R;

//加载中的提示框
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, String content) {
        super(context, R.style.dialog);
        setContentView(R.layout.customdialog_layout);
        TextView tvcontent = (TextView) findViewById(R.id.tvcontent);
        tvcontent.setText(content);
        // A touch outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }
}
