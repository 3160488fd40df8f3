// Stand-in for the ads SDK's rewarded video ad (not the real SDK): without AdRequest.fill a load
// fails with "no fill"; with it the ad loads, and showing it pays the reward.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class c {
    private static final int ERROR_CODE_NO_FILL = 3;
    private d listener;
    private boolean loaded;

    public void a(d listener) {
        this.listener = listener;
    }

    /** Loads an ad for the unit id. */
    public void a(String adUnitId, AdRequest request) {
        loaded = AdRequest.fill;
        if (loaded) {
            listener.a();
        } else {
            listener.a(ERROR_CODE_NO_FILL);
        }
    }

    /** Shows the loaded ad, which is watched to the end. */
    public void a() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.b();
        listener.c();
        listener.f();
        listener.a(new b());
        listener.d();
    }

    /** Pause. */
    public void a(Context context) {
    }

    /** Resume. */
    public void b(Context context) {
    }

    /** Destroy. */
    public void c(Context context) {
    }
}
