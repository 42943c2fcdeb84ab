/*
 * Lists rooms as rows reading "Data for " followed by the room title, and reports the tapped row's
 * position to a listener set through setOnItemClickListener. The list arrives through the
 * constructor and can be swapped by SetData, which ignores null. getItemCount treats a null or
 * empty list as zero rows.
 */
package com.quarotra.arrangeandroid.page.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private Context context;
    /**
     * May be null when passed to the constructor; getItemCount then reports no rows, so
     * onBindViewHolder is never reached.
     */
    private List<RoomModel> roolist;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onitemClick(int postion);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyAdapter(Context context,List<RoomModel> roolist) {
        this.context = context;
        this.roolist = roolist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 这里需要加载你的视图布局
        View view = LayoutInflater.from(context).inflate(R.layout.index_item_layout,parent,false);
        // Inflated with attachToRoot false because RecyclerView adds the row view itself.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        // 在这里绑定数据
        holder.textView.setText("Data for " + roolist.get(i).title);
        // The callback gets only the bound position, so the listener looks the room up itself.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onitemClick(i);
                }
            }
        });
    }
    public void SetData(List<RoomModel> roolist1){
        // A null argument keeps the current list instead of clearing it.
        if (roolist1!=null){
            this.roolist = roolist1;
        }
    }
    @Override
    public int getItemCount() {
        // 返回数据项的数量
        if (roolist != null && roolist.size()>0){
            return roolist.size();
        }else{
            return 0;
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.textView);
        }
    }
}
