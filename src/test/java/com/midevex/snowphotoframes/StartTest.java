/*
 * Checks how the main screen starts under Robolectric. A launcher build shows the title, two tabs
 * and a banner. A bare activity build first asks for the storage write permission and fills the
 * pager only once the result arrives. A granted result gives a two-page adapter and no dialog,
 * while a denied one raises an alert whose negative button finishes the activity. The tests call
 * onRequestPermissionsResult directly with request code 0.
 */
package com.midevex.snowphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensTheMainScreenWithTabs() {
        MainActivity main = launchApp();
        assertEquals("Snow Photo Frames", main.getSupportActionBar().getTitle().toString());
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("More Apps [AD]", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tabtext)).getText());
        // The banner holder is checked only after a pause and resume cycle, and it must then hold
        // exactly one child view.
        mainController.pause().resume();
        assertEquals(1, ((FrameLayout) main.findViewById(R.id.banner_main)).getChildCount());
    }

    @Test
    public void permissionGrantedSetsUpTheTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Before any permission result the pager has no adapter, so the pages are built only in
        // reaction to the result.
        assertNull(((ViewPager) main.findViewById(R.id.pager)).getAdapter());
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        // A grant must not leave any alert behind, unlike the denied case below.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void permissionDeniedShowsTheDialogWhoseExitFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The denial alone must not close the screen; only the dialog's negative button does.
        assertFalse(main.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The finishing state is read only after idle(), not straight after the click.
        idle();
        assertTrue(main.isFinishing());
    }
}
