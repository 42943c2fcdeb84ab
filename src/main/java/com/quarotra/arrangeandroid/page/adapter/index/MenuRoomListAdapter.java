/*
 * Lists rooms as buttons in a menu RecyclerView. A row gets the highlighted background when its
 * RoomModel.isselect equals 1 and the plain box background otherwise. Taps go to an optional
 * listener with the room's id, title and adapter position, so the caller can update the isselect
 * flags and refresh to move the highlight.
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
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;

import java.util.List;

public class MenuRoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Set by the constructor and by SetData; getItemCount reads its size.
     */
    private List<RoomModel> list;

    public enum ItemType {
        CENTER
    }
    private OnItemClickListener listener;


    public void setClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onCheckRoom(String id,String text,int index);
    }



    public MenuRoomListAdapter(Context context, List<RoomModel> datas){
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = datas;
    }

    private int selectedButtonIndex = -1; // 当前选中的按钮的索引
    /**
     * Replaces the room list without notifying the RecyclerView, so the caller must call a notify
     * method afterwards for the rows to rebind.
     */
    public void SetData(List<RoomModel> datas){
        this.list = datas;
    }
    private int clickedButtonIndex = -1; // 当前点击的按钮的索引
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == ItemType.CENTER.ordinal()){
            return new RecyclerViewHolder(mInflater.inflate(R.layout.listview_menu_room,parent,false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds only for this holder type and a position inside the list; otherwise the row keeps
        // whatever it showed before.
        if(holder instanceof RecyclerViewHolder && list.size() >= 0 && position < list.size()){

            String id = list.get(position).id;
            String title = list.get(position).title;
            // Only the value 1 selects the highlighted style; 0 or any other value gets the plain
            // box.
            int isselect = list.get(position).isselect;

            ((RecyclerViewHolder)holder).txtroomtitle.setText(title);

            //设置按钮样式
            if(isselect == 1)
                ((RecyclerViewHolder)holder).menuroomlayout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_menu_round));
            else
                ((RecyclerViewHolder)holder).menuroomlayout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_round_box));


            // The index passed is the bind-time position, which lets the caller find the tapped
            // room in its own list.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCheckRoom(id,title,position);
                    }

                }
            });

        }

    }



    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

    /**
     * Holder for listview_menu_room: the title text and the layout whose background marks the
     * selected room.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder{
        TextView txtroomtitle;
        LinearLayout menuroomlayout;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            //获取显示文本
            txtroomtitle = itemView.findViewById(R.id.txt_room_title);
            menuroomlayout = itemView.findViewById(R.id.menu_room_layout);

        }
    }

}
