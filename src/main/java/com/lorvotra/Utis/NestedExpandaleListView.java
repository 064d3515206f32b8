/*
 * Measures the ExpandableListView to its full content height so a scrolling parent can show every
 * row.
 */
package com.lorvotra.Utis;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

//嵌套在 ScrollView 里的 ExpandableListView，显示全部条目
public class NestedExpandaleListView extends ExpandableListView {

    public NestedExpandaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the largest size it can carry is
        // MAX_VALUE >> 2.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
