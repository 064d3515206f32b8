// Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview.swipe), not served here: fills the left and right menus
// of the rows of one view type.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
