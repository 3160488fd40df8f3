/*
 * Checks that a rewarded ad unlocks a locked frame, from the main grid and from the editor's frame
 * strip. The rewarded ad loads only when AdRequest.fill is set, and then show() pays the reward at
 * once. After that, AppLists.lockStates, the frameLock preference and the lock icon must all turn
 * off for the tapped frame only. Without fill, a progress dialog appears and is dismissed, and the
 * frame stays locked. With no active network, a no-internet alert appears instead and nothing is
 * unlocked.
 */
package com.midevex.snowphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.midevex.snowphotoframes.util.AppLists;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class UnlockTest extends AppTestBase {

    SharedPreferences prefs() {
        // This preferences file, named after the package and opened in mode 0, holds the frameLock
        // flags.
        return app.getSharedPreferences(app.getPackageName(), 0);
    }

    @Test
    public void rewardUnlocksTheFrameForGoodAndItThenOpens() {
        // With fill set, the tap loads the ad and show() calls onRewarded straight away, so a
        // single tap unlocks.
        AdRequest.fill = true;
        RecyclerView grid = FramesTest.grid(launchApp());
        tap(grid, 7);
        assertFalse(AppLists.lockStates.get(7));
        // The default is true, so only a stored false passes this check.
        assertFalse(prefs().getBoolean("frameLock7", true));
        assertFalse(lockShown(grid, 7));
        assertTrue(lockShown(grid, 3));
        // The loading spinner must be gone, and a second tap on the now-open frame shows the
        // dialog with the OpenGallery button.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(grid, 7);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.OpenGallery).isShown());
        // the lock stays off after the main screen is started again
        mainController.pause().stop().destroy();
        grid = FramesTest.grid(launchApp());
        assertFalse(AppLists.lockStates.get(7));
        assertFalse(lockShown(grid, 7));
        assertTrue(lockShown(grid, 11));
    }

    @Test
    public void withNoAdToGiveTheFrameStaysLockedAndTheSpinnerGoes() {
        RecyclerView grid = FramesTest.grid(launchApp());
        tap(grid, 3);
        // Without fill, the load fails with error code 3, and the spinner must be closed with
        // frame 3 still locked.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppLists.lockStates.get(3));
        assertTrue(lockShown(grid, 3));
    }

    @Test
    public void offlineTheNoInternetDialogShowsAndNoAdIsAskedFor() {
        AdRequest.fill = true;
        // Clearing the active network makes the tap show the no-internet message even though an ad
        // could be filled.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(FramesTest.grid(launchApp()), 3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry no internet connection please try again later", shadowOf(dialog).getMessage().toString());
        assertTrue(AppLists.lockStates.get(3));
    }

    @Test
    public void editorStripUnlocksTooAndTheGridShowsItBack() {
        AdRequest.fill = true;
        EditingActivity editor = openEditor(photo(60, 40), 0);
        // The main screen is paused and stopped while the editor is on top.
        mainController.pause().stop();
        editor.findViewById(R.id.frames).performClick();
        RecyclerView strip = editor.findViewById(R.id.Listview);
        assertTrue(lockShown(strip, 11));
        tap(strip, 11);
        assertFalse(AppLists.lockStates.get(11));
        assertFalse(prefs().getBoolean("frameLock11", true));
        assertFalse(lockShown(strip, 11));
        assertTrue(lockShown(strip, 15));
        editor.finish();
        // Bringing the main screen back must show frame 11 unlocked in its grid, and leave
        // FrameListFragment.needsRefresh false.
        mainController.restart().start().resume();
        idle();
        assertFalse(lockShown(FramesTest.grid(mainController.get()), 11));
        assertFalse(FrameListFragment.needsRefresh);
    }
}
