/*
 * Binds a caller-owned list of RecommendItem to rows inflated from recommend_item, fills each
 * row's name and info text views, and forwards row taps to onItemClickListener.
 */
package com.torritix.recommendlist.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nf.admob.R;
import com.torritix.recommendlist.manager.RecommendItem;

import java.util.List;

/**
 * The rows of the "More Games" list: each shows an item's name and info; a tap goes to
 * onItemClickListener with the row's position and view type.
 */
public class RecommendListAdapter extends RecyclerView.Adapter<RecommendListAdapter.ItemHolder> {
    public interface OnItemClickListener {
        void onItemClick(View v, int position, int type);
    }

    public OnItemClickListener onItemClickListener;
    private final Activity activity;
    /**
     * The list is kept as passed, not copied, so changes to it show only after the adapter is
     * notified.
     */
    private final List<RecommendItem> items;

    public RecommendListAdapter(Activity activity, List<RecommendItem> items) {
        this.activity = activity;
        this.items = items;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;

        ItemHolder(View view) {
            super(view);
            name = view.findViewById(R.id.recommend_name);
            info = view.findViewById(R.id.recommend_info);
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so that the layout's params apply.
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.recommend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        RecommendItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.info.setText(item.getInfo());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not bind time, so it follows items that moved
            // after binding; onItemClickListener must be set before any row is tapped.
            int pos = holder.getAdapterPosition();
            onItemClickListener.onItemClick(v, pos, getItemViewType(pos));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
