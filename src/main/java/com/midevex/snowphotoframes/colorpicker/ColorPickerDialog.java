/*
 * Builds a vertical layout without a title in code: a preview strip, three SeekBars for red, green
 * and blue, and an OK button. After construction, every bar change recolours the preview and
 * reports the colour through onColorChanged. OK reports the final colour through onColorSelected
 * with fromUser true and then closes the dialog.
 */
package com.midevex.snowphotoframes.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks an opaque colour with red, green and blue bars (0..255), starting at the given colour.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {
    public SeekBar red, green, blue;
    public Button okButton;
    View preview;
    ColorPickerCallback callback;

    public interface ColorPickerCallback {
        void onColorChanged(int color);

        void onColorSelected(int color, Boolean fromUser);
    }

    public ColorPickerDialog(Context context, int initialColour, ColorPickerCallback callback) {
        super(context);
        this.callback = callback;
        // requestWindowFeature must be called before setContentView, so it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        preview = new View(context);
        // Setting the alpha byte makes the preview opaque even when initialColour has no alpha;
        // the bars below take only the colour channels.
        preview.setBackgroundColor(initialColour | 0xFF000000);
        layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        red = addBar(layout, Color.red(initialColour));
        green = addBar(layout, Color.green(initialColour));
        blue = addBar(layout, Color.blue(initialColour));
        okButton = new Button(context);
        okButton.setText("OK");
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ColorPickerDialog.this.callback.onColorSelected(getColor(), true);
                dismiss();
            }
        });
        layout.addView(okButton);
        setContentView(layout);
    }

    private SeekBar addBar(LinearLayout layout, int value) {
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(255);
        // setProgress runs before the listener is attached, so building the bars fires no
        // callbacks; otherwise getColor would read bars that don't exist yet.
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(this);
        layout.addView(bar);
        return bar;
    }

    /** The opaque colour the three bars show. */
    public int getColor() {
        // Color.rgb always gives alpha 255, so the result is opaque.
        return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        preview.setBackgroundColor(getColor());
        // This fires for changes made in code as well, because fromUser is not checked.
        callback.onColorChanged(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
