/*
 * Checks the "More Apps" features fed by the three stub feeds: the lists they fill, the second
 * tab, the exit dialog on back, back when offline, and the options menu. The feeds load off the
 * main thread, so launchAndLoad waits for MainActivity.loadStage to reach 3. The tests then read
 * MainActivity.appList and AppLists, or tap views and use assertOpens to check that the next
 * started activity is an ACTION_VIEW of the expected link.
 */
package com.midevex.snowphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.midevex.snowphotoframes.util.AppInfo;
import com.midevex.snowphotoframes.util.AppLists;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MoreAppsTest extends AppTestBase {

    /** Starts the app and waits for the third feed. */
    static MainActivity launchAndLoad() throws InterruptedException {
        MainActivity main = launchApp();
        // waitFor idles the main looper until the third feed has been handled, or fails after its
        // retries.
        waitFor(() -> MainActivity.loadStage == 3);
        return main;
    }

    static List<String> names(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : apps) {
            names.add(app.getName());
        }
        return names;
    }

    /**
     * Takes the next started intent from the queue, so the calls must come in the order in which
     * the links were opened.
     */
    static void assertOpens(MainActivity main, String url) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void feedsFillTheThreeListsWithoutInstalledApps() throws InterruptedException {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.frostcollage";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // The package is installed before launch, so the lists below, compared in order, are built
        // while it is present.
        shadowOf(app.getPackageManager()).installPackage(installed);
        launchAndLoad();
        assertEquals(List.of("Winter Camera", "Snowfall Stickers", "Ice Text Art", "Polar Wallpapers"), names(MainActivity.appList));
        assertEquals(List.of("Holiday Cards", "Snow Globe Maker"), names(AppLists.updateApps));
        assertEquals(List.of("Frozen Filters", "Cozy Calendar"), names(AppLists.newApps));
        // Entries keep the link from the feed, a market details URL with the package id.
        assertEquals("market://details?id=com.example.wintercamera", MainActivity.appList.get(0).getUrl());
    }

    @Test
    public void moreAppsTabListsTheAppsAndATapOpensOne() throws InterruptedException {
        MainActivity main = launchAndLoad();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        // After the page change the fragment manager holds the second tab at index 1.
        SecondTabFragment tab = (SecondTabFragment) main.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = (RecyclerView) tab.getView();
        // The tab's list has 4 entries, and entry 3 is Snow Globe Maker.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Snow Globe Maker", ((TextView) itemAt(list, 3).findViewById(R.id.app_name)).getText());
        tap(list, 3);
        assertOpens(main, "market://details?id=com.example.snowglobe");
    }

    @Test
    public void backShowsTheExitDialogWithFourAppsAndExitFinishes() throws InterruptedException {
        MainActivity main = launchAndLoad();
        // With the feeds loaded and the network up, back shows the exit dialog and does not
        // finish.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] texts = {R.id.firstText, R.id.secondText, R.id.thirdText, R.id.fourthText};
        for (int i = 0; i < 4; i++) {
            // The dialog's four text views show the first four names of appList, in order.
            assertEquals(MainActivity.appList.get(i).getName(), ((TextView) dialog.findViewById(texts[i])).getText());
        }
        // Tapping an image in the dialog opens that app's market link.
        dialog.findViewById(R.id.thirdImage).performClick();
        assertOpens(main, "market://details?id=com.example.snowstickers");
        // Exit finishes the main activity.
        dialog.findViewById(R.id.exitImage).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineBackFinishesAtOnce() {
        // With no active network, AdHelper.isConnected returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = launchApp();
        main.onBackPressed();
        // Offline, back finishes the activity at once, with no dialog.
        assertTrue(main.isFinishing());
    }

    @Test
    public void menuOpensMoreAppsRatingAndAlbumsOfTheSavedImages() throws Exception {
        // Two JPEGs in the app's folder are what the albums screen has to list.
        File folder = new File(Environment.getExternalStorageDirectory(), "Snow Photo Frames");
        folder.mkdirs();
        for (String name : new String[]{"Image-1.jpg", "Image-2.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                photo(30, 20).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        MainActivity main = launchApp();
        shadowOf(main).clickMenuItem(R.id.more);
        // More opens the publisher's market search, and Like opens this app's own market page.
        assertOpens(main, "market://search?q=pub:Sample+Studio");
        shadowOf(main).clickMenuItem(R.id.action_like);
        assertOpens(main, "market://details?id=com.midevex.snowphotoframes");
        shadowOf(main).clickMenuItem(R.id.action_albums);
        Albums albums = follow(main, Albums.class);
        RecyclerView list = albums.findViewById(R.id.card_recycler);
        // The albums list holds one item for each of the two saved images.
        assertEquals(2, list.getAdapter().getItemCount());
        tap(list, 1);
        Intent shown = shadowOf(albums).getNextStartedActivity();
        assertEquals(FinalScreenActivity.class.getName(), shown.getComponent().getClassName());
        // The final screen gets the absolute path of the tapped image in the final_image_path
        // extra.
        assertEquals(albums.images.get(1).getAbsolutePath(), shown.getStringExtra("final_image_path"));
    }
}
