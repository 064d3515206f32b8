// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), not served here: the refresh layout's interface,
// with the members the app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    // 延迟 delayed 毫秒后结束刷新
    void finishRefresh(int delayed);

    // 延迟 delayed 毫秒后结束加载更多
    void finishLoadmore(int delayed);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);
}
