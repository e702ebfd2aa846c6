// Stand-in for play-services-ads (com.google.android.gms.ads.rewarded.RewardItem): the reward a watched video earns.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
