/*
 * Checks the frame grid on the main screen and the way from a frame tap to the editor: lock
 * overlays, the source dialog, gallery and camera pictures passing through the crop screen, and a
 * gallery result without data. pick taps a grid cell and a button of the dialog, then returns the
 * startActivityForResult request, which a test answers with receiveResult. follow builds each next
 * activity from the intent just started. jpeg encodes generated photos, so they can be served as a
 * content stream or written as the camera's output, and EditorTest uses it too.
 */
package com.midevex.snowphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.midevex.snowphotoframes.crop.CropImageActivity;
import com.midevex.snowphotoframes.crop.CropView;
import com.midevex.snowphotoframes.util.AppLists;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

public class FramesTest extends AppTestBase {

    static RecyclerView grid(MainActivity main) {
        // The RecyclerView of the frames on the main screen.
        return main.findViewById(R.id.card_recycler);
    }

    /** Taps the frame and picks the source in the dialog that opens; returns the request made. */
    static ShadowActivity.IntentForResult pick(MainActivity main, int frame, int source) {
        tap(grid(main), frame);
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    static byte[] jpeg(Bitmap photo) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Encodes at quality 95, so the decoded photo keeps the size it was made with.
        photo.compress(Bitmap.CompressFormat.JPEG, 95, bytes);
        return bytes.toByteArray();
    }

    @Test
    public void gridShowsTheLockOverlayExactlyOnTheLockedFrames() {
        MainActivity main = launchApp();
        // the grid's view is built a second time on the same fragment, as back from the back stack
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment frames = fragments.getFragments().get(0);
        // commitNow runs each transaction at once, so the fragment's view is destroyed and then
        // made again before getView below.
        fragments.beginTransaction().detach(frames).commitNow();
        fragments.beginTransaction().attach(frames).commitNow();
        RecyclerView grid = (RecyclerView) frames.getView();
        // The grid holds 26 frames, positions 0 to 25, and every locked index, 3 up to 23, lies
        // within it.
        assertEquals(26, grid.getAdapter().getItemCount());
        for (int position = 0; position < 26; position++) {
            // asList on the Integer[] gives a List<Integer>, so contains boxes position and
            // matches by value; the overlay must show at 3, 7, 11, 15, 19 and 23 and nowhere else.
            assertEquals(Arrays.asList(AppLists.lockedFrameIndices).contains(position), lockShown(grid, position));
        }
    }

    @Test
    public void tapOnAnOpenFrameShowsTheSourceDialogThatCancelCloses() {
        tap(grid(launchApp()), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The cancel button closes the dialog without asking for a picture.
        dialog.findViewById(R.id.cancelimagegall).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void galleryPhotoIsCroppedAndOpensTheEditorOnTheTappedFrame() {
        MainActivity main = launchApp();
        // Frame 24 is not locked, so the tap opens the source dialog and Gallery sends an
        // ACTION_PICK.
        ShadowActivity.IntentForResult request = pick(main, 24, R.id.OpenGallery);
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked URI serves a 300 x 200 JPEG through the shadow content resolver.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(photo(300, 200))));
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        CropImageActivity crop = follow(main, CropImageActivity.class);
        // The rectangle is read before Done, so it is the one the crop screen starts with.
        Rect rect = ((CropView) crop.findViewById(R.id.crop_view)).getCropRect();
        crop.findViewById(R.id.crop_done).performClick();
        EditingActivity editor = follow(crop, EditingActivity.class);
        // The tapped frame index passes through the crop screen to the editor.
        assertEquals(24, editor.frameIndex);
        // The starting rectangle is asserted at 240 px wide on the 300 px photo, and the editor's
        // bitmap must have the rectangle's size.
        assertEquals(240, rect.width());
        assertEquals(rect.width(), editor.sourceBitmap.getWidth());
        assertEquals(rect.height(), editor.sourceBitmap.getHeight());
    }

    @Test
    public void cameraPhotoFromFrameJpgIsCroppedAfterTheUserResizesTheRectangle() throws Exception {
        MainActivity main = launchApp();
        addCamera(main);
        ShadowActivity.IntentForResult request = pick(main, 0, R.id.OpenCamera);
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI comes from the FileProvider authority and maps frame.jpg under the
        // external root.
        assertEquals("content://com.midevex.snowphotoframes.provider/external/frame.jpg", output.toString());
        // imageFile is the file behind that URI; the bytes written to it stand for the camera's
        // picture.
        try (FileOutputStream out = new FileOutputStream(FrameListFragment.imageFile)) {
            out.write(jpeg(photo(300, 200)));
        }
        // the process was started again while the camera app was open
        FrameListFragment.imageFile = null;
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        // A camera result sets SplashScreen.isCameraImage.
        assertTrue(SplashScreen.isCameraImage);
        CropImageActivity crop = follow(main, CropImageActivity.class);
        CropView cropView = crop.findViewById(R.id.crop_view);
        Rect before = cropView.getCropRect();
        // drag the rectangle's bottom-right corner 20 px up and left; the 300 x 200 photo is fitted and centred
        float scale = Math.min(cropView.getWidth() / 300f, cropView.getHeight() / 200f);
        // The corner is found by mapping the rectangle's right and bottom from photo pixels to
        // view pixels with that scale and offset.
        float[] corner = {(cropView.getWidth() - 300 * scale) / 2 + before.right * scale, (cropView.getHeight() - 200 * scale) / 2 + before.bottom * scale};
        touch(cropView, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        touch(cropView, MotionEvent.ACTION_MOVE, corner[0] - 20, corner[1] - 20);
        touch(cropView, MotionEvent.ACTION_UP, corner[0] - 20, corner[1] - 20);
        Rect after = cropView.getCropRect();
        // Dragging the bottom-right corner leaves the left edge and makes the rectangle narrower
        // and lower.
        assertEquals(before.left, after.left);
        assertTrue(after.width() < before.width() && after.height() < before.height());
        crop.findViewById(R.id.crop_done).performClick();
        EditingActivity editor = follow(crop, EditingActivity.class);
        assertEquals(after.width(), editor.sourceBitmap.getWidth());
        // The editor's photo is cut to the rectangle left after the drag.
        assertEquals(after.height(), editor.sourceBitmap.getHeight());
    }

    @Test
    public void galleryResultWithoutDataOpensNothing() {
        MainActivity main = launchApp();
        ShadowActivity.IntentForResult request = pick(main, 0, R.id.OpenGallery);
        // RESULT_OK with null data stands for a gallery that returned no picture.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        // The plain queue still holds the pick request; behind it nothing was started, so no crop
        // screen was opened.
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
