// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), not served here: a refresh header is a view the
// layout shows above its content while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();
}
