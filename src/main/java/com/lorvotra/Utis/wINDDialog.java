/*
 * A dialog spanning the full screen width and 30% of the screen height. Tapping its text view
 * reports item 1 to the listener passed to the constructor and then dismisses the dialog.
 */
package com.lorvotra.Utis;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvotra.OnItemClickListner;
import com.lorvotra.R;

public class wINDDialog extends Dialog {
    TextView text;
    OnItemClickListner onItemClickListner;
    public wINDDialog(@NonNull Context context, int themeResId, OnItemClickListner onItemClickListner) {
        super(context, themeResId);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dedltle_layout, null);
        setContentView(inflate);
        text = (TextView) inflate.findViewById(R.id.text);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高

        Point point = new Point();
        d.getSize(point);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a 1080x1920 screen gives a 1080x576 window, since 1920 * 0.3 = 576.
        params.width = (int) (point.x * 1);
        params.height = (int) (point.y * 0.3);
        window.setAttributes(params);

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified first, and the dialog is dismissed only after it
                // returns.
                onItemClickListner.onItemClick(1);
                dismiss();
            }
        });
    }
}
