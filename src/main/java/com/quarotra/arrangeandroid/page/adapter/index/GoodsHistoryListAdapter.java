/*
 * Binds a list of GoodsModel records to RecyclerView rows inflated from listview_goods_history,
 * showing each record's title, a thumbnail and an optional formatted end date. Every position
 * reports the single CENTER view type, so onCreateViewHolder builds a RecyclerViewHolder that
 * caches the row's views, and onBindViewHolder fills it from the list entry at that position. The
 * list is held by reference from the constructor or SetData. Row taps go to the
 * OnItemClickListener registered through setOnItemClickListener. The static filterList helper and
 * its Filter interface select LabelModel entries by id without touching the adapter's state.
 */
package com.quarotra.arrangeandroid.page.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.baselibrary.utils.StringUtils;
import com.quarotra.baselibrary.utils.dateUtils;
import com.quarotra.baselibrary.utils.sizeUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Stays null until setOnItemClickListener is called; while null, taps are ignored.
     */
    private OnItemClickListener listener;//声明自定义的接口
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder both read it, so it must be
     * non-null before the RecyclerView lays out rows.
     */
    private List<GoodsModel> list;

    //定义方法并传给外面的使用者
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public enum ItemType {
        CENTER,
    }

    public GoodsHistoryListAdapter(Context context, List<GoodsModel> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    /**
     * Only swaps the reference and notifies nothing, so the caller must call a notify method such
     * as notifyDataSetChanged for rows to refresh.
     */
    public void SetData(List<GoodsModel> list){
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.CENTER.ordinal()) {
            return new RecyclerViewHolder(mInflater.inflate(R.layout.listview_goods_history, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder) {
            String title = list.get(position).title;//标题
            String labelId = list.get(position).labelId;//标签id
            String enddate = list.get(position).enddate;//有效日期
            String img = list.get(position).img;//图片

            if (!StringUtils.isNull(img)){
                // Several pictures are stored as comma-joined URLs; only the first is used as the
                // thumbnail.
                String[] array = img.split(",");
                // Both branches append the same query string, which asks for a 300 by 300
                // fill-resized image.
                if (array.length > 1){
                    //第一张图
                    img = array[0] + "?x-oss-process=image/resize,m_fill,h_300,w_300";
                }else{
                    img = img + "?x-oss-process=image/resize,m_fill,h_300,w_300";
                }
                //有图片
                ViewGroup.LayoutParams imgHeaderLayoutParams = ((RecyclerViewHolder)holder).imgHeader.getLayoutParams();
                // Rows are recycled, so each branch sets the size explicitly: 60dp for a real
                // picture here, 24dp in the empty case.
                imgHeaderLayoutParams.height = sizeUtil.dip2px(mContext,60);
                imgHeaderLayoutParams.width = sizeUtil.dip2px(mContext,60);
                ((RecyclerViewHolder)holder).imgHeader.setLayoutParams(imgHeaderLayoutParams);
                //加载图片
                Glide.with(mContext).load(img)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存
                        .dontAnimate()
                        .into(((RecyclerViewHolder)holder).imgHeader);
            }else{
                //没图片
                ViewGroup.LayoutParams imgHeaderLayoutParams = ((RecyclerViewHolder)holder).imgHeader.getLayoutParams();
                imgHeaderLayoutParams.height = sizeUtil.dip2px(mContext,24);
                imgHeaderLayoutParams.width = sizeUtil.dip2px(mContext,24);
                ((RecyclerViewHolder)holder).imgHeader.setLayoutParams(imgHeaderLayoutParams);
                // Clearing cancels any pending Glide load on this recycled view and removes the
                // previous row's picture, so a record without an image does not show another row's
                // thumbnail.
                Glide.with(mContext).clear(((RecyclerViewHolder)holder).imgHeader);
            }

            // The date icon and text are toggled together, so a recycled row that showed a date is
            // hidden again when this record has none.
            if (!StringUtils.isNull(enddate)){
                ((RecyclerViewHolder)holder).dateImg.setVisibility(View.VISIBLE);
                ((RecyclerViewHolder)holder).txtdate.setVisibility(View.VISIBLE);
                // The stored end date goes through two steps: FormatDate first, then formatDate on
                // that result.
                String date = dateUtils.FormatDate(enddate);
                String dateStr = dateUtils.formatDate(date);
                ((RecyclerViewHolder)holder).txtdate.setText(dateStr);
            }else{
                ((RecyclerViewHolder)holder).dateImg.setVisibility(View.GONE);
                ((RecyclerViewHolder)holder).txtdate.setVisibility(View.GONE);
            }

            ((RecyclerViewHolder)holder).txttitle.setText(title);
        }
        // Reports the position passed at bind time, and the null check lets the adapter run with
        // no listener set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onitemClick(position);
                }
            }
        });
    }

    /**
     * 根据条件，按标签id筛选集合
     */
    public static List<LabelModel> filterList(List<LabelModel> datalist, Filter<String> filter) {
        // Returns a new list holding, in input order, every LabelModel whose id the filter
        // accepts; an empty input gives an empty list.
        List<LabelModel> newList = new ArrayList<>();
        for (LabelModel t : datalist) {
            if (filter.match(t.id)) {
                newList.add(t);
            }
        }
        return newList;
    }

    //设置接口方法并写出实现过程，再在该适配器需要响应类方法的地方调用该接口方法。
    public interface OnItemClickListener {//自定义接口，用于回调点击事件
        void onitemClick(int position);
    }

    public interface Filter<T> {
        public boolean match(T t);
    }

    @Override
    public int getItemViewType(int position) {
        // One row type only; its ordinal is the only value onCreateViewHolder turns into a holder.
        return ItemType.CENTER.ordinal();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView imgHeader;
        ImageView labelImg;
        ImageView dateImg;
        TextView txttitle;
        TextView txtlabel;
        TextView txtdate;
        TextView txttime;

        /**
         * Views are looked up once per holder, so binding avoids repeated findViewById calls.
         */
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            //初始化View各控件
            txttitle = (TextView) itemView.findViewById(R.id.item_raw_title);
            txtlabel = (TextView) itemView.findViewById(R.id.item_raw_label);
            txtdate = (TextView) itemView.findViewById(R.id.item_raw_date);
            labelImg = (ImageView) itemView.findViewById(R.id.item_raw_label_img);
            dateImg = (ImageView) itemView.findViewById(R.id.item_raw_date_img);
            imgHeader = (ImageView) itemView.findViewById(R.id.img_header);
        }
    }
}
