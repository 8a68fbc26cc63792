package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): the reward of a
 * watched video.
 */
public interface RewardItem {
    int getAmount();
}
