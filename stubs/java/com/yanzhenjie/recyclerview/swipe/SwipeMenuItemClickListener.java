// Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview.swipe), not served here: told of a tap on a menu item.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {

    void onItemClick(SwipeMenuBridge menuBridge);
}
