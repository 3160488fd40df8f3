/*
 * Feeds a list of frame images into a RecyclerView grid. Each row_card view is wrapped in a
 * FrameViewHolder. On bind, the picture is sized to a sixth of the screen height and loaded
 * through Glide, with a stub image as placeholder and on error. A lock overlay is shown when the
 * matching entry of AppLists.lockStates is true. The adapter reads the items list and lockStates
 * by the same position, so both must keep the same length and order.
 */
package com.midevex.snowphotoframes;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.midevex.snowphotoframes.util.AdHelper;
import com.midevex.snowphotoframes.util.AppLists;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter
{
    List<Object> items;
    private Context context;
    AdHelper connectionChecker;
    Boolean isOnline;
    int screenHeight, screenWidth;

    /**
     * The caller's list is kept as given, not copied, so changes to it show after a notify call.
     * The connection state is read once, here.
     */
    public FrameAdapter(Context context, List<Object> items, int screenWidth, int screenHeight) {
        this.context = context;
        this.items=items;

        this.screenHeight= screenHeight;
        this.screenWidth= screenWidth;
        connectionChecker=new AdHelper(context);
        isOnline=connectionChecker.isConnected();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return inflateCard(parent, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((FrameViewHolder) viewHolder, i);
    }

    public void bindItem(FrameViewHolder holder, final int position)
    {

        // Image and overlay get the same height so the overlay covers the picture exactly; on a
        // 1920-pixel-tall screen each is 320 pixels.
        holder.photoView.getLayoutParams().height= screenHeight/6;
        holder.selectionOverlay.getLayoutParams().height= screenHeight/6;
        Glide.with(context). load(items.get(position)). placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(holder.photoView);
        // Visibility is set both ways because holders are recycled; otherwise an overlay from a
        // locked position would stay on an unlocked one.
        holder.selectionOverlay.setVisibility(AppLists.lockStates.get(position) ? View.VISIBLE : View.GONE);
    }

    public FrameViewHolder inflateCard(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_card, parent, false);
        return new FrameViewHolder(v);
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder
    {
        CardView cardView;
        ImageView photoView;
        RelativeLayout selectionOverlay;

        public FrameViewHolder(View view) {
            super(view);
            photoView=view.findViewById(R.id.ivPic);
            cardView=view.findViewById(R.id.card_view);
            selectionOverlay=view.findViewById(R.id.whitespace_rel);
            ImageView overlayIv=view.findViewById(R.id.overlayIv);
            // setImageAlpha exists from API 16 on; older versions use setAlpha with the same 0–255
            // value, so 220 leaves the overlay slightly see-through.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                overlayIv.setImageAlpha(220);
            else
                overlayIv.setAlpha(220);
        }
    }
}
