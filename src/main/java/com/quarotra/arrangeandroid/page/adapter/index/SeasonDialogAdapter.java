/*
 * Backs a season picker whose entries come from a HashMap keyed by row position as a decimal
 * string, so row 0 reads key "0", row 1 reads key "1" and so on. The stored types string names the
 * chosen key, and that key's row shows the check mark. A tap passes the row's key string and title
 * to the listener. SetData replaces the map and the selection, and the list redraws after the
 * caller notifies the adapter.
 */
package com.quarotra.arrangeandroid.page.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;

import java.util.HashMap;

/**
 * 季节选择
 *
 */

public class SeasonDialogAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private OnItemClickListener listener;
    private Context context;
    /**
     * Keys are expected to run from "0" to size minus one; a key outside that range is never
     * shown, and a gap leaves its row with a null title.
     */
    private HashMap<String,String> list;
    private String types = "";
    public enum ItemType {
        CENTER
    }

    public interface OnItemClickListener {
        void onSelect(String types,String title);
    }

    public void setClickListener(OnItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public SeasonDialogAdapter(Context ctx, HashMap<String,String> list, String types) {
        this.context = ctx;
        this.mInflater = LayoutInflater.from(ctx);
        this.list = list;
        this.types = types;
    }

    public void SetData(HashMap<String,String> list, String types) {
        this.list = list;
        this.types = types;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.CENTER.ordinal()) {
            return new RecyclerViewHolder(mInflater.inflate(R.layout.listview_room_dialog, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder) {
            if (list.size() > 0) {
                if(position<list.size()){
                    // Position 2 looks up key "2", so the map's iteration order plays no part.
                    final String title = list.get(String.valueOf(position));
                    RecyclerViewHolder recyclerholder = ((RecyclerViewHolder) holder);
                    recyclerholder.txttitle.setText(title);
                    // With types "1", only the row at position 1 shows the check mark; types must
                    // be non-null because equals is called on it.
                    if(types.equals(String.valueOf(position))){
                        recyclerholder.imgselect.setVisibility(View.VISIBLE);
                    }else{
                        recyclerholder.imgselect.setVisibility(View.GONE);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // The value reported is the position as a string, the same form
                                // types uses, so the caller can pass it back through SetData.
                                listener.onSelect(String.valueOf(position),title);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the number of map entries.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txttitle;
        ImageView imgselect;
        public RecyclerViewHolder(View view) {
            super(view);
            txttitle = (TextView)view.findViewById(R.id.txttitle);
            imgselect = (ImageView)view.findViewById(R.id.imgcheck);
        }
    }


}
