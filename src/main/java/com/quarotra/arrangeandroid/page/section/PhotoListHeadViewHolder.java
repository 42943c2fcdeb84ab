/*
 * View holder for a section header row that either shows a title or collapses entirely; the
 * constructor caches the title text view and its enclosing layout so that binding needs no further
 * lookups.
 */
package com.quarotra.arrangeandroid.page.section;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;

public class PhotoListHeadViewHolder extends RecyclerView.ViewHolder {

    TextView itemHeader;
    LinearLayout item_header_layout;

    public PhotoListHeadViewHolder(View view){
        super(view);
        itemHeader = (TextView)view.findViewById(R.id.txt_item_header);
        item_header_layout=(LinearLayout)view.findViewById(R.id.item_header_layout);
    }

    /**
     * Sets VISIBLE as well as the text because a recycled holder may have been hidden earlier by
     * goneLayout.
     */
    public void render(String headerName) {
        itemHeader.setText(headerName);
        item_header_layout.setVisibility(View.VISIBLE);
    }

    public void goneLayout() {
        item_header_layout.setVisibility(View.GONE);
    }
}
