/*
 * Resizes each tab view of a TabLayout to the measured width of its title text and gives it equal
 * side margins, so the indicator under it matches the text. findTextView finds the title by a
 * depth-first search of the tab view.
 */
package com.lorvotra.Utis;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

//设置 TabLayout 指示器宽度：每个 tab 的宽度等于文字宽度，两边留 margin(dp)，不超出 tab 平分到的宽度
public class SetIndicatorWidth {

    public void setIndicatorWidth(TabLayout tabLayout, int margin) {
        // TabLayout 的第一个子 View 是放 tab 的横向 LinearLayout
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin,
                tabLayout.getResources().getDisplayMetrics());
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            // Padding is cleared and weight set to 0 below so the view is exactly the text width
            // rather than a stretched share.
            tabView.setPadding(0, 0, 0, 0);
            TextView textView = findTextView(tabView);
            int width = textView == null ? tabView.getWidth()
                    : (int) textView.getPaint().measureText(textView.getText().toString());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            params.width = width;
            params.weight = 0;
            // The margin is capped at half of the tab's even share minus the text: 1080 px over 3
            // tabs with 120 px text allows 120, so 10 dp at density 3 (30 px) stands; 340 px text
            // allows only 10.
            params.leftMargin = Math.min(marginPx, (tabLayout.getWidth() / tabStrip.getChildCount() - width) / 2);
            params.rightMargin = params.leftMargin;
            tabView.setLayoutParams(params);
            tabView.invalidate();
        }
    }

    // tab 里显示标题的 TextView
    private TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView textView = findTextView(group.getChildAt(i));
                if (textView != null) {
                    return textView;
                }
            }
        }
        return null;
    }
}
