/*
 * Shows TypesModel entries as a RecyclerView list, one row per type with its title and a tinted
 * icon on the right, using the listview_room layout. getItemCount and onBindViewHolder read the
 * list given to the constructor or to SetData directly. All rows share a single view type. A tap
 * on a row passes its position to the listener registered with setOnItemClickListener.
 */
package com.quarotra.arrangeandroid.page.adapter.mine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel;
import com.quarotra.baselibrary.utils.ImageUtils;

import java.util.List;

public class TypesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ItemType{
        CENTER
    }

    /**
     * Checked when the tap happens, so a listener set after rows are bound still gets taps; while
     * it is null, nothing is reported.
     */
    private OnItemClickListener listener;
    public interface OnItemClickListener{
        void onitemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    private List<TypesModel> list;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Stores the caller's list without copying it, so changes the caller makes to it show up in
     * getItemCount.
     */
    public TypesListAdapter(Context context, List<TypesModel> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        list = datas;
    }

    /**
     * Only swaps which list is read; visible rows change once the caller sends a notify call to
     * the adapter.
     */
    public void SetData(List<TypesModel> datas) {
        list = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every position reports CENTER.ordinal(), which is 0, as its type, so this branch is
        // taken for every row.
        if (i == ItemType.CENTER.ordinal()) {
            View layout = mInflater.inflate(R.layout.listview_room,
                    viewGroup, false);
            return new RecyclerViewHolder(layout);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof RecyclerViewHolder) {
            String title = list.get(i).title;
            RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
            holder.txttitle.setText(title);
        }
        // Set again on each bind so a recycled holder reports the position it now shows and not
        // its earlier one; i is the position at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onitemClick(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txttitle;
        ImageView imgright;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            txttitle = itemView.findViewById(R.id.txttitle);
            imgright = itemView.findViewById(R.id.imgright);

            // Applies a translucent black tint to the layout's own icon once per holder, so
            // binding does not repeat it.
            Drawable drawTint = ImageUtils.tintDrawable(imgright.getDrawable(),  Color.parseColor("#80000000"));
            imgright.setImageDrawable(drawTint);
        }
    }
}
