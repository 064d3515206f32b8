// Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview.swipe), not served here: a RecyclerView that puts each
// row of the given adapter between the left and right menus its SwipeMenuCreator fills. The menus are hidden until a
// sideways swipe on the row: a swipe to the left shows the right menu, a swipe to the right the left one (a swipe the
// other way closes an open menu). A tap on a menu item reports the side, the item's place and the row's adapter
// position through a SwipeMenuBridge to the item click listener.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    private float downX, downY;
    private boolean swiping;

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    // 横向滑动超过阈值时开关该行菜单，并取消子 View 的这次触摸（不再当作点击）
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !swiping) {
            float dx = ev.getX() - downX;
            View row = rowAt(downX, downY);
            if (row instanceof MenuRow && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                swiping = true;
                ((MenuRow) row).swipe(dx < 0);
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
        }
        return swiping || super.dispatchTouchEvent(ev);
    }

    private View rowAt(float x, float y) {
        x += getScrollX();
        y += getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    // 一行：左菜单 | 原来的 item | 右菜单
    static class MenuRow extends LinearLayout {
        final LinearLayout left, right;

        MenuRow(Context context, View item) {
            super(context);
            left = new LinearLayout(context);
            right = new LinearLayout(context);
            ViewGroup.LayoutParams params = item.getLayoutParams();
            addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(item, new LayoutParams(0, params == null ? LayoutParams.WRAP_CONTENT : params.height, 1));
            addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            closeMenu();
        }

        void swipe(boolean toLeft) {
            LinearLayout open = left.getVisibility() == VISIBLE ? left : right.getVisibility() == VISIBLE ? right : null;
            if (open != null) {
                // 反向滑动关闭已打开的菜单
                if (open == (toLeft ? left : right)) {
                    closeMenu();
                }
            } else {
                LinearLayout menu = toLeft ? right : left;
                // Here a swipe past the touch slop shows or hides the whole menu at once. In
                // SwipeRecyclerView the row instead follows the finger and slides its menu open or
                // shut.
                menu.setVisibility(menu.getChildCount() > 0 ? VISIBLE : GONE);
            }
        }

        void closeMenu() {
            left.setVisibility(GONE);
            right.setVisibility(GONE);
        }
    }

    private static class RowHolder extends ViewHolder {
        final ViewHolder inner;

        RowHolder(MenuRow row, ViewHolder inner) {
            super(row);
            this.inner = inner;
        }
    }

    // 包住调用方的 adapter：每行加上菜单，数据变化转给列表
    private class MenuAdapter extends Adapter<RowHolder> {
        private final Adapter inner;

        MenuAdapter(Adapter inner) {
            this.inner = inner;
            // Only full refreshes and removals reach the list in this stub, and both arrive as a
            // whole-list refresh. Inserts, moves and range changes on the caller's adapter are not
            // passed on. SwipeRecyclerView forwards each kind of change to its wrapper.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = inner.onCreateViewHolder(parent, viewType);
            MenuRow row = new MenuRow(getContext(), holder.itemView);
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            RowHolder rowHolder = new RowHolder(row, holder);
            SwipeMenu leftMenu = new SwipeMenu();
            SwipeMenu rightMenu = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
            }
            addItems(row, row.left, leftMenu, LEFT_DIRECTION, rowHolder);
            addItems(row, row.right, rightMenu, RIGHT_DIRECTION, rowHolder);
            return rowHolder;
        }

        private void addItems(final MenuRow row, LinearLayout side, SwipeMenu menu, final int direction,
                              final RowHolder holder) {
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView view = new TextView(getContext());
                view.setGravity(Gravity.CENTER);
                view.setText(item.text);
                view.setTextColor(item.textColor);
                if (item.background != 0) {
                    view.setBackgroundResource(item.background);
                }
                final int position = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onItemClick(
                                    new SwipeMenuBridge(row, direction, position, holder.getAdapterPosition()));
                        }
                    }
                });
                side.addView(view, new LinearLayout.LayoutParams(item.width, item.height));
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RowHolder holder, int position) {
            inner.onBindViewHolder(holder.inner, position);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }
    }
}
