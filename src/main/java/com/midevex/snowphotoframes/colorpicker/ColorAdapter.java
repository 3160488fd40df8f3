/*
 * Shows one square ImageView for each entry of colourCodes, sized from the screen height. Slot 0
 * is kept for the picker icon, and its code is never parsed. Every other code goes through
 * Color.parseColor, so it must be in a form that method accepts, such as #RRGGBB.
 */
package com.midevex.snowphotoframes.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midevex.snowphotoframes.R;

/**
 * One square swatch per colour code. Position 0 has the empty code and shows the picker icon.
 * Taps are handled by the caller.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.SwatchHolder> {
    Context context;
    String[] colourCodes;
    int screenHeight, screenWidth;

    public ColorAdapter(Context context, String[] colourCodes, int screenHeight, int screenWidth) {
        this.context = context;
        this.colourCodes = colourCodes;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
    }

    @Override
    public int getItemCount() {
        return colourCodes.length;
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SwatchHolder(LayoutInflater.from(context).inflate(R.layout.color_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SwatchHolder holder, int position) {
        // Both sides use screenHeight, so on a 1920-pixel-tall screen each swatch is 137 x 137
        // (1920 / 14 with integer division).
        holder.swatch.getLayoutParams().width = screenHeight / 14;
        holder.swatch.getLayoutParams().height = screenHeight / 14;
        if (position == 0) {
            // The background is cleared because views are recycled, and this one may have shown a
            // colour before.
            holder.swatch.setBackgroundColor(Color.TRANSPARENT);
            holder.swatch.setImageResource(R.drawable.color_picker);
        } else {
            // For the same reason, the picker icon must be removed when a recycled view moves to a
            // colour slot.
            holder.swatch.setImageDrawable(null);
            holder.swatch.setBackgroundColor(Color.parseColor(colourCodes[position]));
        }
    }

    public static class SwatchHolder extends RecyclerView.ViewHolder {
        ImageView swatch;

        public SwatchHolder(View view) {
            super(view);
            // The root of the layout must be the ImageView itself.
            swatch = (ImageView) view;
        }
    }
}
