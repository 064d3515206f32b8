// Stand-in for RecyclerView (android.support.v7.widget, com.android.support:recyclerview-v7), not served here: one
// child view per adapter item (onCreateViewHolder by getItemViewType, then onBindViewHolder), no recycling, placed by
// its LayoutManager with the item decorations' offsets, rebuilt on every adapter notify. When its size along the list
// is unbounded (inside a ScrollView) it takes the full length of its items; when bounded it scrolls itself by drag.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private final State state = new State();
    private final Rect tmp = new Rect();
    // 内容在列表方向上的总长（含 padding），由 LayoutManager 量出
    int contentLength;
    private final int touchSlop;
    private float lastX, lastY;
    private boolean dragging;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild(false);
        }

        // notifyItemRemoved lands here and rebuilds every item view, so each old holder's
        // getAdapterPosition becomes NO_POSITION; in the library only the removed holder's does,
        // and the holders after it report positions one lower.
        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rebuild(false);
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        rebuild(false);
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        rebuild(false);
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        setWillNotDraw(false);
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(c, this, state);
        }
    }

    // 按 adapter 当前数据重建全部子 View（不复用）
    @SuppressWarnings("unchecked")
    private void rebuild(boolean inLayout) {
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
        }
        holders.clear();
        removeAllViewsInLayout();
        if (adapter != null && layout != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
                holder.position = i;
                adapter.onBindViewHolder(holder, i);
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                addViewInLayout(holder.itemView, -1, checkLayoutParams(params) ? params : generateLayoutParams(params), true);
                holders.add(holder);
            }
        }
        if (!inLayout) {
            requestLayout();
            invalidate();
        }
    }

    // 所有 decoration 给这个子 View 的偏移之和
    void getDecorInsets(View child, Rect out) {
        out.setEmpty();
        for (ItemDecoration decoration : decorations) {
            tmp.setEmpty();
            decoration.getItemOffsets(tmp, child, this, state);
            out.left += tmp.left;
            out.top += tmp.top;
            out.right += tmp.right;
            out.bottom += tmp.bottom;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 子 View 被外部移除（如 removeAllViews）后按 adapter 重新建
        if (getChildCount() != holders.size()) {
            rebuild(true);
        }
        if (layout == null) {
            contentLength = 0;
            setMeasuredDimension(resolveSize(getPaddingLeft() + getPaddingRight(), widthSpec),
                    resolveSize(getPaddingTop() + getPaddingBottom(), heightSpec));
            return;
        }
        int[] size = layout.measure(this, widthSpec, heightSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout != null) {
            layout.layout(this);
        }
        scrollWithin(0);
    }

    // 沿列表方向滚动 delta，限制在内容范围内
    private void scrollWithin(int delta) {
        boolean vertical = layout != null && layout.canScrollVertically();
        int max = Math.max(0, contentLength - (vertical ? getHeight() : getWidth()));
        int to = Math.max(0, Math.min(max, (vertical ? getScrollY() : getScrollX()) + delta));
        // Moves this view's own scroll offset; the library's RecyclerView ignores scrollTo (it
        // only logs a warning) and scrolls by offsetting its children, so getScrollX and
        // getScrollY stay 0 there but not in this stub.
        if (vertical) {
            scrollTo(0, to);
        } else {
            scrollTo(to, 0);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return layout != null && layout.canScrollVertically() ? contentLength : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return layout != null && layout.canScrollHorizontally() ? contentLength : super.computeHorizontalScrollRange();
    }

    private boolean canScrollOwnWay() {
        return layout != null && (layout.canScrollVertically() ? canScrollVertically(1) || canScrollVertically(-1)
                : canScrollHorizontally(1) || canScrollHorizontally(-1));
    }

    // 手指沿列表方向移动的距离
    private float moved(MotionEvent ev) {
        return layout.canScrollVertically() ? ev.getY() - lastY : ev.getX() - lastX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canScrollOwnWay()
                && Math.abs(moved(ev)) > touchSlop) {
            startDrag(ev);
        }
        return dragging;
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        lastY = ev.getY();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                return canScrollOwnWay();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canScrollOwnWay() && Math.abs(moved(ev)) > touchSlop) {
                    startDrag(ev);
                } else if (dragging) {
                    scrollWithin((int) -moved(ev));
                    lastX = ev.getX();
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            // Scrolling stops as soon as the finger lifts in this stub; the library's RecyclerView
            // keeps going with a fling when the finger leaves fast enough.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return true;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p == null ? generateDefaultLayoutParams() : new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        // decoration 偏移，量子 View 时填
        final Rect insets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }

        public final void notifyItemRemoved(int position) {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onItemRangeRemoved(position, 1);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        // 绑定时的位置；所在列表重建后为 NO_POSITION
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    // 摆放子 View 的方式：量出大小、逐个 layout
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public boolean canScrollVertically() {
            return false;
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public void requestLayout() {
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }

        // 返回 RecyclerView 的宽高，并填 recyclerView.contentLength
        abstract int[] measure(RecyclerView parent, int widthSpec, int heightSpec);

        abstract void layout(RecyclerView parent);
    }

    /**
     * The library's ItemDecoration also has onDrawOver, drawn above the item views; this stub has
     * only onDraw and getItemOffsets.
     */
    public abstract static class ItemDecoration {
        // 在子 View 之下画（如分隔线）
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Empty in this stub; the library's State reports the item count and layout phase
     * (getItemCount, isPreLayout), which decorations cannot read from this one.
     */
    public static class State {
    }
}
