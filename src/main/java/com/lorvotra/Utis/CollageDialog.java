/*
 * Choice dialog with two options and a cancel row, stretched to the full screen width. A tap on
 * either option passes that view's shown text to onItemLongClick, and every tap, cancel included,
 * closes the dialog.
 */
package com.lorvotra.Utis;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvotra.OnItemClickListner;
import com.lorvotra.R;

//性别选择（男/女），选中的文字通过 onItemLongClick 返回
public class CollageDialog extends Dialog implements View.OnClickListener {
    TextView textnan, textnv, textcancel;
    OnItemClickListner onItemClickListner;

    public CollageDialog(Context context, int themeResId, OnItemClickListner onItemClickListner) {
        super(context, themeResId);
        this.onItemClickListner = onItemClickListner;
        // Inflated with no parent, so the root's layout sizes do not apply; the width is set on
        // the window below instead.
        View inflate = LayoutInflater.from(context).inflate(R.layout.collagedialog_layout, null);
        setContentView(inflate);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高

        Point point = new Point();
        d.getSize(point);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The display width in pixels, so the dialog spans the whole screen horizontally.
        params.width = point.x;
        window.setAttributes(params);

        textnan = (TextView) inflate.findViewById(R.id.textnan);
        textnv = (TextView) inflate.findViewById(R.id.textnv);
        textcancel = (TextView) inflate.findViewById(R.id.textcancel);
        textnan.setOnClickListener(this);
        textnv.setOnClickListener(this);
        textcancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cancel row matches no case, so it skips the listener and only reaches dismiss.
        switch (v.getId()) {
            case R.id.textnan:
                // Passes the shown text rather than a code, so the caller gets whatever string the
                // layout shows for that option.
                onItemClickListner.onItemLongClick(textnan.getText().toString());
                break;
            case R.id.textnv:
                onItemClickListner.onItemLongClick(textnv.getText().toString());
                break;
        }
        dismiss();
    }
}
