/*
 * A full-screen payment-success dialog with three tap targets. back and imageback both report item
 * 1 to the caller's listener and then dismiss. lookorder opens MycampaignActivity and leaves the
 * dialog open.
 */
package com.lorvotra.Utis;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvotra.Activity.My.MycampaignActivity;
import com.lorvotra.OnItemClickListner;
import com.lorvotra.R;

public class paybackDialog extends Dialog implements View.OnClickListener {
    Context context;
    /**
     * Must be non-null, because the back and imageback taps call it without a check.
     */
    OnItemClickListner onItemClickListner;

    private LinearLayout back;
    private ImageView lookorder,imageback;

    /**
     * context is kept so lookorder can start MycampaignActivity from it.
     */
    public paybackDialog(@NonNull Context context, int themeResId, OnItemClickListner onItemClickListner) {
        super(context, themeResId);
        this.context = context;
        this.onItemClickListner = onItemClickListner;

        View inflate = LayoutInflater.from(context).inflate(R.layout.activity_successfulpayment, null);
        setContentView(inflate);

        back = (LinearLayout) findViewById(R.id.back);
        lookorder = (ImageView) findViewById(R.id.lookorder);
        imageback = (ImageView) findViewById(R.id.imageback);

        back.setOnClickListener(this);
        lookorder.setOnClickListener(this);
        imageback.setOnClickListener(this);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高

        Point point = new Point();
        d.getSize(point);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height both come from the display size, so the window fills the screen.
        params.width = (int) (point.x * 1);
        params.height = (int) (point.y * 1);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The listener is notified before dismiss, so it runs while the dialog is still
                // showing.
                onItemClickListner.onItemClick(1);
                dismiss();
                 break;
            case R.id.lookorder:
                // There is no dismiss on this path, so the dialog is still shown when the user
                // returns from MycampaignActivity.
                context.startActivity(new Intent(context, MycampaignActivity.class));
                break;
            case R.id.imageback:
                onItemClickListner.onItemClick(1);
                dismiss();
                break;
        }

    }
}
