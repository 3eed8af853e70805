package com.youth.banner.listener;

/**
 * Stand-in for the image banner library's click listener.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
