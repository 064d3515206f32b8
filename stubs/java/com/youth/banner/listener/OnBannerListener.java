// Stand-in for Banner (com.youth.banner), not served here: told the position of a tapped banner image.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
