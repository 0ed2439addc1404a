// Stand-in for the youth banner library: click on a banner picture.
package com.youth.banner.listener;

/** position: 0-based index of the clicked picture. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
