/*
 * View holder for one photo cell: loadData sizes the image to a quarter of the screen width, adds
 * margins from a dimension resource, then has Glide fetch the URL into it.
 */
package com.quarotra.arrangeandroid.page.section;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarotra.arrangeandroid.R;

public class PhotoListItemViewHolder extends RecyclerView.ViewHolder{

    ImageView imgItemList;
    Context _context;

    public PhotoListItemViewHolder(View view, Context context){
        super(view);
        _context=context;
        imgItemList=(ImageView)view.findViewById(R.id.img_item_list);
    }

    public void loadData(String url) {
        // Integer division; on a 1080-pixel-wide screen each image gets 270 pixels, which gives
        // four per row before margins.
        int albumItemWidth = _context.getResources().getDisplayMetrics().widthPixels/ 4;
        int albumItemPx = (int) _context.getResources().getDimension(R.dimen.image_margin);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(albumItemWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.leftMargin = albumItemPx;
        ll.bottomMargin = albumItemPx;
        imgItemList.setLayoutParams(ll);
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, and
        // dontAnimate shows the image without Glide's fade-in when it arrives.
        Glide.with(_context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imgItemList);
    }

}
