// Stand-in for flowlayout (com.zhy.view.flowlayout), not served here: a FlowLayout filled from a TagAdapter; a tap on
// a tag toggles its selected state, unless the adapter gave the tag view its own click listener (that one is kept).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            // Unlike the library, there is no max_select limit, no tag listeners and no TagView
            // wrapper here.
            if (!tag.hasOnClickListeners()) {
                tag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setSelected(!v.isSelected());
                    }
                });
            }
            addView(tag);
        }
    }
}
