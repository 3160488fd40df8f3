/*
 * Keeps the crop rectangle in bitmap coordinates and maps it to view coordinates only for drawing
 * and for the handle test. Each draw and each touch first recomputes the fit scale and the
 * centring offsets, so the mapping follows the view's current size. A drag that starts within
 * HANDLE pixels of the bottom-right corner resizes the rectangle, and one that starts inside it
 * moves it; in both cases the rectangle stays clamped to the bitmap.
 */
package com.midevex.snowphotoframes.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Shows a bitmap fitted in the view with a movable, resizable crop rectangle. */
public class CropView extends View {
    /**
     * HANDLE is in view pixels, and MIN_SIZE is in bitmap pixels.
     */
    static final int HANDLE = 48, MIN_SIZE = 40;
    Bitmap bitmap;
    final RectF crop = new RectF();
    float scale = 1, offX, offY, lastX, lastY;
    boolean resizing, moving;
    final Paint dimPaint = new Paint(), borderPaint = new Paint();

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
    }

    public void setImageBitmap(Bitmap b) {
        bitmap = b;
        float w = b.getWidth(), h = b.getHeight();
        // The starting crop leaves a 10% margin on each side: a 1000 x 800 bitmap starts with a
        // crop from (100, 80) to (900, 720).
        crop.set(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f);
        invalidate();
    }

    /** Crop rectangle in bitmap coordinates. */
    public Rect getCropRect() {
        int bw = bitmap.getWidth(), bh = bitmap.getHeight();
        // Rounding and clamping keep at least one pixel in each direction inside the bitmap: left
        // and top are at most size - 1, and right and bottom are at least one past them.
        int l = Math.min(Math.max(0, Math.round(crop.left)), bw - 1);
        int t = Math.min(Math.max(0, Math.round(crop.top)), bh - 1);
        int r = Math.min(Math.max(l + 1, Math.round(crop.right)), bw);
        int b = Math.min(Math.max(t + 1, Math.round(crop.bottom)), bh);
        return new Rect(l, t, r, b);
    }

    void fit() {
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        // A view of zero size, as before layout, would give a scale of 0, and touch points are
        // divided by the scale, so 1 is used instead.
        if (scale <= 0) scale = 1;
        // The leftover space is split evenly to centre the image: a 1000-wide bitmap in a
        // 1080-wide view at scale 1 gets offX 40.
        offX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offY = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    RectF toView(RectF r) {
        return new RectF(offX + r.left * scale, offY + r.top * scale, offX + r.right * scale, offY + r.bottom * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        fit();
        RectF dst = toView(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight())), c = toView(crop);
        canvas.drawBitmap(bitmap, null, dst, null);
        Path dim = new Path();
        // Even-odd fill dims only the area outside the crop rectangle, leaving the crop area
        // clear.
        dim.setFillType(Path.FillType.EVEN_ODD);
        dim.addRect(dst, Path.Direction.CW);
        dim.addRect(c, Path.Direction.CW);
        canvas.drawPath(dim, dimPaint);
        canvas.drawRect(c, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (bitmap == null) return false;
        fit();
        // Touch points are converted to bitmap coordinates, the space that crop is kept in.
        float x = (e.getX() - offX) / scale, y = (e.getY() - offY) / scale;
        int bw = bitmap.getWidth(), bh = bitmap.getHeight();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF c = toView(crop);
                // The handle test compares view pixels against the corner, and resizing wins over
                // moving when both apply.
                resizing = Math.abs(e.getX() - c.right) <= HANDLE && Math.abs(e.getY() - c.bottom) <= HANDLE;
                moving = !resizing && crop.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    // The right edge follows the finger but stays at least MIN_SIZE past the left
                    // edge, or as far as the bitmap edge when less room is left, and never goes
                    // past the bitmap.
                    crop.right = Math.min(Math.max(x, crop.left + Math.min(MIN_SIZE, bw - crop.left)), bw);
                    crop.bottom = Math.min(Math.max(y, crop.top + Math.min(MIN_SIZE, bh - crop.top)), bh);
                } else if (moving) {
                    // The step is limited so the rectangle keeps its size and stays within 0..bw
                    // and 0..bh.
                    float dx = Math.min(Math.max(x - lastX, -crop.left), bw - crop.right);
                    float dy = Math.min(Math.max(y - lastY, -crop.top), bh - crop.bottom);
                    crop.offset(dx, dy);
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action end the gesture.
                resizing = moving = false;
        }
        // These are recorded for every event, including the down, so the first move is measured
        // from the touch point.
        lastX = x;
        lastY = y;
        return true;
    }
}
