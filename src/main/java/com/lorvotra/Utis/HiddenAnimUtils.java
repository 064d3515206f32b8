/*
 * Toggles a collapsible view. When it is hidden, it shows the view and its container, grows the
 * view's height from 0 to a fixed pixel height over 200 ms and turns an arrow to 180 degrees.
 * Otherwise it shrinks the view from its current height to 0, turns the arrow back, and hides both
 * views only after the shrink ends.
 */
package com.lorvotra.Utis;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

//展开/收起动画：hideView 的高度在 0 和 height(dp) 之间变化，箭头跟着旋转
public class HiddenAnimUtils {
    private int mHeight;
    private View hideView;
    private ImageView down;
    private LinearLayout layout;

    public static HiddenAnimUtils newInstance(Context context, View hideView, ImageView down, LinearLayout layout, int height) {
        return new HiddenAnimUtils(context, hideView, down, layout, height);
    }

    private HiddenAnimUtils(Context context, View hideView, ImageView down, LinearLayout layout, int height) {
        this.hideView = hideView;
        this.down = down;
        this.layout = layout;
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding: density 1.5 and height 45 give 67.5 + 0.5, which
        // becomes 68.
        mHeight = (int) (density * height + 0.5);
    }

    public void toggle() {
        // Only GONE counts as collapsed; an INVISIBLE view takes the collapse branch.
        if (hideView.getVisibility() == View.GONE) {
            // 展开
            layout.setVisibility(View.VISIBLE);
            hideView.setVisibility(View.VISIBLE);
            down.animate().rotation(180).setDuration(200).start();
            createAnimator(0, mHeight).start();
        } else {
            // 收起
            down.animate().rotation(0).setDuration(200).start();
            // Starts from the measured height, so a view that was expanded by its layout still
            // shrinks smoothly.
            ValueAnimator animator = createAnimator(hideView.getHeight(), 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding waits for the end of the animation; hiding at once would cut off the
                    // shrink.
                    hideView.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                }
            });
            animator.start();
        }
    }

    private ValueAnimator createAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = hideView.getLayoutParams();
                // Each frame writes the animated value into the layout params and applies them
                // again, which requests a new layout.
                params.height = (int) animation.getAnimatedValue();
                hideView.setLayoutParams(params);
            }
        });
        return animator;
    }
}
