/*
 * RecyclerView adapter that shows one full-size ImageView per URL, loaded with Glide; a null array
 * counts as zero items.
 */
package com.quarotra.arrangeandroid.page.adapter.index;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private String[] urls;

    public ImageAdapter(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView img = new ImageView(context);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract; the
        // ImageView is the item view itself.
        return new RecyclerView.ViewHolder(img) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Glide cancels any earlier load into the same recycled view, so a fast scroll never shows
        // an old image in a reused row.
        Glide.with(context).load(urls[position]).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return urls == null ? 0 : urls.length;
    }
}
