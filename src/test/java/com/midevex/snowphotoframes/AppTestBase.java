package com.midevex.snowphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.midevex.snowphotoframes.util.AppLists;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared setup: the app starts as the system starts it, with the catalog feeds pointed at stubs/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    Application app;
    static ActivityController<MainActivity> mainController;

    @Before
    public void resetApp() {
        app = RuntimeEnvironment.getApplication();
        pointFeedsAtStubs();
        AdRequest.fill = false;
        AppLists.newApps.clear();
        AppLists.updateApps = new ArrayList<>();
        FrameListFragment.previewBitmap = null;
        FrameListFragment.needsRefresh = false;
        SplashScreen.interstitialAd = null;
    }

    /** The setting that keeps runs off the catalog server: its feeds are files in stubs/. */
    static void pointFeedsAtStubs() {
        MainActivity.frameAppsUrl = new File("stubs/feeds/pf2.xml").toURI().toString();
        MainActivity.updateAppsUrl = new File("stubs/feeds/update.xml").toURI().toString();
        MainActivity.newAppsUrl = new File("stubs/feeds/newapps.xml").toURI().toString();
    }

    /** Launches SplashScreen as the launcher does and follows it to the screen it opens. */
    static MainActivity launchApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreen.class);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return mainController.get();
    }

    /** Starts the activity that the given one started, asserting its class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + ", got " + next, next != null && type.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Opens the editor as the crop screen does, on the given frame of the grid with the photo,
     * after the app has started (the grid fills AppLists.lockStates).
     */
    static EditingActivity openEditor(Bitmap photo, int frame) {
        MainActivity main = launchApp();
        AppLists.selectedPosition = frame;
        FrameListFragment.previewBitmap = photo;
        EditingActivity editor = Robolectric.buildActivity(EditingActivity.class, new Intent(main, EditingActivity.class)).setup().get();
        idle();
        return editor;
    }

    /** Installs a camera app, and clears FileProvider's roots that an earlier test's storage left. */
    static void addCamera(Activity activity) throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work done on background threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A finger tap on the list item at the position, as a user gives it. */
    static void tap(RecyclerView list, int position) {
        // after the double-tap time, so that two taps in a row are two taps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View item = itemAt(list, position);
        touch(list, MotionEvent.ACTION_DOWN, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
        idle();
    }

    /** The list's item view at the position, scrolled into view and laid out. */
    static View itemAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Whether the frame at the position shows the lock overlay. */
    static boolean lockShown(RecyclerView list, int position) {
        return itemAt(list, position).findViewById(R.id.whitespace_rel).getVisibility() == View.VISIBLE;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A photo whose every pixel differs: red grows to the right, green downwards, blue across. */
    static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.rgb(40 + x * 180 / width, 30 + y * 200 / height, 200 - (x + y) * 150 / (width + height)));
            }
        }
        return bitmap;
    }
}
