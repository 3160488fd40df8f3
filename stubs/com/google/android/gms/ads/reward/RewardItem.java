// Stand-in for the ads SDK's reward item (not the real SDK).
package com.google.android.gms.ads.reward;

public class RewardItem {
}
