/*
 * Moves and zooms an ImageView's image by editing one matrix on every touch event and applying it
 * at the end of onTouch. A gesture starts by saving the current matrix and an anchor point, which
 * is the first finger or the midpoint of two. Each move rebuilds the matrix from that snapshot
 * instead of adding to the previous frame, so rounding doesn't build up. The mode field ties
 * together the down, move and up events of one gesture.
 */
package com.midevex.snowphotoframes;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drags an ImageView's image with one finger and pinch-zooms it with two, through its image
 * matrix. The first touch switches the view to ScaleType.MATRIX, starting from the matrix shown.
 */
public class ImageTouchListener implements View.OnTouchListener {
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;

    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
    int mode = NONE;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
            // Starting from the matrix the view was already showing keeps the image from jumping
            // when the scale type changes.
            matrix.set(view.getImageMatrix());
            view.setScaleType(ImageView.ScaleType.MATRIX);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Two fingers closer than 10 pixels are ignored, which keeps the later newDist /
                // oldDist ratio away from a near-zero divisor; the mode then stays as it was.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, and moves do nothing until another finger
                // goes down.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // The scale is relative to the start of the pinch: fingers 100 px apart
                        // spreading to 150 px give 1.5, applied around the original midpoint.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }
        view.setImageMatrix(matrix);
        // Returning true keeps this listener receiving the rest of the gesture.
        return true;
    }

    /** Distance between the first two fingers. */
    static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
