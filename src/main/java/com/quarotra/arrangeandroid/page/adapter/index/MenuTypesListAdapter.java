/*
 * Shows a list of category rows and reports a tapped row's types value, title and position to a
 * registered listener. Each row's background shows whether the item's isselect flag is 1. The list
 * comes in through the constructor or SetData. Every row uses the single CENTER view type, so
 * onCreateViewHolder always inflates the same layout, and onBindViewHolder fills the title and
 * background from the model at that position. The adapter keeps no selection of its own, so
 * highlighting a different row means changing isselect in the models and rebinding.
 */
package com.quarotra.arrangeandroid.page.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.sqlDb.Types.SysTypesModel;

import java.util.List;

/**
 * My菜单页左侧分类
 *
 */

public class MenuTypesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater mInflater;
    /**
     * Null until setClickListener is called, and taps are ignored while it is null.
     */
    private OnItemClickListener listener;
    private Context context;
    private List<SysTypesModel> list;

    public enum ItemType {
        CENTER
    }

    public interface OnItemClickListener {
        void onCheckTypes(int types, String title, int position);
    }

    public void setClickListener(OnItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public MenuTypesListAdapter(Context ctx, List<SysTypesModel> list) {
        this.context = ctx;
        this.mInflater = LayoutInflater.from(ctx);
        this.list = list;
    }

    /**
     * Only swaps the list reference; rows on screen change after the caller signals the adapter,
     * for example with notifyDataSetChanged.
     */
    public void SetData(List<SysTypesModel> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns the CENTER ordinal for every position, so this branch is the one
        // taken.
        if (viewType == ItemType.CENTER.ordinal()) {
            return new RecyclerViewHolder(mInflater.inflate(R.layout.listview_menu_room, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        if (holder instanceof RecyclerViewHolder) {
            if (list.size() >=0) {
                // Guards against a position past the end when the list has shrunk before a rebind.
                if(i<list.size()){
                    // Values are held in final locals so the click listener below reports what was
                    // bound to this row.
                    final int types = list.get(i).types;
                    final String title = list.get(i).title;

                    int isselect = list.get(i).isselect;
                    RecyclerViewHolder recyclerholder = ((RecyclerViewHolder) holder);
                    recyclerholder.txtroomtitle.setText(title);
                    // A flag of 1 gets the highlighted background, and any other value, including
                    // 0, gets the plain box.
                    if(isselect==1){
                        recyclerholder.menuroomlayout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_menu_round));
                    }else{
                        recyclerholder.menuroomlayout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_round_box));
                    }

                    // A fresh listener is set on every bind, so a recycled view reports the values
                    // of the row it now shows.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCheckTypes(types,title,i);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Assumes the list is non-null.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txtroomtitle;
        LinearLayout menuroomlayout;
        public RecyclerViewHolder(View view) {
            super(view);
            txtroomtitle = (TextView)view.findViewById(R.id.txt_room_title);
            menuroomlayout = (LinearLayout)view.findViewById(R.id.menu_room_layout);
        }
    }


}
