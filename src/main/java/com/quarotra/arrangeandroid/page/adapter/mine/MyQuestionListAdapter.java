/*
 * Lists MyQuestionModel entries as question-and-answer rows in a RecyclerView. Each row shows the
 * question text after a question label and the date. It shows the answer, after an answer label,
 * only when the entry is flagged as answered. Rows are read straight from the list given to the
 * constructor or to SetData, and no click handling is set up.
 */
package com.quarotra.arrangeandroid.page.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.sqlDb.BaseModel.MyQuestionModel;

import java.util.ArrayList;

public class MyQuestionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ItemType{
        CENTER
    }

    private ArrayList<MyQuestionModel> list;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Holds the caller's ArrayList by reference, so its size at each call of getItemCount decides
     * the row count.
     */
    public MyQuestionListAdapter(Context context, ArrayList<MyQuestionModel> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        list = datas;
    }

    /**
     * Replaces the list reference only; rows change once the caller sends a notify call to the
     * adapter.
     */
    public void SetData(ArrayList<MyQuestionModel> datas) {
        list = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == ItemType.CENTER.ordinal()) {
            View layout = mInflater.inflate(R.layout.listview_myquestion,
                    viewGroup, false);
            return new RecyclerViewHolder(layout);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof RecyclerViewHolder) {
            // All four fields come from the same entry at position i, which must be within the
            // list's bounds.
            String msginfo = list.get(i).msginfo;
            String ansinfo = list.get(i).ansinfo;
            int isans = list.get(i).isans;
            String date = list.get(i).date;

            RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
            holder.txtques.setText("问:" + msginfo);

            // Both branches set visibility because holders are recycled: an answered row bound
            // after an unanswered one must turn txtans back on. Example: isans 1 with ansinfo "ok"
            // shows "答:ok", while isans 0 or any other value hides the answer and frees its space.
            if (isans == 1){
                holder.txtans.setText("答:" + ansinfo);
                holder.txtans.setVisibility(View.VISIBLE);
            }
            else{
                holder.txtans.setVisibility(View.GONE);
            }

            holder.txtdate.setText(date);

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for every row, which matches the check in onCreateViewHolder.
        return ItemType.CENTER.ordinal();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView txtques;
        TextView txtans;
        TextView txtdate;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            txtques = itemView.findViewById(R.id.txtques);
            txtans = itemView.findViewById(R.id.txtans);
            txtdate = itemView.findViewById(R.id.txtdate);
        }
    }
}
