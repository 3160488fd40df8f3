/*
 * Exercises the editor's text sticker flow. The tests open the text dialog and check that typed
 * text, the font and style spinners, and the colour swatches or picker all reach the dialog's
 * preview. They then press OK and find the resulting StickerView among the canvas's direct
 * children. Field e holds the editor for one test: openText creates it on first use and addText
 * reuses it. Later tests compare a sticker's bitmap size with createTextBitmap, read a drag back
 * from the sticker's matrix, and check that the activity's Typeface fields hold 20 distinct fonts.
 */
package com.midevex.snowphotoframes;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.midevex.snowphotoframes.colorpicker.ColorPickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class TextStickerTest extends AppTestBase {
    /**
     * Null until openText or a test sets it, then kept for the rest of that test so that repeated
     * dialogs act on the same canvas.
     */
    EditingActivity e;

    Dialog openText() {
        if (e == null) {
            // Only the first call opens an editor, on a 40 x 30 photo.
            e = openEditor(photo(40, 30), 0);
        }
        e.findViewById(R.id.text).performClick();
        idle();
        // The text button is expected to have opened a dialog, and the latest one is taken as the
        // text dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** Types the text into the open dialog and presses OK; returns the editor's only sticker. */
    StickerView addText(String text) {
        Dialog d = openText();
        ((EditText) d.findViewById(R.id.name)).setText(text);
        d.findViewById(R.id.ok).performClick();
        StickerView s = null;
        ViewGroup canvas = e.findViewById(R.id.hrelative1);
        for (int i = 0; i < canvas.getChildCount(); i++) {
            if (canvas.getChildAt(i) instanceof StickerView) {
                // Fails if the canvas holds a second direct StickerView child. A second addText in
                // the same test therefore passes only if OK leaves exactly one sticker; the method
                // returns null if there is none.
                assertNull(s);
                s = (StickerView) canvas.getChildAt(i);
            }
        }
        return s;
    }

    @Test
    public void textFontAndStyleReachThePreview() {
        Dialog d = openText();
        TextView preview = d.findViewById(R.id.colortext);
        ((EditText) d.findViewById(R.id.name)).setText("Snowy");
        assertEquals("Snowy", preview.getText().toString());
        ((Spinner) d.findViewById(R.id.spinner1)).setSelection(5);
        idle();
        // Spinner position 5 must give the activity's own fontFundr instance, not a derived copy.
        assertSame(e.fontFundr, preview.getTypeface());
        Spinner style = d.findViewById(R.id.spinner2);
        style.setSelection(1);
        idle();
        // Style position 1 gives italic, which is a different Typeface object from the plain font.
        assertNotSame(e.fontFundr, preview.getTypeface());
        assertEquals(Typeface.ITALIC, preview.getTypeface().getStyle());
        // a new font keeps the style, and Normal after Bold gives the plain font back
        ((Spinner) d.findViewById(R.id.spinner1)).setSelection(8);
        idle();
        assertEquals(Typeface.ITALIC, preview.getTypeface().getStyle());
        style.setSelection(2);
        idle();
        style.setSelection(0);
        idle();
        // Font position 8, then Bold, then Normal must end on the very fontMicross instance.
        assertSame(e.fontMicross, preview.getTypeface());
    }

    @Test
    public void swatchAndPickerColourThePreview() {
        Dialog d = openText();
        TextView preview = d.findViewById(R.id.colortext);
        // Swatch index 3 colours the preview #489ebf, whereas index 0 opens a ColorPickerDialog
        // instead of applying a colour.
        tap(d.findViewById(R.id.colorrecyclerview), 3);
        assertEquals(Color.parseColor("#489ebf"), preview.getCurrentTextColor());
        tap(d.findViewById(R.id.colorrecyclerview), 0);
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        picker.red.setProgress(10);
        picker.green.setProgress(200);
        picker.blue.setProgress(30);
        // With the bars set to 10, 200 and 30, OK closes the picker and colours the preview
        // Color.rgb(10, 200, 30).
        picker.okButton.performClick();
        assertFalse(picker.isShowing());
        assertEquals(Color.rgb(10, 200, 30), preview.getCurrentTextColor());
    }

    @Test
    public void okAddsOneStickerOfTheTextSize() {
        addText("Hi");
        StickerView s = addText("A longer line");
        // The expected size comes from createTextBitmap with the same text, 0 and the preview's
        // typeface.
        Bitmap b = e.createTextBitmap("A longer line", 0, e.textPreview.getTypeface());
        assertEquals(b.getWidth(), s.bitmap.getWidth());
        assertEquals(b.getHeight(), s.bitmap.getHeight());
        b = e.createTextBitmap("Frost Labs", 0, e.textPreview.getTypeface());
        // An empty text still makes a sticker, whose width matches the bitmap for a fixed default
        // string.
        assertEquals(b.getWidth(), addText("").bitmap.getWidth());
    }

    @Test
    public void dragMovesTheStickerAndDeselectingDropsItsBorder() {
        StickerView s = addText("Hi");
        assertTrue(s.showBorder);
        // Down at (5, 5) and up at (25, 35) is a move of 20 by 30, which must show as the
        // translation in the sticker's matrix.
        touch(s, ACTION_DOWN, 5, 5);
        touch(s, ACTION_MOVE, 25, 35);
        touch(s, ACTION_UP, 25, 35);
        float[] m = new float[9];
        s.matrix.getValues(m);
        assertEquals(20, m[Matrix.MTRANS_X], 0.01);
        assertEquals(30, m[Matrix.MTRANS_Y], 0.01);
        // A newly added sticker starts with its border shown, and the static clearSelection turns
        // it off.
        StickerView.clearSelection();
        assertFalse(s.showBorder);
    }

    @Test
    public void everyFontLoadsFromItsAsset() throws Exception {
        e = openEditor(photo(40, 30), 0);
        Set<Typeface> fonts = new HashSet<>();
        // Every Typeface field of the activity is read by reflection, and a set of 20 means 20
        // distinct instances, none of them null or Typeface.DEFAULT.
        for (Field f : EditingActivity.class.getDeclaredFields()) {
            if (f.getType() == Typeface.class) {
                fonts.add((Typeface) f.get(e));
            }
        }
        assertEquals(20, fonts.size());
        assertFalse(fonts.contains(null) || fonts.contains(Typeface.DEFAULT));
    }
}
