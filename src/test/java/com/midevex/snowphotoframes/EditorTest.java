/*
 * Drives the photo editor through its views in Robolectric: dragging and pinching the photo,
 * picking a frame from the strip, the effects, saving, a camera photo, an interstitial and
 * leaving. Every test opens the editor with openEditor on frame 0 with a generated photo, or with
 * none, and then checks the image matrix, the shown bitmap, the written file, toasts, dialogs or
 * the activity started next.
 */
package com.midevex.snowphotoframes;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class EditorTest extends AppTestBase {

    /**
     * Copies the nine entries of the view's image matrix, so that snapshots taken before and after
     * a gesture can be compared by index such as Matrix.MTRANS_X.
     */
    static float[] values(ImageView v) {
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        return m;
    }

    /**
     * Sends one event with two pointers, ids 0 and 1, at x0 and x1 on the line y 100; only their
     * gap changes between calls, so 100/120 then 90/130 takes it from 20 to 40.
     */
    static void pinch(View v, int action, float x0, float x1) {
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            p[i].id = i;
            c[i].x = i == 0 ? x0 : x1;
            c[i].y = 100;
        }
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * The bitmap behind the view's drawable; this fails if no drawable is set or if it is not a
     * BitmapDrawable.
     */
    static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    @Test
    public void dragMovesAndPinchScalesThePhoto() {
        ImageView v = openEditor(photo(40, 30), 0).previewImage;
        float[] a = values(v);
        // A one-finger drag from (10, 10) to (30, 50) must shift the translation by exactly (20,
        // 40) and leave the scale as it was.
        touch(v, ACTION_DOWN, 10, 10);
        touch(v, ACTION_MOVE, 30, 50);
        touch(v, ACTION_UP, 30, 50);
        float[] b = values(v);
        assertEquals(a[Matrix.MTRANS_X] + 20, b[Matrix.MTRANS_X], 0.01);
        assertEquals(a[Matrix.MTRANS_Y] + 40, b[Matrix.MTRANS_Y], 0.01);
        assertEquals(a[Matrix.MSCALE_X], b[Matrix.MSCALE_X], 0.01);
        touch(v, ACTION_DOWN, 100, 100);
        // The second finger joins at x 120 as a pointer-down with its index 1 shifted into the
        // action bits, giving a first gap of 20 px.
        pinch(v, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 100, 120);
        // The gap grows from 20 to 40, so the scale on both axes must become twice the one at the
        // start.
        pinch(v, ACTION_MOVE, 90, 130);
        float[] c = values(v);
        assertEquals(2 * a[Matrix.MSCALE_X], c[Matrix.MSCALE_X], 0.01);
        assertEquals(2 * a[Matrix.MSCALE_Y], c[Matrix.MSCALE_Y], 0.01);
    }

    @Test
    public void openFrameTapShowsThatFrameAndClosesTheStrip() {
        EditingActivity e = openEditor(photo(40, 30), 0);
        e.findViewById(R.id.frames).performClick();
        assertEquals(View.VISIBLE, e.framesList.getVisibility());
        idle();
        // Position 1 is the second frame, so the thumbnail must come from frame02, and the strip
        // must be gone after the pick.
        tap(e.framesList, 1);
        assertEquals(R.drawable.frame02, shadowOf(e.frameThumb.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, e.framesList.getVisibility());
    }

    @Test
    public void eachEffectGivesItsOwnPicture() throws Exception {
        EditingActivity e = openEditor(photo(20, 20), 0);
        // Kept so that the wait below can tell when the effect's result has replaced the source on
        // screen.
        Bitmap src = e.sourceBitmap;
        e.findViewById(R.id.effects).performClick();
        idle();
        tap(e.effectsList, 7);
        // The effect finishes off the main thread, so the test idles the looper until the shown
        // bitmap is another object.
        waitFor(() -> shown(e.previewImage) != src);
        // The source's corner pixel is rgb(40, 30, 200) from photo(); effect 7 must give 255 minus
        // each channel, (215, 225, 55).
        assertEquals(Color.rgb(215, 225, 55), shown(e.previewImage).getPixel(0, 0));
        Bitmap[] out = new Bitmap[15];
        for (int i = 0; i < 15; i++) {
            // Each index from 0 to 14 is run by calling applyEffect directly, and its result must
            // differ from every earlier one.
            e.effectIndex = i;
            e.new EffectTask().applyEffect();
            out[i] = e.resultBitmap;
            for (int j = 0; j < i; j++) {
                assertFalse(i + " = " + j, out[i].sameAs(out[j]));
            }
        }
        // Effect 0 returns the source bitmap itself, not a copy.
        assertSame(src, out[0]);
        assertEquals(Color.rgb(51, 51, 51), out[6].getPixel(0, 0));
        assertEquals(Color.rgb(0, 0, 255), out[14].getPixel(0, 0));
        // Each channel of the corner pixel (40, 30, 200) plus 80, capped at 255, matches the
        // expected (120, 110, 255).
        assertEquals(Color.rgb(120, 110, 255), out[1].getPixel(0, 0));
    }

    @Test
    public void effectWithoutPhotoOnlySaysSelectImage() {
        // With no photo, the preview has no drawable, and an effect tap must only toast: no
        // picture and no dialog.
        EditingActivity e = openEditor(null, 0);
        e.findViewById(R.id.effects).performClick();
        idle();
        tap(e.effectsList, 3);
        assertEquals("Select Image", ShadowToast.getTextOfLatestToast());
        assertNull(e.previewImage.getDrawable());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void saveWritesTheCanvasAndOpensTheFinalScreen() {
        EditingActivity e = openEditor(photo(40, 30), 0);
        e.findViewById(R.id.save).performClick();
        // Exactly one file must be in the app folder after a single save.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Snow Photo Frames").listFiles();
        assertEquals(1, files.length);
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the header is decoded, which fills in the MIME type and the size without building a
        // bitmap.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files[0].getPath(), o);
        assertEquals("image/jpeg", o.outMimeType);
        View canvas = e.findViewById(R.id.hrelative1);
        // The saved JPEG has the size of the hrelative1 layout, which is the canvas the editor
        // renders.
        assertEquals(canvas.getWidth(), o.outWidth);
        assertEquals(canvas.getHeight(), o.outHeight);
        Bitmap shown = shown(follow(e, FinalScreenActivity.class).findViewById(R.id.final_image));
        assertEquals(canvas.getWidth(), shown.getWidth());
        assertEquals(canvas.getHeight(), shown.getHeight());
        // the gallery gets the saved file once: scanned, with no copy and no extra row
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())
                && Uri.fromFile(files[0]).equals(i.getData())).count());
        // The query must return no rows: the save adds no entry to MediaStore itself.
        try (Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void saveThatCannotWriteSaysSoAndOpensNothing() {
        EditingActivity e = openEditor(photo(40, 30), 0);
        // The editor has made its folder by the time it is open, which this delete asserts;
        // without the folder the save must fail.
        assertTrue(e.appFolder.delete());
        e.findViewById(R.id.save).performClick();
        // The expected toast keeps its leading and trailing spaces.
        assertEquals(" Image couldn't be saved ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(e).getNextStartedActivity());
        // A failed save sends no scan broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void cameraPhotoReplacesThePhotoEvenAfterTheProcessRestarted() throws Exception {
        EditingActivity e = openEditor(photo(40, 30), 0);
        Bitmap before = e.sourceBitmap;
        addCamera(e);
        e.findViewById(R.id.gallery).performClick();
        // The gallery button opens the source dialog, and OpenCamera in it sends the capture
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.OpenCamera).performClick();
        Intent request = shadowOf(e).getNextStartedActivityForResult().intent;
        // The fake camera writes its picture to the file that the request named through
        // FrameListFragment.imageFile.
        try (FileOutputStream out = new FileOutputStream(FrameListFragment.imageFile)) {
            out.write(FramesTest.jpeg(photo(60, 50)));
        }
        // the process was started again while the camera app was open
        FrameListFragment.imageFile = null;
        // With the static file reference gone, the result handler must still find and decode the
        // picture.
        shadowOf(e).receiveResult(request, Activity.RESULT_OK, null);
        assertNotSame(before, e.sourceBitmap);
        assertSame(e.sourceBitmap, shown(e.previewImage));
        // No frame.jpg may be left at the root of external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "frame.jpg").exists());
    }

    @Test
    public void loadedInterstitialDelaysTheFinalScreenUntilClosed() {
        // Makes the stub ad request load, so an interstitial is ready when the editor saves.
        AdRequest.fill = true;
        EditingActivity e = openEditor(photo(40, 30), 0);
        e.findViewById(R.id.save).performClick();
        // While the ad is pending, save starts nothing at once; the final screen is started only
        // after the looper has run.
        assertNull(shadowOf(e).getNextStartedActivity());
        idle();
        follow(e, FinalScreenActivity.class);
    }

    @Test
    public void backAsksBeforeLeaving() {
        EditingActivity e = openEditor(photo(40, 30), 0);
        // The first back opens the dialog; cancel closes it and the editor stays open.
        e.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_cancel).performClick();
        assertFalse(d.isShowing());
        assertFalse(e.isFinishing());
        e.onBackPressed();
        // The second back and Exit finish the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(e.isFinishing());
    }
}
