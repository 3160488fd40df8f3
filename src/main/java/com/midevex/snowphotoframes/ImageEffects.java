package com.midevex.snowphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Colour effects for the editing screen. Each returns a new ARGB_8888 bitmap with the source's
 * alpha. Channel values c are 0..255, results are clamped to 0..255 and truncated to int, and
 * grey means (30r + 59g + 11b) / 100 with integer division.
 */
public class ImageEffects {

    interface PixelOp {
        int apply(int r, int g, int b);
    }

    public ImageEffects(Context context) {
    }

    /** Brightness: c' = c + level. */
    public Bitmap applyLevel(Bitmap src, int level) {
        return map(src, (r, g, b) -> rgb(r + level, g + level, b + level));
    }

    /** Shade toward the colour: c' = (c + colourC) / 2. */
    public Bitmap applyColorShade(Bitmap src, int color) {
        return map(src, (r, g, b) -> rgb((r + Color.red(color)) / 2, (g + Color.green(color)) / 2, (b + Color.blue(color)) / 2));
    }

    /** Contrast: c' = 128 + (c - 128) * (100 + strength) / 100. */
    public Bitmap applyStrength(Bitmap src, int strength) {
        return map(src, (r, g, b) -> rgb(128 + (r - 128) * (100 + strength) / 100,
                128 + (g - 128) * (100 + strength) / 100, 128 + (b - 128) * (100 + strength) / 100));
    }

    /** Saturation: c' = grey + (c - grey) * (100 + factor) / 100. */
    public Bitmap applyFactor(Bitmap src, double factor) {
        double f = (100 + factor) / 100;
        return map(src, (r, g, b) -> {
            int y = grey(r, g, b);
            return rgb(y + (r - y) * f, y + (g - y) * f, y + (b - y) * f);
        });
    }

    /** Greyscale: c' = grey. */
    public Bitmap applyBasicFilter(Bitmap src) {
        return map(src, (r, g, b) -> rgb(grey(r, g, b), grey(r, g, b), grey(r, g, b)));
    }

    /** Invert: c' = 255 - c. */
    public Bitmap applyPlainFilter(Bitmap src) {
        return map(src, (r, g, b) -> rgb(255 - r, 255 - g, 255 - b));
    }

    /** Sepia-style toning: c' = grey + depth * channelFactor. */
    public Bitmap applyToning(Bitmap src, int depth, double red, double green, double blue) {
        return map(src, (r, g, b) -> {
            int y = grey(r, g, b);
            return rgb(y + depth * red, y + depth * green, y + depth * blue);
        });
    }

    /** Tinted grey mixed in by depth percent: c' = c + (grey * channelFactor - c) * depth / 100. */
    public static Bitmap applyColorToning(Bitmap src, int depth, double red, double green, double blue) {
        return map(src, (r, g, b) -> {
            int y = grey(r, g, b);
            return rgb(r + (y * red - r) * depth / 100, g + (y * green - g) * depth / 100, b + (y * blue - b) * depth / 100);
        });
    }

    /** Channel boost (1 red, 2 green, 3 blue): c' = c * (100 + level) / 100 on that channel only. */
    public Bitmap applyModeLevel(Bitmap src, int channel, int level) {
        return map(src, (r, g, b) -> rgb(channel == 1 ? r * (100 + level) / 100 : r,
                channel == 2 ? g * (100 + level) / 100 : g, channel == 3 ? b * (100 + level) / 100 : b));
    }

    /** Posterize to 4 levels: c' = (c / 64) * 85. */
    public Bitmap applyQuickFilter(Bitmap src) {
        return map(src, (r, g, b) -> rgb(r / 64 * 85, g / 64 * 85, b / 64 * 85));
    }

    static int grey(int r, int g, int b) {
        return (30 * r + 59 * g + 11 * b) / 100;
    }

    static int rgb(double r, double g, double b) {
        return clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, v));
    }

    /** Applies op to every pixel of a copy, keeping alpha. */
    static Bitmap map(Bitmap src, PixelOp op) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] p = new int[w * h];
        src.getPixels(p, 0, w, 0, 0, w, h);
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            p[i] = (c & 0xFF000000) | op.apply(Color.red(c), Color.green(c), Color.blue(c));
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(p, 0, w, 0, 0, w, h);
        return out;
    }
}
