// Stand-in for ViewPager (android.support.v4.view): takes the place of support-v4 r7's class of the same name (a module
// class wins over the jar), since r7 lacks addOnPageChangeListener, setPageTransformer and PageTransformer. Pages come
// from r7's PagerAdapter (FragmentPagerAdapter too): the current page and offscreenPageLimit pages on each side exist,
// laid out side by side (page width plus page margin apart), shown through the transformer; a horizontal drag of a
// quarter page turns the page. Keeps the public members r7's own classes call (getAdapter, getCurrentItem).
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ViewPager extends ViewGroup {
    private PagerAdapter adapter;
    private int curItem;
    private int offscreenLimit = 1;
    private int pageMargin;
    private PageTransformer transformer;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    // 已建好的页：位置 -> adapter 给的对象
    private final TreeMap<Integer, Object> items = new TreeMap<>();
    private boolean populatePending;
    private final int touchSlop;
    private float downX, downY, dragX;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            this.adapter.startUpdate(this);
            for (Map.Entry<Integer, Object> e : items.entrySet()) {
                this.adapter.destroyItem(this, e.getKey(), e.getValue());
            }
            this.adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
            curItem = 0;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populateSoon();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    // 直接换页，不做滑动动画
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != curItem;
        curItem = item;
        dragX = 0;
        populateSoon();
        // Listeners only ever get onPageSelected from this stub; onPageScrolled and
        // onPageScrollStateChanged are never called, while the library's ViewPager reports both as
        // the pages move.
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        if (adapter != null) {
            populateSoon();
        }
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    // 页按加入的顺序画，reverseDrawingOrder 不改变它
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.transformer = transformer;
        requestLayout();
    }

    // 未挂到窗口时（onCreate/onCreateView 里）留到第一次 measure 再建页，免得在 FragmentManager 执行事务时重入
    private void populateSoon() {
        if (isAttachedToWindow()) {
            populate();
        } else {
            populatePending = true;
        }
        requestLayout();
    }

    // 建出当前页两边 offscreenLimit 以内的页，销毁范围外的页
    private void populate() {
        populatePending = false;
        int from = Math.max(0, curItem - offscreenLimit);
        int to = (int) Math.min(adapter.getCount() - 1L, (long) curItem + offscreenLimit);
        adapter.startUpdate(this);
        for (Iterator<Map.Entry<Integer, Object>> it = items.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Object> e = it.next();
            if (e.getKey() < from || e.getKey() > to) {
                adapter.destroyItem(this, e.getKey(), e.getValue());
                it.remove();
            }
        }
        for (int position = from; position <= to; position++) {
            if (!items.containsKey(position)) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        Object current = items.get(curItem);
        if (current != null) {
            adapter.setPrimaryItem(this, curItem, current);
        }
        adapter.finishUpdate(this);
    }

    // adapter.notifyDataSetChanged()：按 getItemPosition 保留、移动或销毁已建的页
    private void dataSetChanged() {
        TreeMap<Integer, Object> old = new TreeMap<>(items);
        items.clear();
        adapter.startUpdate(this);
        for (Map.Entry<Integer, Object> e : old.entrySet()) {
            int position = adapter.getItemPosition(e.getValue());
            if (position == PagerAdapter.POSITION_NONE) {
                adapter.destroyItem(this, e.getKey(), e.getValue());
            } else {
                items.put(position == PagerAdapter.POSITION_UNCHANGED ? e.getKey() : position, e.getValue());
            }
        }
        adapter.finishUpdate(this);
        curItem = Math.max(0, Math.min(curItem, adapter.getCount() - 1));
        populateSoon();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (populatePending && adapter != null) {
            populate();
        }
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutPages();
    }

    // 每页放在 (位置 - 当前页) * (页宽 + 页间距) 处，加上拖动的距离
    private void layoutPages() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = curItem;
            for (Map.Entry<Integer, Object> e : items.entrySet()) {
                if (adapter.isViewFromObject(child, e.getValue())) {
                    position = e.getKey();
                }
            }
            int left = getPaddingLeft() + (position - curItem) * (width + pageMargin) + (int) dragX;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            if (transformer != null && width > 0) {
                transformer.transformPage(child, (float) (left - getPaddingLeft()) / width);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // dragX has no bound in this stub, so the first or last page can be pulled away
                // from the edge until the finger lifts; the library's ViewPager stops its scroll
                // at the first and last page.
                dragX = ev.getX() - downX;
                layoutPages();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 拖过四分之一页宽就翻页，否则回到当前页
                float quarter = getWidth() / 4f;
                // Only the drag distance decides in this stub; the library's ViewPager also turns
                // the page on a fast fling that is shorter than this.
                int target = dragX < -quarter ? curItem + 1 : dragX > quarter ? curItem - 1 : curItem;
                dragX = 0;
                setCurrentItem(target);
                break;
        }
        return true;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
