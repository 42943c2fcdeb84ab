/*
 * Single-choice label picker used to filter the goods list. Each row shows a label title, and the
 * check icon appears only on the row whose id equals the stored labelid. Taps report the id and
 * title to an optional listener; to move the check, the caller passes a new labelid through
 * SetData and refreshes the list.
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
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;

import java.util.List;

/**
 * 物品列表筛选时，标签选择的适配器
 */
public class LabelListScreenDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private Context context;
    private LayoutInflater mInflater;
    private List<LabelModel> list;
    /**
     * Id of the checked label, compared with each row's id on every bind. A null value checks no
     * row, because equals(null) returns false.
     */
    private String labelid = "";  //当前选中的标签id

    public enum ItemType {
        CENTER
    }
    private OnItemClickListener listener;


    public void setClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onSelect(String id,String text);
    }


    /**
     * Keeps the caller's list reference and the initially checked id.
     */
    public LabelListScreenDialogAdapter(Context context, List<LabelModel> datas,String labelid){
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = datas;
        this.labelid = labelid;
    }

    /**
     * Replaces the rows and the checked id together; the RecyclerView is not notified here.
     */
    public void SetData(List<LabelModel> datas,String labelid){
        this.list = datas;
        this.labelid = labelid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == ItemType.CENTER.ordinal()){
            View item_view = mInflater.inflate(R.layout.listview_room_dialog,parent,false);
            return new RecyclerViewHolder(item_view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips binding for another holder type, an empty list or a position past the end.
        if(!(holder instanceof RecyclerViewHolder) || list.size() <= 0 || position >= list.size())
            return;

        String id = list.get(position).id;
        String title = list.get(position).title;
        ((RecyclerViewHolder) holder).txttitle.setText(title);

        //当前选中的标签显示勾选图标
        if(id.equals(labelid))
            ((RecyclerViewHolder) holder).imgselect.setVisibility(View.VISIBLE);
        else
            ((RecyclerViewHolder) holder).imgselect.setVisibility(View.GONE);

        // Reports the tapped row's id and title as bound. The check mark does not move until
        // labelid is updated through SetData.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelect(id,title);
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


    /**
     * Holder for listview_room_dialog, the same layout as the multi-select label dialog: a title
     * and a check image.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder{

        TextView txttitle;
        ImageView imgselect;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            txttitle = itemView.findViewById(R.id.txttitle);
            imgselect = itemView.findViewById(R.id.imgcheck);
        }
    }

}
