// Stand-in for the ads SDK's ad request (not the real SDK): no ad server is reached from here.
package com.google.android.gms.ads;

public class AdRequest {
    /** Whether the stand-in ad server has an ad to give; false unless a test sets it. */
    public static boolean fill;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
