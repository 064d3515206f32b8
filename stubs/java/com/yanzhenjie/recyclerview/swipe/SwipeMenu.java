// Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview.swipe), not served here: the items of one side's menu,
// filled by the SwipeMenuCreator.
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
