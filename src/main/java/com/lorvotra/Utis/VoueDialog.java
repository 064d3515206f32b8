/*
 * A message dialog in the dialog style that shows the given text with the window at 80% opacity;
 * the back key closes it through onKeyDown.
 */
package com.lorvotra.Utis;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvotra.R;

public class VoueDialog extends Dialog {

    private String content;

    public VoueDialog(Context context, String content) {
        super(context, R.style.dialog);
        this.content = content;
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowing())
                dismiss();
        }
        return true;
    }

    private void initView() {
        setContentView(R.layout.vouedialog_view);
        TextView tvcontent = (TextView) findViewById(R.id.tvcontent);
        tvcontent.setText(content);
        setCanceledOnTouchOutside(true);
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.8f;
        // The attributes are applied in a posted runnable, so the alpha takes effect on a later
        // turn of this thread's looper rather than during construction.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                getWindow().setAttributes(layoutParams);
            }
        });

        setCancelable(false);
    }

}
