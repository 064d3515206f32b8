// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), not served here: the classic header, a line of
// text the layout shows above its content while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        // One text always; SmartRefreshLayout's header changes with state.
        setText("正在刷新...");
    }

    @Override
    public View getView() {
        return this;
    }
}
