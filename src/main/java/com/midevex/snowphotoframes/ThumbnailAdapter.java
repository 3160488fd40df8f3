/*
 * Binds one thumbnail for each drawable id in resIds, sizes each cell from the screen dimensions
 * passed in, and loads the image with Glide. For frame strips, the lock overlay's visibility comes
 * from AppLists.lockStates at the same position, so that list needs at least as many entries as
 * resIds. isEffect is tested first, so effect strips never read lockStates and never show the
 * overlay.
 */
package com.midevex.snowphotoframes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.midevex.snowphotoframes.util.AppLists;

import java.util.ArrayList;

/**
 * Strip of frame (or effect) thumbnails. Frames show the lock overlay while AppLists.lockStates
 * holds them locked, as the grid does.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {
    Context context;
    int[] resIds;
    ArrayList<FrameData> items;
    int screenWidth, screenHeight;
    boolean isEffect;

    public ThumbnailAdapter(Context context, int[] resIds, ArrayList<FrameData> items, int screenWidth, int screenHeight, boolean isEffect) {
        this.context = context;
        this.resIds = resIds;
        this.items = items;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.isEffect = isEffect;
    }

    @Override
    public int getItemCount() {
        // The count comes from resIds alone.
        return resIds.length;
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailHolder(LayoutInflater.from(context).inflate(R.layout.row_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        // Each cell is a quarter of the screen width, so about four thumbnails show at once; on a
        // 1080 x 1920 screen, a cell is 270 wide with an image 240 tall.
        holder.itemView.getLayoutParams().width = screenWidth / 4;
        holder.photoView.getLayoutParams().height = screenHeight / 8;
        // The overlay gets the same height as the image so it covers the whole thumbnail.
        holder.lockOverlay.getLayoutParams().height = screenHeight / 8;
        Glide.with(context).load(resIds[position]).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(holder.photoView);
        holder.lockOverlay.setVisibility(!isEffect && AppLists.lockStates.get(position) ? View.VISIBLE : View.GONE);
    }

    class ThumbnailHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        View lockOverlay;

        ThumbnailHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.ivPic);
            lockOverlay = view.findViewById(R.id.whitespace_rel);
        }
    }
}
