package com.midevex.snowphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Launcher: loads the interstitial shown after a save, then opens the main screen.
 */
public class SplashScreen extends Activity {
    /** Whether the photo being edited came from the camera rather than the gallery. */
    public static boolean isCameraImage;
    public static InterstitialAd interstitialAd;

    /** The given percentage of the screen height, in pixels. */
    public static int scaleHeight(int percent) {
        return Resources.getSystem().getDisplayMetrics().heightPixels * percent / 100;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
