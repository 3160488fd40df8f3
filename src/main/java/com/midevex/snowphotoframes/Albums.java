/*
 * Lists the .jpg files in the folder named after the app at the root of external storage and shows
 * them as a three-column grid of square thumbnails. The images list is filled once in onCreate,
 * and both the adapter and the tap callback read it, so a grid position is also the index of the
 * file that a tap opens on the final screen.
 */
package com.midevex.snowphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The images saved by the editor in the app's folder; a tap shows one on the final screen.
 */
public class Albums extends Activity {
    ArrayList<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framelayout);
        // listFiles gives null when the folder is missing or can't be read, which leaves the grid
        // empty; the files come in whatever order the file system returns them.
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        if (files != null) {
            for (File file : files) {
                // The suffix test is case-sensitive, so a name ending in .JPG is left out.
                if (file.getName().endsWith(".jpg")) {
                    images.add(file);
                }
            }
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.card_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new ImageAdapter());
        recyclerView.addOnItemTouchListener(new RecyclerClickListener(this, recyclerView, new RecyclerClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(Albums.this, FinalScreenActivity.class);
                intent.putExtra("final_image_path", images.get(position).getAbsolutePath());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.custom_adapter_port_honeycomb, parent, false);
            // Each cell is as tall as a third of the screen width, matching the three columns, so
            // cells come out square: on a screen 1080 pixels wide, that is 360 pixels.
            view.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 3;
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The root of the inflated layout must itself be an ImageView for this cast to work.
            Glide.with(Albums.this).load(images.get(position)).placeholder(R.drawable.ic_stub).into((ImageView) holder.itemView);
        }
    }
}
