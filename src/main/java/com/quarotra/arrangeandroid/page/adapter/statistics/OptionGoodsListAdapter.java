/*
 * Binds a list of GoodsModel records to RecyclerView rows, each showing a title and a cover image
 * loaded with Glide, and reports row taps to an OnItemClickListener. Row views are looked up in
 * RecyclerViewHolder and again in onBindViewHolder, and stored in the class's static fields, so
 * loadData always writes to the views of the row bound most recently. Bind must therefore set
 * those fields before loadData runs.
 */
package com.quarotra.arrangeandroid.page.adapter.statistics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.baselibrary.utils.StringUtils;
import com.quarotra.baselibrary.utils.sizeUtil;

import java.util.List;

/**
* @Description: 添加好事项适配器
*/

public class OptionGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    private List<GoodsModel> list;
    private int clickedButtonIndex = -1;
    private int selectedButtonIndex = -1;
    private OnItemClickListener listener;
    /**
     * Shared by every instance and holder; overwritten on each holder creation and each bind, and
     * read by loadData.
     */
    static TextView txttitle;
    static ImageView imgItemList;
    static LinearLayout itemListLayout;

    public void setClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OptionGoodsListAdapter(Context context, List<GoodsModel> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Replaces the backing list without calling any notify method, so the visible rows change only
     * after the caller notifies the adapter.
     */
    public void SetData(List<GoodsModel> newsList) {
        list = newsList;
    }

    public enum ItemType {
        CENTER
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the CENTER view type gets a holder; any other type returns null.
        if (viewType == ItemType.CENTER.ordinal()) {
            return new RecyclerViewHolder(mInflater.inflate(R.layout.listview_goods_list, parent, false));
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder) {
            if (list.size() >= 0 && position < list.size()) {
                String id = list.get(position).id;
                String title = list.get(position).title;
                //绑定当前行的控件
                txttitle = (TextView) holder.itemView.findViewById(R.id.txttitle);
                imgItemList = (ImageView) holder.itemView.findViewById(R.id.img_item_list);
                txttitle.setText(title);
                // Rows with no image string skip loadData and clear the row's image instead.
                if (!StringUtils.isNull(list.get(position).img)) {
                    loadData(list.get(position).img, title);
                } else {
                    Glide.with(context).clear(imgItemList);
                }
                // The id, title and position are captured at bind time, so a click reports the
                // values from that bind even if the list is later replaced without a rebind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onitemClick(id, title, position);
                        }
                    }
                });
            }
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

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public RecyclerViewHolder(View view) {
            super(view);
            txttitle = (TextView) view.findViewById(R.id.txttitle);
            imgItemList = (ImageView) view.findViewById(R.id.img_item_list);
            itemListLayout = (LinearLayout) view.findViewById(R.id.item_list_layout);
        }
    }

    /**
     * Sets the title and starts an image load on the static views from the latest bind.
     */
    public void loadData(String imgUrl, String title) {
        //标题
        txttitle.setText(title);

        //设置图片样式
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels / 4;
        int margin = (int) context.getResources().getDimension(R.dimen.image_margin);
        LinearLayout.LayoutParams itemListLayout = new LinearLayout.LayoutParams(
                width,
                sizeUtil.dpToPx(context, 150));
        itemListLayout.setMargins(margin, 0, 0, margin);
        //封面图
        String[] imgArray = imgUrl.split(",");
        if (imgArray.length > 1) {
            imgUrl = imgArray[0] + "?x-oss-process=image/resize,m_fill,h_300,w_300";
        } else {
            imgUrl = imgUrl + "?x-oss-process=image/resize,m_fill,h_300,w_300";
        }
        // Caching ALL keeps both the original and the resized result on disk, and dontAnimate
        // shows the image without a fade-in.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        //不显示动画
        requestBuilder.dontAnimate().into(imgItemList);
    }

    /**
     * item click
     */
    public interface OnItemClickListener {
        /**
         * Called with the row's id and title from the list and its adapter position at bind time.
         */
        void onitemClick(String id, String title, int position);
    }
}
