/*
 * Binds a list of GoodsModel rows into listview_goods items, so a RecyclerView shows each item's
 * title, piece count, an expiry countdown with a coloured progress strip, an optional thumbnail
 * and a new-item marker. Three HSetting preferences are read again on every bind and pick the
 * layout: getPattern chooses image mode, isSurplusTime chooses whether the countdown text is days,
 * month or year, and getFirstShow chooses whether the right-hand slot shows the count or the date.
 * Because holders are recycled, each bind sets both the shown and the hidden state of the views
 * its branches touch. A tap on a row is reported to an optional listener with that row's adapter
 * position.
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
import com.bumptech.glide.RequestBuilder;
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
 * 物品列表信息适配器
 */
public class GoodsListAdaptertest extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing rows. The constructor and SetData replace this reference with the caller's list, so
     * the adapter reads that list directly and getItemCount follows its size.
     */
    private List<GoodsModel> list = new ArrayList<>();

    /**
     * Only one row type exists: getItemViewType always returns CENTER's ordinal, which
     * onCreateViewHolder checks before inflating.
     */
    public enum ItemType {
        CENTER
    }
    /**
     * Optional listener; when it is null, taps on rows do nothing.
     */
    private OnItemClickListener listener;


    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onitemClick(int position);
    }



    /**
     * Keeps the given list reference itself and builds the inflater once from the context, to be
     * shared by all holders.
     */
    public GoodsListAdaptertest(Context context, List<GoodsModel> datas){
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.list = datas;
    }

    /**
     * Swaps in a new list without notifying the RecyclerView, so the caller must trigger a refresh
     * such as notifyDataSetChanged for the rows to redraw.
     */
    public void SetData(List<GoodsModel> datas){
        this.list = datas;
    }

    /**
     * Inflates listview_goods without attaching it to the parent, because RecyclerView adds the
     * view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == ItemType.CENTER.ordinal()){
            return new RecyclerViewHolder(mInflater.inflate(R.layout.listview_goods,parent,false));
        }
        return null;

    }

    /**
     * Fills one recycled holder from list[position] in stages: image-mode layout, creation age,
     * expiry state and text, new marker, piece count, then the count-or-date slot. Later stages
     * overwrite views that earlier stages set, so the order of the stages matters.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RecyclerViewHolder){

            String title = list.get(position).title;
            String num = String.valueOf(list.get(position).num);
            String labelid = list.get(position).labelId;
            String productiondate = list.get(position).productiondate;
            String enddate = list.get(position).enddate;
            String createdate = list.get(position).createdate;
            // Days until expiry as text. It stays "0" when there is no end date or when the end
            // date is today.
            String aboutday = "0";  //保质期距离天数

            String img = list.get(position).img;


            // Pattern 0 is image mode, with a thumbnail, a progress strip and a taller row. Any
            // other value hides those and uses a compact row.
            int showtype = HSetting.getPattern(mContext);
            if(showtype == 0){
                if(!StringUtils.isNull(img)){

                    // img may hold several comma-separated URLs, and only the first is loaded. For
                    // "a.jpg,b.jpg" the request becomes "a.jpg" plus the OSS resize suffix, which
                    // asks for a 100 by 100 fill crop.
                    String imglist[] = img.split(",");
                    String newimg = "";
                    if(imglist.length > 1){
                        newimg = imglist[0];
                        newimg = newimg + "?x-oss-process=image/resize,m_fill,h_100,w_100";
                    }else{
                        // A single entry is used whole, with the same resize suffix appended.
                        newimg = img+"?x-oss-process=image/resize,m_fill,h_100,w_100";
                    }

                    //改变图片相关信息
                    ViewGroup.LayoutParams imgLayoutparams = ((RecyclerViewHolder)holder).imgHeader.getLayoutParams();
                    // A loaded thumbnail gets a 60dp square and the empty case below shrinks it to
                    // 24dp. Both branches set the size explicitly because a recycled holder may
                    // carry either size.
                    imgLayoutparams.height = sizeUtil.dip2px(mContext,60.0f);
                    imgLayoutparams.width =  sizeUtil.dip2px(mContext,60.0f);
                    ((RecyclerViewHolder)holder).imgHeader.setLayoutParams(imgLayoutparams);
                    Glide.with(mContext)
                            .load(newimg)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate() // 禁止动画
                            .into(((RecyclerViewHolder)holder).imgHeader);
                }
                else{
                    // 获取图片对应的ImageView
                    ViewGroup.LayoutParams imgLayoutparams = ((RecyclerViewHolder)holder).imgHeader.getLayoutParams();
                    imgLayoutparams.height = sizeUtil.dip2px(mContext,24.0f);
                    imgLayoutparams.width =  sizeUtil.dip2px(mContext,24.0f);
                    ((RecyclerViewHolder)holder).imgHeader.setLayoutParams(imgLayoutparams);
                    // Clearing cancels any load still running for a recycled holder, so an image
                    // from an earlier row cannot land in this one.
                    Glide.with(mContext).clear(((RecyclerViewHolder)holder).imgHeader);
                }

                ((RecyclerViewHolder)holder).lineLayout.setVisibility(View.VISIBLE);
                //进度条层
                ViewGroup.LayoutParams progressbarLayoutparams = ((RecyclerViewHolder)holder).progressbar.getLayoutParams();
                // The strip width comes from dateUtils.getProgressbar over the span from
                // production date to end date, with 260 as its last argument.
                if(!StringUtils.isNull(productiondate) && !StringUtils.isNull(enddate)){
                    progressbarLayoutparams.width = (int)(dateUtils.getProgressbar(mContext,productiondate,enddate,260));
                }else if(StringUtils.isNull(productiondate) && !StringUtils.isNull(enddate)){
                    // Without a production date, the creation date is used as the start of the
                    // span.
                    progressbarLayoutparams.width = (int)(dateUtils.getProgressbar(mContext,createdate,enddate,260));
                }else{
                    // No end date means there is no span, so the strip collapses to zero width.
                    progressbarLayoutparams.width = 0;
                }
                ((RecyclerViewHolder)holder).progressbar.setLayoutParams(progressbarLayoutparams);
                ((RecyclerViewHolder)holder).progressbarTotal.setVisibility(View.VISIBLE);
                ((RecyclerViewHolder)holder).imgBoxLayout.setVisibility(View.VISIBLE);

                //显示图片时的背景层高度
                ViewGroup.LayoutParams rawLayoutparams = ((RecyclerViewHolder)holder).itemRawLayout.getLayoutParams();
                // The image-mode row is 80dp high; the compact branch sets 55dp instead.
                rawLayoutparams.height = sizeUtil.dip2px(mContext,80.0f);
                ((RecyclerViewHolder)holder).itemRawLayout.setLayoutParams(rawLayoutparams);
                ((RecyclerViewHolder)holder).lineLayout.setVisibility(View.VISIBLE);

                //改变显示信息的layout高度
                ViewGroup.LayoutParams layoutparams2 = ((RecyclerViewHolder)holder).rightBoxLayout.getLayoutParams();
                // A fixed 60dp text column matches the thumbnail height; compact mode switches it
                // back to WRAP_CONTENT.
                layoutparams2.height = sizeUtil.dip2px(mContext,60.0f);
                ((RecyclerViewHolder)holder).rightBoxLayout.setLayoutParams(layoutparams2);

            }else{
                //由于取消显示图片，所以改变背景层相关信息
                ViewGroup.LayoutParams rawLayoutparams = ((RecyclerViewHolder)holder).itemRawLayout.getLayoutParams();
                // Compact mode drops the row to 55dp and hides the thumbnail box, the strip and
                // the divider line.
                rawLayoutparams.height = sizeUtil.dip2px(mContext,55.0f);
                ((RecyclerViewHolder)holder).itemRawLayout.setLayoutParams(rawLayoutparams);

                ((RecyclerViewHolder)holder).imgBoxLayout.setVisibility(View.GONE);
                ((RecyclerViewHolder)holder).progressbarTotal.setVisibility(View.GONE);
                ((RecyclerViewHolder)holder).lineLayout.setVisibility(View.GONE);

                //改变显示信息的layout高度
                ViewGroup.LayoutParams layoutparams2 = ((RecyclerViewHolder)holder).rightBoxLayout.getLayoutParams();
                layoutparams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ((RecyclerViewHolder)holder).rightBoxLayout.setLayoutParams( layoutparams2);
            }



            //计算物品添加日期距离现在的时间，超过3天不显示新标识，
            int aboutdayCreate = 0; //物品的创建日期具体天数
            if(!StringUtils.isNull(createdate)){
                // DiffDay returns a day difference as text, which is parsed here; a non-numeric
                // result throws NumberFormatException. The window check further down treats 0 as
                // created today and negative values as days in the past.
                aboutdayCreate = Integer.parseInt(dateUtils.DiffDay("",dateUtils.FormatDate(createdate)));
            }

            //物品列表的临期时间显示选项，0：显示月份，2：显示年数，其他：显示具体天数
            int showtime = HSetting.isSurplusTime(mContext);
            // Starts true and is cleared in every expiry branch except an end date that has
            // already passed, so only expired items keep the new marker hidden.
            boolean isGoodsNewLabPostpon = true; //为true时不显示新Lab标识，已过期的物品保持为true
            // Suffix meaning days. Each branch below replaces it with the full countdown text.
            String timesubstr = "天";
            // Sign convention used below: positive means days left before enddate, zero means it
            // ends today, and negative means days since it passed.
            if(!StringUtils.isNull(enddate) ){
                //转换保质期的时间格式
                int timesubstrint = Integer.parseInt(dateUtils.DiffDay("",dateUtils.FormatDate(enddate)));

                String enddatedata = "";
                // Ending today: the text reads due today, the strip uses the orange background and
                // the inner bar is hidden.
                if(timesubstrint == 0){
                    aboutday = "0";
                    timesubstr = "今日到期";
                    isGoodsNewLabPostpon = false;
                    ((RecyclerViewHolder)holder).txttime.setTextColor(Color.parseColor("#ffff8a06"));

                    Drawable drawableRed = mContext.getResources().getDrawable(R.drawable.item_progressbar_orange);
                    ((RecyclerViewHolder)holder).progressbarTotal.setBackground(drawableRed);
                    ((RecyclerViewHolder)holder).progressbar.setVisibility(View.GONE);
                }else if(timesubstrint > 0){

                    // More than 15 days left shows the inner green bar, while 1 to 15 days uses
                    // the orange style with the inner bar hidden. For 16 days the text is "16天" in
                    // grey on green; for 15 days it is "15天" in the warning colour.
                    if(timesubstrint > 15){
                        aboutday = String.valueOf(timesubstrint);
                        timesubstr = aboutday +"天";
                        ((RecyclerViewHolder)holder).txttime.setTextColor(Color.parseColor("#ff8b8a90"));

                        Drawable drawableGreen = mContext.getResources().getDrawable(R.drawable.item_progressbar_green);
                        ((RecyclerViewHolder)holder).progressbarTotal.setBackground(drawableGreen);

                        Drawable drawableChildGreen = mContext.getResources().getDrawable(R.drawable.item_child_progressbar_green);
                        ((RecyclerViewHolder)holder).progressbar.setBackground(drawableChildGreen);
                        ((RecyclerViewHolder)holder).progressbar.setVisibility(View.VISIBLE);
                    }else{
                        aboutday = String.valueOf(timesubstrint);
                        timesubstr = aboutday +"天";
                        ((RecyclerViewHolder)holder).txttime.setTextColor(Color.parseColor("#ffff8a06"));

                        Drawable drawableOrange = mContext.getResources().getDrawable(R.drawable.item_progressbar_orange);
                        ((RecyclerViewHolder)holder).progressbarTotal.setBackground(drawableOrange);
                        ((RecyclerViewHolder)holder).progressbar.setVisibility(View.GONE);
                    }
                    // Any future end date clears the flag, whether it falls in the green band or
                    // the orange band.
                    isGoodsNewLabPostpon = false;

                }else{
                    // Past end date: abs turns -3 into 3, which gives "3天前" (3 days ago) on the
                    // red background.
                    aboutday = String.valueOf(Math.abs(timesubstrint));
                    timesubstr = aboutday+"天前";
                    ((RecyclerViewHolder)holder).txttime.setTextColor(Color.parseColor("#fffe4d42"));

                    Drawable drawableRed = mContext.getResources().getDrawable(R.drawable.item_progressbar_red);
                    ((RecyclerViewHolder)holder).progressbarTotal.setBackground(drawableRed);
                    ((RecyclerViewHolder)holder).progressbar.setVisibility(View.GONE);
                }

                //输出天数，月数或年数
                if(showtime == 0){
                    //显示月数
                    try {
                        //转换保质期的时间格式
                        enddatedata = dateUtils.formatDate(dateUtils.FormatDate(enddate),"MM");
                    } catch (ParseException e) {
                        // A ParseException from formatDate is rethrown unchecked, which stops this
                        // bind.
                        throw new RuntimeException(e);
                    }

                    ((RecyclerViewHolder)holder).txttime.setText(enddatedata+"月");
                    ((RecyclerViewHolder)holder).txtfirst.setText(enddatedata+"月");
                }else if(showtime == 2){
                    //显示年数
                    try {
                        //转换保质期的时间格式
                        enddatedata = dateUtils.formatDate(dateUtils.FormatDate(enddate),"yyyy");
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                    ((RecyclerViewHolder)holder).txttime.setText(enddatedata+"年");
                    ((RecyclerViewHolder)holder).txtfirst.setText(enddatedata+"年");
                }else{
                    //显示具体天数
                    ((RecyclerViewHolder)holder).txttime.setText(timesubstr);
                    ((RecyclerViewHolder)holder).txtfirst.setText(timesubstr);
                }


                ((RecyclerViewHolder)holder).dateImg.setVisibility(View.VISIBLE);  //显示物品时日期的图标
                ((RecyclerViewHolder)holder).txtdate.setVisibility(View.VISIBLE);  //显示物品时日期
                // enddate now holds the display form shown in txtdate; the date-mode check further
                // down reads this value.
                enddate = dateUtils.formatDate(dateUtils.FormatDate(enddate));
                ((RecyclerViewHolder)holder).txtdate.setText(enddate);
            }else{
                ((RecyclerViewHolder)holder).dateImg.setVisibility(View.GONE);  //隐藏物品时日期的图标
                ((RecyclerViewHolder)holder).txtdate.setVisibility(View.GONE);  //隐藏物品时日期
                ((RecyclerViewHolder)holder).txttime.setText("");
                ((RecyclerViewHolder)holder).txttime.setTextColor(Color.parseColor("#ff8b8a90"));

                // Without an end date, the strip keeps the green background and the item counts as
                // not expired for the new marker.
                Drawable drawableGreen = mContext.getResources().getDrawable(R.drawable.item_progressbar_green);
                ((RecyclerViewHolder)holder).progressbarTotal.setBackground(drawableGreen);
                isGoodsNewLabPostpon = false;
            }


            //判断是否显示新标识
            if(aboutdayCreate > -4 && aboutdayCreate <= 0){
                // The marker needs creation within the last three days (aboutdayCreate from -3 to
                // 0) and an item that is not expired. For example, -2 with 10 days left shows the
                // marker, while -2 with an end date 5 days ago hides it.
                if(isGoodsNewLabPostpon == false){
                    ((RecyclerViewHolder)holder).txtnew.setVisibility(View.VISIBLE);
                }else{
                    ((RecyclerViewHolder)holder).txtnew.setVisibility(View.GONE);
                }
            }else{
                ((RecyclerViewHolder)holder).txtnew.setVisibility(View.GONE);
            }

            //物品列表件数
            if(!StringUtils.isNull(num) && !num.equals("0")){
                ((RecyclerViewHolder)holder).numImg.setVisibility(View.VISIBLE);
                ((RecyclerViewHolder)holder).txtnum.setVisibility(View.VISIBLE);
                // The count text is the number plus the piece unit, so 3 gives "3件". A "0" or
                // empty count hides the count views entirely.
                String numtext =  num +"件";
                ((RecyclerViewHolder)holder).txtnum.setText(numtext);
            }else{
                ((RecyclerViewHolder)holder).numImg.setVisibility(View.GONE);
                ((RecyclerViewHolder)holder).txtnum.setVisibility(View.GONE);
            }


            //物品列表件数/日期显示
            int showday = HSetting.getFirstShow(mContext);
            // Setting 0 keeps the count in its slot and hides the date slot. Any other value hides
            // the count icon and text and shows txtfirst, which already holds the countdown text
            // set above.
            if(showday == 0){
                //显示件数
                if(!StringUtils.isNull(num) && !num.equals("0")){
                    ((RecyclerViewHolder)holder).numImg.setVisibility(View.VISIBLE);
                    ((RecyclerViewHolder)holder).txtnum.setVisibility(View.VISIBLE);
                }

                ((RecyclerViewHolder)holder).firstImg.setVisibility(View.GONE);
                ((RecyclerViewHolder)holder).txtfirst.setVisibility(View.GONE);
            }else{
                //显示日期
                ((RecyclerViewHolder)holder).numImg.setVisibility(View.GONE);
                ((RecyclerViewHolder)holder).txtnum.setVisibility(View.GONE);

                if(!StringUtils.isNull(enddate)){
                    ((RecyclerViewHolder)holder).firstImg.setVisibility(View.VISIBLE);
                    ((RecyclerViewHolder)holder).txtfirst.setVisibility(View.VISIBLE);
                }else{
                    ((RecyclerViewHolder)holder).firstImg.setVisibility(View.GONE);
                    ((RecyclerViewHolder)holder).txtfirst.setVisibility(View.GONE);
                }

                // In date mode, txttime is reused for the piece count and overwrites the countdown
                // written earlier; it is emptied when there is no count.
                String numtext = "";
                if(!StringUtils.isNull(num) && !num.equals("0")){
                    numtext =  num +"件";
                }
                ((RecyclerViewHolder)holder).txttime.setText(numtext);
            }


            ((RecyclerViewHolder)holder).txttitle.setText(title);
        }

        // The listener receives the position captured at bind time, not a fresh lookup at click
        // time.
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
     * Static helper that does not use the adapter's rows. It returns a new list of the labels
     * whose id the filter matches, in input order; an empty input gives an empty list.
     */
    public static List<LabelModel> filterList(List<LabelModel> list, Filter<String> filter) {
        List<LabelModel> resultList = new ArrayList<>();
        for (LabelModel item : list) {
            if (filter.match(item.id)) {
                resultList.add(item);
            }
        }
        return resultList;
    }

    /**
     * Reads the current list's size, so a list passed to SetData is counted at once.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

    /**
     * Predicate on a label id, used by filterList.
     */
    public interface Filter<T> {
        boolean match(T id);
    }

    /**
     * Caches the row's child views once per inflated item, so each bind reuses these references
     * instead of searching the layout again.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder{
        LinearLayout imgBoxLayout;
        LinearLayout lineLayout;
        LinearLayout itemRawLayout;
        LinearLayout rightBoxLayout;
        ImageView imgHeader;
        TextView txttitle,txtnum,txtdate,txtnew,txttime,txtfirst;  //文本信息，物品名称，件数，日期,新信息标识,倒数时间, 右侧首要信息描述
        TextView txtlabel;   //每行显示的标签
        View progressbar,progressbarTotal;  //进度条
        ImageView numImg,dateImg,firstImg;   //物品列表标识和日期的图片信息
        ImageView labelImg; //标签图片信息
        public RecyclerViewHolder(View itemView) {
            super(itemView);

            //获取样式布局
            imgBoxLayout = itemView.findViewById(R.id.item_raw_img_box);
            lineLayout = itemView.findViewById(R.id.line_layout);
            itemRawLayout = itemView.findViewById(R.id.item_raw);
            rightBoxLayout = itemView.findViewById(R.id.right_box_layout);

            //获取显示文本
            txttitle = itemView.findViewById(R.id.item_raw_title);
            txtnum = itemView.findViewById(R.id.item_raw_num);
            txtdate = itemView.findViewById(R.id.item_raw_date);
            txtnew = itemView.findViewById(R.id.item_raw_new);

            txttime = itemView.findViewById(R.id.item_raw_time);

            //获取图片或显示
            numImg = itemView.findViewById(R.id.item_raw_num_img);
            dateImg = itemView.findViewById(R.id.item_raw_date_img);
            imgHeader = itemView.findViewById(R.id.img_header);
            //获取进度条
            progressbar = itemView.findViewById(R.id.item_raw_progressbar);
            progressbarTotal = itemView.findViewById(R.id.item_raw_progressbar_total);

            //获取首要类型
            firstImg = itemView.findViewById(R.id.item_raw_first_img);
            txtfirst = itemView.findViewById(R.id.item_raw_first);

        }
    }

}
