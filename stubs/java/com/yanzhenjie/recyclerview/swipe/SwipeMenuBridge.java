// Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview.swipe), not served here: what a menu tap reports: the
// menu side, the item's place in that menu, the row's adapter position, and a way to close the row's menu.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {

    private final SwipeMenuRecyclerView.MenuRow row;
    private final int direction;
    private final int position;
    private final int adapterPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView.MenuRow row, int direction, int position, int adapterPosition) {
        this.row = row;
        this.direction = direction;
        this.position = position;
        this.adapterPosition = adapterPosition;
    }

    public void closeMenu() {
        row.closeMenu();
    }

    // SwipeMenuRecyclerView.LEFT_DIRECTION 或 RIGHT_DIRECTION
    public int getDirection() {
        return direction;
    }

    public int getPosition() {
        return position;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }
}
