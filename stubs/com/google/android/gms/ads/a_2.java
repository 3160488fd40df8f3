// Stand-in for the ads SDK's ad listener (not the real SDK).
package com.google.android.gms.ads;

public abstract class a_2 {
    /** The ad was closed. */
    public void a() {
    }
}
