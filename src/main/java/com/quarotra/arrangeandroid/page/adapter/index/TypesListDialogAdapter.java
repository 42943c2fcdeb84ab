/*
 * Backs a category picker in which each row shows a TypesModel title and a check mark that is
 * visible when the model's id equals the stored typesid. Tapping reports the row's id, title and
 * type value to the listener, so the caller learns the kind of category along with its identity.
 * Data and selection come through the constructor or SetData. Rows use the shared
 * listview_room_dialog layout with the single CENTER view type.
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
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel;

import java.util.List;

/**
 * 分类选择
 *
 */

public class TypesListDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private OnItemClickListener listener;
    private Context context;
    private List<TypesModel> list;
    /**
     * Id of the selected category; null or a value that matches no row leaves every mark hidden.
     */
    private String typesid = "";
    public enum ItemType {
        CENTER
    }

    public interface OnItemClickListener {
        void onSelect(String typesid, String title, int type);
    }

    public void setClickListener(OnItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public TypesListDialogAdapter(Context ctx, List<TypesModel> list, String typesid) {
        this.context = ctx;
        this.mInflater = LayoutInflater.from(ctx);
        this.list = list;
        this.typesid = typesid;
    }

    /**
     * Replaces the list and the selection together; the list redraws after the caller notifies the
     * adapter.
     */
    public void SetData(List<TypesModel> list, String typesid) {
        this.list = list;
        this.typesid = typesid;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.CENTER.ordinal()) {
            return new RecyclerViewHolder(mInflater.inflate(R.layout.listview_room_dialog, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        if (holder instanceof RecyclerViewHolder) {
            // Skips binding when the list is empty, and the next check covers a position beyond a
            // list that has shrunk.
            if (list.size() > 0) {
                if(i<list.size()){
                    final String id = list.get(i).id;
                    final String title = list.get(i).title;
                    // Held with id and title so the click reports the values bound to this row.
                    final int  types = list.get(i).type;
                    RecyclerViewHolder recyclerholder = ((RecyclerViewHolder) holder);
                    recyclerholder.txttitle.setText(title);
                    // With typesid "3", only the row whose id is "3" shows the mark. Every other
                    // row hides it, which also clears a mark left on a recycled view.
                    if(id.equals(typesid)){
                        recyclerholder.imgselect.setVisibility(View.VISIBLE);
                    }else{
                        recyclerholder.imgselect.setVisibility(View.GONE);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onSelect(id,title,types);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Assumes a non-null list.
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
