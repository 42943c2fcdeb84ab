/*
 * Binds GoodsModel records to rows from listview_goods, choosing on each bind between two layouts
 * through HSetting.getPattern: a detailed one with thumbnail, date progress bar and taller row, or
 * a compact one that hides those parts. Each row shows the title, count, end date and an expiry
 * hint, coloured by the record's endTypes code, plus a "new" tag driven by the creation date.
 * HSetting.getFirstShow then decides whether the count sits in its own badge or replaces the hint
 * text. Because holders are recycled, both layouts set row sizes and visibilities explicitly
 * instead of relying on inflated defaults. Row taps go to the registered OnItemClickListener.
 */
package com.quarotra.arrangeandroid.page.adapter.index;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.network.HSetting;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.baselibrary.utils.StringUtils;
import com.quarotra.baselibrary.utils.dateUtils;
import com.quarotra.baselibrary.utils.sizeUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 清单适配器
 */
public class GoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Stays null until setOnItemClickListener is called; while null, taps are ignored.
     */
    private OnItemClickListener listener;//声明自定义的接口
    /**
     * Held by reference; getItemCount and onBindViewHolder read it, so it must be non-null once
     * rows are laid out.
     */
    private List<GoodsModel> list;

    //定义方法并传给外面的使用者
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public enum ItemType {
        CENTER,
    }

    public GoodsListAdapter(Context context, List<GoodsModel> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    /**
     * Only swaps the reference and notifies nothing, so the caller must trigger a notify method
     * for rows to refresh.
     */
    public void SetData(List<GoodsModel> list){
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.CENTER.ordinal()) {
            return new RecyclerViewHolder(mInflater.inflate(R.layout.listview_goods, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder) {
            String title = list.get(position).title;//标题
            // The count is an int, so numStr is always a digit string such as "0" or "12", never
            // null.
            String numStr = String.valueOf(list.get(position).num);//数量
            String enddate = list.get(position).enddate;//有效日期
            String endDateStr = list.get(position).endDateStr;//过期提示
            // Only codes 0 to 3 have their own branches below; any other value falls to the green
            // default.
            int endTypes = list.get(position).endTypes;//0不处理，1过期，2未过期，3过期
            String createdate = list.get(position).createdate;//创建时间
            String img = list.get(position).img;//图片
            int productiontype = list.get(position).productiontype;//生产日期类型 0不填，1填
            int productionunit = list.get(position).productionunit;//生产日期单位 0年、1月、2日
            // Stays empty when the record has no production date, which makes the progress bar
            // fall back to createdate.
            String productiondate = "";//生产时间
            if (!StringUtils.isNull(list.get(position).productiondate)){
                productiondate = dateUtils.FormatDate(list.get(position).productiondate);//原生产时间
            }
            int qualityduration = list.get(position).qualityduration;//保质期长度

            // Mode 0 is the detailed layout and any other value the compact one. Both branches set
            // row height, image box, progress track, divider line and right box, so a holder
            // recycled from the other mode is fully switched.
            if (HSetting.getPattern(mContext) == 0){
                //详细模式
                if (!StringUtils.isNull(img)){
                    // Several pictures are stored as comma-joined URLs; only the first becomes the
                    // thumbnail, with the same 300 by 300 resize query appended in both branches.
                    String[] array = img.split(",");
                    if (array.length > 1){
                        //第一张图
                        img = array[0] + "?x-oss-process=image/resize,m_fill,h_300,w_300";
                    }else{
                        img = img + "?x-oss-process=image/resize,m_fill,h_300,w_300";
                    }
                    //有图片
                    ViewGroup.LayoutParams imgHeaderLayoutParams = ((RecyclerViewHolder)holder).imgHeader.getLayoutParams();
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
                    // Without a picture the view shrinks to 24dp and Glide loads the noimg
                    // placeholder, which also replaces whatever a recycled row was showing.
                    imgHeaderLayoutParams.height = sizeUtil.dip2px(mContext,24);
                    imgHeaderLayoutParams.width = sizeUtil.dip2px(mContext,24);
                    ((RecyclerViewHolder)holder).imgHeader.setLayoutParams(imgHeaderLayoutParams);
                    //加载图片
                    Glide.with(mContext).load(R.mipmap.noimg)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存
                            .dontAnimate()
                            .into(((RecyclerViewHolder)holder).imgHeader);
                }

                //进度条
                ((RecyclerViewHolder)holder).lineLayout.setVisibility(View.VISIBLE);
                // The inner bar's width is set directly in pixels from the float returned by
                // dateUtils.getProgressbar, cast to int so a fractional result such as 130.7
                // becomes 130.
                ViewGroup.LayoutParams layoutParams = ((RecyclerViewHolder)holder).progressbar.getLayoutParams();
                // The bar starts at the production date when there is one, else at the creation
                // date; without an end date it is zero wide. createdate is passed as stored, while
                // productiondate already went through FormatDate.
                if (!StringUtils.isNull(productiondate) && !StringUtils.isNull(enddate)){
                    float progressbarWidth = dateUtils.getProgressbar(mContext,productiondate,enddate,260);
                    layoutParams.width = (int) progressbarWidth;//指定宽
                }else if (StringUtils.isNull(productiondate) && !StringUtils.isNull(enddate)){
                    float progressbarWidth = dateUtils.getProgressbar(mContext,createdate,enddate,260);
                    layoutParams.width = (int) progressbarWidth;//指定宽
                }else{
                    layoutParams.width = 0;//指定宽
                }
                ((RecyclerViewHolder)holder).progressbar.setLayoutParams(layoutParams);
                ((RecyclerViewHolder)holder).progressbarTotal.setVisibility(View.VISIBLE);
                ((RecyclerViewHolder)holder).imgBoxLayout.setVisibility(View.VISIBLE);

                //设置样式
                ViewGroup.LayoutParams itemRawLayoutParams = ((RecyclerViewHolder)holder).itemRawLayout.getLayoutParams();
                // The detailed row is 80dp high with a 60dp right box; the compact row is 55dp and
                // its right box wraps its content.
                itemRawLayoutParams.height = sizeUtil.dip2px(mContext,80);
                ((RecyclerViewHolder)holder).itemRawLayout.setLayoutParams(itemRawLayoutParams);
                ((RecyclerViewHolder)holder).lineLayout.setVisibility(View.VISIBLE);
                //右侧框
                ViewGroup.LayoutParams rightBoxLayoutParams = ((RecyclerViewHolder)holder).rightBoxLayout.getLayoutParams();
                rightBoxLayoutParams.height = sizeUtil.dip2px(mContext,60);
                ((RecyclerViewHolder)holder).rightBoxLayout.setLayoutParams(rightBoxLayoutParams);
            }else{
                //简洁模式
                //设置样式
                ViewGroup.LayoutParams itemRawLayoutParams = ((RecyclerViewHolder)holder).itemRawLayout.getLayoutParams();
                itemRawLayoutParams.height = sizeUtil.dip2px(mContext,55);
                ((RecyclerViewHolder)holder).itemRawLayout.setLayoutParams(itemRawLayoutParams);
                ((RecyclerViewHolder)holder).imgBoxLayout.setVisibility(View.GONE);
                ((RecyclerViewHolder)holder).progressbarTotal.setVisibility(View.GONE);
                ((RecyclerViewHolder)holder).lineLayout.setVisibility(View.GONE);
                //右侧框
                ViewGroup.LayoutParams rightBoxLayoutParams = ((RecyclerViewHolder)holder).rightBoxLayout.getLayoutParams();
                rightBoxLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                ((RecyclerViewHolder)holder).rightBoxLayout.setLayoutParams(rightBoxLayoutParams);

            }

            // Hint text and visibility are set here first; the endTypes block below recolours it,
            // and in due-date-first mode its text can be replaced by the count.
            if (!StringUtils.isNull(endDateStr)){
                ((RecyclerViewHolder)holder).txttime.setVisibility(View.VISIBLE);
                ((RecyclerViewHolder)holder).txttime.setText(endDateStr);
            }else{
                ((RecyclerViewHolder)holder).txttime.setVisibility(View.GONE);
                ((RecyclerViewHolder)holder).txttime.setText("");
            }

            // formatDate with a pattern declares the checked ParseException; it is rethrown
            // unchecked, so a date it cannot parse makes the bind throw instead of leaving the
            // date blank.
            try {
                if (!StringUtils.isNull(enddate)){
                    String date = dateUtils.FormatDate(enddate);
                    // Only the date part is shown, following the yyyy-MM-dd pattern.
                    String dateStr = dateUtils.formatDate(date, "yyyy-MM-dd");
                    ((RecyclerViewHolder)holder).dateImg.setVisibility(View.VISIBLE);
                    ((RecyclerViewHolder)holder).txtdate.setText(dateStr);
                }else{
                    ((RecyclerViewHolder)holder).dateImg.setVisibility(View.GONE);
                    ((RecyclerViewHolder)holder).txtdate.setText("");
                }
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }

                    // Set only for code 3; it suppresses the "new" tag below, so an item with that
                    // code is never marked new.
                    boolean expired = false;
                    // Codes 0 and 1 look the same: orange hint and track, inner bar hidden. Code 2
                    // uses grey text, a green track and a visible green inner bar; code 3 uses red
                    // and hides the inner bar. Any other code sets only the green track and leaves
                    // text colour and inner-bar visibility as they were.
                    if (endTypes == 0){
                        //不处理
                        ((RecyclerViewHolder)holder).txttime.setTextColor(Color.parseColor("#ffff8a06"));
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.item_progressbar_orange);
                        ((RecyclerViewHolder)holder).progressbarTotal.setBackground(drawable);
                        ((RecyclerViewHolder)holder).progressbar.setVisibility(View.GONE);
                    }else if (endTypes == 1){
                        //过期
                        ((RecyclerViewHolder)holder).txttime.setTextColor(Color.parseColor("#ffff8a06"));
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.item_progressbar_orange);
                        ((RecyclerViewHolder)holder).progressbarTotal.setBackground(drawable);
                        ((RecyclerViewHolder)holder).progressbar.setVisibility(View.GONE);
                    }else if (endTypes == 2){
                        //未过期
                        ((RecyclerViewHolder)holder).txttime.setTextColor(Color.parseColor("#ff8b8a90"));
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.item_progressbar_green);
                        ((RecyclerViewHolder)holder).progressbarTotal.setBackground(drawable);
                        Drawable progressbarDrawable = mContext.getResources().getDrawable(R.drawable.item_child_progressbar_green);
                        ((RecyclerViewHolder)holder).progressbar.setBackground(progressbarDrawable);
                        ((RecyclerViewHolder)holder).progressbar.setVisibility(View.VISIBLE);
                    }else if (endTypes == 3){
                        //过期
                        ((RecyclerViewHolder)holder).txttime.setTextColor(Color.parseColor("#fffe4d42"));
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.item_progressbar_red);
                        ((RecyclerViewHolder)holder).progressbarTotal.setBackground(drawable);
                        ((RecyclerViewHolder)holder).progressbar.setVisibility(View.GONE);
                        expired = true;
                    }else{
                        //未过期
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.item_progressbar_green);
                        ((RecyclerViewHolder)holder).progressbarTotal.setBackground(drawable);
                    }

                    // Stays 0 when createdate is empty, and 0 passes the window check, so such a
                    // record shows the tag unless its code is 3.
                    int DiffNum = 0;
                    if (!StringUtils.isNull(createdate)){
                        // DiffDay's string result goes through Integer.parseInt, which throws
                        // NumberFormatException if it is not a plain integer.
                        DiffNum = Integer.parseInt(dateUtils.DiffDay("",dateUtils.FormatDate(createdate)));
                    }
                    // The window is -3 to 0 inclusive: -3 and 0 show the tag, while -4 and 1 hide
                    // it.
                    if (DiffNum > -4 && DiffNum <= 0 && expired == false){
                        //3天内
                        ((RecyclerViewHolder)holder).txtnew.setVisibility(View.VISIBLE);
                    }else{
                        //超过3天
                        ((RecyclerViewHolder)holder).txtnew.setVisibility(View.GONE);
                    }

            if (StringUtils.isNull(numStr)){
                ((RecyclerViewHolder)holder).numImg.setVisibility(View.GONE);
                ((RecyclerViewHolder)holder).txtnum.setVisibility(View.GONE);
            }else{
                ((RecyclerViewHolder)holder).numImg.setVisibility(View.VISIBLE);
                ((RecyclerViewHolder)holder).txtnum.setVisibility(View.VISIBLE);
                // The unit character is appended to the count, so 5 becomes "5件".
                String numText = numStr + "件";
                ((RecyclerViewHolder)holder).txtnum.setText(numText);
            }
            // Mode 0 keeps the count in its own badge. Other modes hide the badge and put the
            // count into txttime, overwriting the hint set above, or empty it for a zero count.
            // That text is seen only if txttime stayed visible, which happens when endDateStr is
            // non-empty.
            if (HSetting.getFirstShow(mContext) == 0){
                //数量第一
                if (!StringUtils.isNull(numStr) && !numStr.equals("0")){
                    ((RecyclerViewHolder)holder).numImg.setVisibility(View.VISIBLE);
                    ((RecyclerViewHolder)holder).txtnum.setVisibility(View.VISIBLE);
                }
            }else{
                //到期日第一
                ((RecyclerViewHolder)holder).numImg.setVisibility(View.GONE);
                ((RecyclerViewHolder)holder).txtnum.setVisibility(View.GONE);
                if (!StringUtils.isNull(numStr) && !numStr.equals("0")){
                    numStr = numStr + "件";
                    ((RecyclerViewHolder)holder).txttime.setText(numStr);
                }else{
                    ((RecyclerViewHolder)holder).txttime.setText("");
                }
            }

            ((RecyclerViewHolder)holder).txttitle.setText(title);
        }
        // Reports the position passed at bind time; the null check lets the adapter run with no
        // listener set.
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
        ImageView numImg;
        ImageView dateImg;
        TextView txttitle;
        TextView txtnum;
        TextView txtdate;
        TextView txtnew;
        TextView txttime;
        LinearLayout itemRawLayout;
        LinearLayout imgBoxLayout;
        /**
         * Divider line, shown only in the detailed layout.
         */
        LinearLayout lineLayout;
        LinearLayout rightBoxLayout;
        /**
         * Inner bar whose width binding computes from the dates; shown only for code 2.
         */
        View progressbar;
        /**
         * Outer track whose background drawable carries the status colour for every code.
         */
        View progressbarTotal;

        /**
         * Views are looked up once per holder; an id absent from the layout leaves its field null,
         * and binding would then throw when it touches that view.
         */
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            //初始化View各控件
            imgBoxLayout = (LinearLayout) itemView.findViewById(R.id.item_raw_img_box);
            lineLayout = (LinearLayout) itemView.findViewById(R.id.line_layout);
            itemRawLayout = (LinearLayout) itemView.findViewById(R.id.item_raw);
            rightBoxLayout = (LinearLayout) itemView.findViewById(R.id.right_box_layout);
            txttitle = (TextView) itemView.findViewById(R.id.item_raw_title);
            txtnum = (TextView) itemView.findViewById(R.id.item_raw_num);
            txtdate = (TextView) itemView.findViewById(R.id.item_raw_date);
            txtnew = (TextView) itemView.findViewById(R.id.item_raw_new);
            txttime = (TextView) itemView.findViewById(R.id.item_raw_time);
            numImg = (ImageView) itemView.findViewById(R.id.item_raw_num_img);
            dateImg = (ImageView) itemView.findViewById(R.id.item_raw_date_img);
            imgHeader = (ImageView) itemView.findViewById(R.id.img_header);
            progressbar = itemView.findViewById(R.id.item_raw_progressbar);
            progressbarTotal = itemView.findViewById(R.id.item_raw_progressbar_total);

        }
    }
}
