// Stand-in for the AdMob mediation host's RewardItem.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
