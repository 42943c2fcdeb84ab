/*
 * Shows one row per RoomTotalModel with its title and a line giving the goods count and the amount
 * rounded to two decimals, and forwards row taps by position to an OnItemClickListener. Holders
 * keep their own view references, found once at creation, and each holder tints its right-hand
 * icon then. The list reference is held as given; SetData swaps it without notifying the adapter.
 */
package com.quarotra.arrangeandroid.page.adapter.statistics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomTotalModel;
import com.quarotra.baselibrary.utils.ImageUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class OptionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<RoomTotalModel> list;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OptionListAdapter(Context context, List<RoomTotalModel> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void SetData(List<RoomTotalModel> newsList) {
        list = newsList;
    }

    public enum ItemType {
        CENTER
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.CENTER.ordinal()) {
            // Any view type other than CENTER yields null; getItemViewType only ever returns
            // CENTER.
            return new RecyclerViewHolder(mInflater.inflate(R.layout.listview_option, parent, false));
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof RecyclerViewHolder) {
            String title = list.get(position).title;
            BigDecimal amount = list.get(position).amount;
            // Rounds half up to two places for display, e.g. 3.455 becomes 3.46 and 2 becomes
            // 2.00; setScale returns a new BigDecimal, hence the reassignment.
            amount = amount.setScale(2, RoundingMode.HALF_UP);
            // Text reads as count then price, e.g. goodsNum 5 and amount 3.46 give 数量5 价格3.46.
            String description = "数量" + list.get(position).goodsNum + " 价格" + amount;
            ((RecyclerViewHolder) holder).txttitle.setText(title);
            ((RecyclerViewHolder) holder).txtdescription.setText(description);


        }
        // Set for every holder, outside the type check, and reports the position captured at bind
        // time.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onitemClick(position);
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
        TextView txtdescription;
        ImageView imgright;

        public RecyclerViewHolder(View view) {
            super(view);
            txttitle = (TextView) view.findViewById(R.id.txttitle);
            txtdescription = (TextView) view.findViewById(R.id.txtdescription);
            imgright = (ImageView) view.findViewById(R.id.imgright);
            //选中图标不同颜色
            Drawable tintDrawable = ImageUtils.tintDrawable(imgright.getDrawable(), Color.parseColor("#80000000"));
            imgright.setImageDrawable(tintDrawable);
        }
    }

    /**
     * item click
     */
    public interface OnItemClickListener {
        void onitemClick(int position);
    }
}
