// Stand-in for the ads SDK's rewarded video listener (not the real SDK).
package com.google.android.gms.ads.reward;

public interface d {
    /** Loaded. */
    void a();

    /** Opened. */
    void b();

    /** Started. */
    void c();

    /** Closed. */
    void d();

    /** Left the application. */
    void e();

    /** Completed. */
    void f();

    /** Failed to load, with an error code. */
    void a(int errorCode);

    /** The user earned the reward. */
    void a(b reward);
}
