// Stand-in for MarqueeView (com.sunfusheng.marqueeview), not served here: the app only places it in a layout and
// looks it up (it never hands it texts), so this is the flipper view itself with the constructors an inflater needs.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
