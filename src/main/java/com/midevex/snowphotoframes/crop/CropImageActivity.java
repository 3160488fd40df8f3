/*
 * Loads the image named by CropSourceHolder.sourceUri, shrinks it to fit the screen and hands it
 * to a CropView, so the source Uri must be set before this activity starts. When the done button
 * is pressed, the area inside the crop rectangle is cut from the scaled bitmap and stored in
 * FrameListFragment.previewBitmap, and then the editor opens.
 */
package com.midevex.snowphotoframes.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.midevex.snowphotoframes.EditingActivity;
import com.midevex.snowphotoframes.FrameListFragment;
import com.midevex.snowphotoframes.R;

import java.io.InputStream;

/** Shows the picked image scaled to the screen and lets the user crop it before editing. */
public class CropImageActivity extends Activity {
    Bitmap bitmap;
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropView = findViewById(R.id.crop_view);
        try (InputStream in = getContentResolver().openInputStream(CropSourceHolder.sourceUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            // With nothing to show, the screen closes at once.
            finish();
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (w > metrics.widthPixels || h > metrics.heightPixels) {
            // Taking the smaller ratio keeps both sides within the screen and keeps the aspect
            // ratio: a 4000 x 3000 photo on a 1080 x 1920 screen scales by 0.27 to 1080 x 810.
            float s = Math.min((float) metrics.widthPixels / w, (float) metrics.heightPixels / h);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * s)), Math.max(1, Math.round(h * s)), true);
        }
        cropView.setImageBitmap(bitmap);
        findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rect r = cropView.getCropRect();
                // getCropRect is already clamped to the bitmap's size, so this cut stays inside
                // it.
                FrameListFragment.previewBitmap = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
                startActivity(new Intent(CropImageActivity.this, EditingActivity.class));
                // Finishing removes the crop screen, so going back from the editor skips it.
                finish();
            }
        });
    }
}
