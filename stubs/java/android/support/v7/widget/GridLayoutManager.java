// Stand-in for GridLayoutManager (android.support.v7.widget, com.android.support:recyclerview-v7), not served here:
// a vertical LinearLayoutManager that puts spanCount item views side by side in equal columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    /**
     * A spanCount below 1 is not checked here. GridLayoutManager throws IllegalArgumentException
     * for it.
     */
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }
}
