/*
 * Backs a room picker in which each row shows a room title and a check mark that is visible only
 * when the room's id equals the stored roomid. Tapping a row passes that room's id and title to
 * the registered listener. The adapter does not move the check mark itself, so the caller passes
 * the new id through SetData and refreshes to show it. Every row uses the one CENTER view type and
 * the listview_room_dialog layout, which the season and category pickers also inflate.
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
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;

import java.util.List;

/**
 * 房间选择
 *
 */

public class RoomListDialogAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private OnItemClickListener listener;
    private Context context;
    private List<RoomModel> list;
    /**
     * Id of the currently chosen room; a null or unmatched value leaves every check mark hidden.
     */
    private String roomid = "";
    public enum ItemType {
        CENTER
    }

    public interface OnItemClickListener {
        void onSelect(String id,String title);
    }

    public void setClickListener(OnItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public RoomListDialogAdapter(Context ctx, List<RoomModel> list, String roomid) {
        this.context = ctx;
        this.mInflater = LayoutInflater.from(ctx);
        this.list = list;
        this.roomid = roomid;
    }

    /**
     * Replaces the list and the selected id together; the view updates after the caller notifies
     * the adapter.
     */
    public void SetData(List<RoomModel> list, String roomid) {
        this.list = list;
        this.roomid = roomid;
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
            // An empty list binds nothing, and the index check below covers a list that shrank
            // before rebinding.
            if (list.size() > 0) {
                if(i<list.size()){
                    final String id = list.get(i).id;
                    final String title = list.get(i).title;
                    RecyclerViewHolder recyclerholder = ((RecyclerViewHolder) holder);
                    recyclerholder.txttitle.setText(title);
                    // The comparison starts from the row's id, so a null roomid simply gives
                    // false. With roomid "5", only the row whose id is "5" shows the mark.
                    if(id.equals(roomid)){
                        recyclerholder.imgselect.setVisibility(View.VISIBLE);
                    }else{
                        recyclerholder.imgselect.setVisibility(View.GONE);
                    }

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onSelect(id,title);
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
