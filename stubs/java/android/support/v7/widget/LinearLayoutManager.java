// Stand-in for LinearLayoutManager (android.support.v7.widget, com.android.support:recyclerview-v7), not served here:
// puts the RecyclerView's item views one after another, top to bottom (VERTICAL) or left to right (HORIZONTAL);
// with spanCount > 1 (GridLayoutManager) it fills rows of that many equal cells.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int orientation = VERTICAL;
    int spanCount = 1;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Any int is stored in this stub, and a value other than HORIZONTAL or VERTICAL lays out as
     * horizontal with neither scroll direction enabled; the library's LinearLayoutManager throws
     * IllegalArgumentException for such a value.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    int[] measure(RecyclerView parent, int widthSpec, int heightSpec) {
        boolean vertical = orientation == VERTICAL;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPad = vertical ? parent.getPaddingLeft() + parent.getPaddingRight()
                : parent.getPaddingTop() + parent.getPaddingBottom();
        int mainPad = vertical ? parent.getPaddingTop() + parent.getPaddingBottom()
                : parent.getPaddingLeft() + parent.getPaddingRight();
        // 每格在交叉方向上的大小
        int mode = View.MeasureSpec.getMode(crossSpec);
        int cell = Math.max(0, View.MeasureSpec.getSize(crossSpec) - crossPad) / spanCount;
        int cellSpec = View.MeasureSpec.makeMeasureSpec(mode == View.MeasureSpec.UNSPECIFIED ? 0 : cell, mode);
        int mainSpec = vertical ? heightSpec : widthSpec;
        int unbounded = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int total = 0, line = 0, cross = 0;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect in = lp.insets;
            parent.getDecorInsets(child, in);
            int w = in.left + in.right + lp.leftMargin + lp.rightMargin;
            int h = in.top + in.bottom + lp.topMargin + lp.bottomMargin;
            // 沿列表方向：match_parent 取 RecyclerView 的可用长度，其余不限
            int along = vertical ? lp.height : lp.width;
            int alongSpec = along != ViewGroup.LayoutParams.MATCH_PARENT
                    ? ViewGroup.getChildMeasureSpec(unbounded, vertical ? h : w, along)
                    : View.MeasureSpec.makeMeasureSpec(Math.max(0, View.MeasureSpec.getSize(mainSpec) - mainPad
                    - (vertical ? h : w)), View.MeasureSpec.getMode(mainSpec));
            if (vertical) {
                child.measure(ViewGroup.getChildMeasureSpec(cellSpec, w, lp.width), alongSpec);
            } else {
                child.measure(alongSpec, ViewGroup.getChildMeasureSpec(cellSpec, h, lp.height));
            }
            w += child.getMeasuredWidth();
            h += child.getMeasuredHeight();
            line = Math.max(line, vertical ? h : w);
            cross = Math.max(cross, vertical ? w : h);
            if (i % spanCount == spanCount - 1 || i == count - 1) {
                total += line;
                line = 0;
            }
        }
        parent.contentLength = total + mainPad;
        int crossSize = View.resolveSize(cross * spanCount + crossPad, crossSpec);
        int mainSize = View.resolveSize(parent.contentLength, mainSpec);
        return vertical ? new int[]{crossSize, mainSize} : new int[]{mainSize, crossSize};
    }

    @Override
    void layout(RecyclerView parent) {
        boolean vertical = orientation == VERTICAL;
        int main = vertical ? parent.getPaddingTop() : parent.getPaddingLeft();
        int cell = (vertical ? parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()
                : parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom()) / spanCount;
        int line = 0;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect in = lp.insets;
            int crossStart = (i % spanCount) * cell;
            int left = in.left + lp.leftMargin + (vertical ? parent.getPaddingLeft() + crossStart : main);
            int top = in.top + lp.topMargin + (vertical ? main : parent.getPaddingTop() + crossStart);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            line = Math.max(line, vertical
                    ? child.getMeasuredHeight() + in.top + in.bottom + lp.topMargin + lp.bottomMargin
                    : child.getMeasuredWidth() + in.left + in.right + lp.leftMargin + lp.rightMargin);
            if (i % spanCount == spanCount - 1 || i == count - 1) {
                main += line;
                line = 0;
            }
        }
    }
}
