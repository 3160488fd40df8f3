/*
 * Shows a vertical list of the entries in AppLists.newApps followed by those in
 * AppLists.updateApps, with each row's name and icon. loadApps rebuilds the apps list when the
 * view is created and again whenever the tab becomes visible. Both the adapter and the tap
 * callback index into that list, so a tapped row opens that entry's URL with an ACTION_VIEW
 * intent.
 */
package com.midevex.snowphotoframes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.midevex.snowphotoframes.util.AppInfo;
import com.midevex.snowphotoframes.util.AppLists;

import java.util.ArrayList;

/**
 * The "More Apps [AD]" tab: the new and updated apps of the feeds; a tap opens the app's page.
 */
public class SecondTabFragment extends Fragment {
    ArrayList<AppInfo> apps = new ArrayList<>();
    AppAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of the inflated layout must be the RecyclerView itself for this cast to work.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.framelayout, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AppAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerClickListener(getActivity(), recyclerView, new RecyclerClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getUrl())));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        loadApps();
        return recyclerView;
    }

    /** The feeds load in the background, so the list is read again each time the tab is shown. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before onCreateView, while adapter is still null and
        // loadApps would hit a null adapter, so the reload waits until the view exists.
        if (isVisibleToUser && adapter != null) {
            loadApps();
        }
    }

    void loadApps() {
        // Clearing first keeps repeated calls from duplicating entries. Since apps is a separate
        // list, later changes to AppLists appear only after the next call.
        apps.clear();
        apps.addAll(AppLists.newApps);
        apps.addAll(AppLists.updateApps);
        // A full refresh is used because the whole list may have changed.
        adapter.notifyDataSetChanged();
    }

    class AppAdapter extends RecyclerView.Adapter<AppHolder> {
        @Override
        public int getItemCount() {
            return apps.size();
        }

        @Override
        public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item, parent, false));
        }

        @Override
        public void onBindViewHolder(AppHolder holder, int position) {
            holder.name.setText(apps.get(position).getName());
            // The stub shows while the icon loads and also if loading fails.
            Glide.with(getActivity()).load(apps.get(position).getImage()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(holder.icon);
        }
    }

    class AppHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        AppHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.app_icon);
            name = view.findViewById(R.id.app_name);
        }
    }
}
