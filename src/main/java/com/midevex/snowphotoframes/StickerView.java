/*
 * Draws one bitmap through its own matrix in a view that fills its parent, so several stickers can
 * be stacked in one parent. The static activeSticker field, shared by all instances, marks the one
 * selected sticker, which draws a white border; selecting another sticker clears the old one. One
 * finger shifts the matrix by the change since the last event. A pinch rebuilds the matrix from
 * the one saved when the second finger went down, scaled by the ratio of finger spacings around
 * their starting midpoint.
 */
package com.midevex.snowphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A bitmap that one finger drags and two fingers pinch-scale. Touches outside the bitmap pass
 * through to the views below.
 */
public class StickerView extends View {
    /**
     * Shared by every StickerView; only clearSelection sets it back to null.
     */
    public static StickerView activeSticker;

    Bitmap bitmap;
    Matrix matrix = new Matrix();
    boolean showBorder;
    private Matrix startMatrix = new Matrix();
    private Paint borderPaint = new Paint();
    private float lastX, lastY, startDist, midX, midY;

    public StickerView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        // Filling the parent lets the bitmap be dragged anywhere in it, and the bounds test in
        // onTouchEvent keeps the empty area from catching touches.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
        // A new sticker starts selected and takes the border from whichever sticker was selected
        // before.
        select();
    }

    /** Removes the border of the selected sticker and deselects it. */
    public static void clearSelection() {
        if (activeSticker != null) {
            activeSticker.showBorder = false;
            activeSticker.invalidate();
        }
        activeSticker = null;
    }

    void select() {
        // Reselecting the sticker that is already active skips clearing it first.
        if (activeSticker != this) {
            clearSelection();
        }
        activeSticker = this;
        showBorder = true;
        invalidate();
    }

    /** The bitmap's rectangle in view coordinates. */
    RectF bounds() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // mapRect gives the axis-aligned box after the matrix is applied; this matrix only ever
        // gets scaling and translation.
        matrix.mapRect(rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (showBorder) {
            canvas.drawRect(bounds(), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!bounds().contains(event.getX(), event.getY())) {
                    // Refusing the down event outside the bitmap leaves the whole gesture to the
                    // views underneath, because a view that refuses ACTION_DOWN gets no further
                    // events of that gesture.
                    return false;
                }
                select();
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDist = ImageTouchListener.spacing(event);
                startMatrix.set(matrix);
                midX = (event.getX(0) + event.getX(1)) / 2;
                midY = (event.getY(0) + event.getY(1)) / 2;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Guards against dividing by a spacing of zero, which is also the field's
                    // value before any second finger has come down.
                    if (startDist > 0) {
                        float scale = ImageTouchListener.spacing(event) / startDist;
                        matrix.set(startMatrix);
                        matrix.postScale(scale, scale, midX, midY);
                    }
                } else {
                    // Translation is incremental, so lastX and lastY must be updated after each
                    // move.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dragging goes on with a finger that stays down.
                int other = event.getActionIndex() == 0 ? 1 : 0;
                // Resetting to the remaining finger stops the next move from jumping by the
                // distance between the two fingers.
                lastX = event.getX(other);
                lastY = event.getY(other);
                break;
        }
        return true;
    }
}
