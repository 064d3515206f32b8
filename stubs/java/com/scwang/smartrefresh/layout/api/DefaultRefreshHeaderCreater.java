// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), not served here: makes the header of each refresh
// layout that has none of its own (see SmartRefreshLayout.setDefaultRefreshHeaderCreater).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
