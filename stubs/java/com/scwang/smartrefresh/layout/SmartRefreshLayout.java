// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), not served here: a vertical container around one
// content view (a list or a scroll view). A pull down while the content is at its top calls the refresh listener, a
// pull up while the content cannot scroll further down calls the load-more listener; finishRefresh/finishLoadmore end
// them after the given delay. The header (one given in the layout file, else one made by the static default creator)
// sits above the content and shows only while refreshing.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Imitates the library's pull-to-refresh layout only far enough to call its listeners: the real
 * layout moves the content with the finger and starts refreshing or loading only once a pull past
 * a set distance is released, while this stub leaves the content in place and starts on the first
 * clear vertical move after each touch down.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    // 全局默认头部，之后显示的刷新布局都用它
    private static DefaultRefreshHeaderCreater sHeaderCreater;

    private RefreshHeader header;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing, loading, decided;
    private float downX, downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0 && getChildAt(0) instanceof RefreshHeader) {
            header = (RefreshHeader) getChildAt(0);
            header.getView().setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (header == null && sHeaderCreater != null) {
            header = sHeaderCreater.createRefreshHeader(getContext(), this);
            header.getView().setVisibility(GONE);
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    // 内容：头部以外的第一个子 View
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null || child != header.getView()) {
                return child;
            }
        }
        return null;
    }

    // 只看手势，不拦截：每次按下后第一次明显的竖直移动决定是否下拉刷新或上拉加载
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            decided = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !decided) {
            float dy = ev.getY() - downY;
            View content = content();
            if (content != null && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                decided = true;
                if (dy > 0 && !content.canScrollVertically(-1)) {
                    startRefresh();
                } else if (dy < 0 && !content.canScrollVertically(1)) {
                    startLoadmore();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        if (refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        if (header != null) {
            header.getView().setVisibility(VISIBLE);
        }
        refreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        if (loading || loadmoreListener == null) {
            return;
        }
        loading = true;
        loadmoreListener.onLoadmore(this);
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                if (header != null) {
                    header.getView().setVisibility(GONE);
                }
            }
        }, delayed);
    }

    @Override
    public void finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        }, delayed);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }
}
