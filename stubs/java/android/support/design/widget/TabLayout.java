// Stand-in for TabLayout (android.support.design.widget, com.android.support:design), not served here: a row of tab
// titles with a line under the selected one. Its first (only) child is a horizontal LinearLayout holding one TextView
// per tab; MODE_FIXED shares the width equally. setupWithViewPager makes the tabs from the pager adapter's page titles;
// a tap on a tab shows that page and a page change selects its tab.
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_FIXED = 1;

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private int mode = MODE_FIXED;
    private int selected = -1;
    private ViewPager viewPager;
    private final ColorStateList normalColors;
    private final int accent;
    private final Paint indicator = new Paint();

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        // onPageScrolled does nothing in this stub, so the indicator and text colors change only
        // once a page is selected; the library's TabLayout moves its indicator along with the
        // drag.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        normalColors = new TextView(context).getTextColors();
        // 选中色取主题的 colorAccent
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
        accent = value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? value.data : 0xFF3F51B5;
        indicator.setColor(accent);
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public Tab newTab() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setPadding(dp(12), dp(12), dp(12), dp(12));
        final Tab tab = new Tab(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = tabs.indexOf(tab);
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
                select(index);
            }
        });
        return tab;
    }

    // 第一个加入的 tab 为选中
    public void addTab(Tab tab) {
        tabs.add(tab);
        strip.addView(tab.view, tabParams());
        select(selected < 0 ? 0 : selected);
    }

    private LinearLayout.LayoutParams tabParams() {
        return mode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabParams());
        }
    }

    // 按 adapter 的页标题重建 tab，并与 ViewPager 互相跟随
    public void setupWithViewPager(ViewPager viewPager) {
        if (this.viewPager != viewPager) {
            viewPager.addOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        tabs.clear();
        strip.removeAllViews();
        selected = -1;
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < tabs.size(); i++) {
            TextView view = tabs.get(i).view;
            if (i == index) {
                view.setTextColor(accent);
            } else {
                view.setTextColor(normalColors);
            }
        }
        invalidate();
    }

    // 选中 tab 下方画指示线，宽度同 tab View
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected >= 0 && selected < strip.getChildCount()) {
            View tab = strip.getChildAt(selected);
            canvas.drawRect(strip.getLeft() + tab.getLeft(), strip.getBottom() - dp(2),
                    strip.getLeft() + tab.getRight(), strip.getBottom(), indicator);
        }
    }

    public static final class Tab {
        final TextView view;

        Tab(TextView view) {
            this.view = view;
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }
    }
}
