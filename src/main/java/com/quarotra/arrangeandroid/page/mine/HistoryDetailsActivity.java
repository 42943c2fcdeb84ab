/*
 * Shows a read-only detail page for one goods record picked in HistoryActivity. start stores the
 * model in a static field and then launches the activity, so the model must be set before onCreate
 * runs, and onCreate closes at once when it is null. init binds the back button and calls
 * loadData. loadData fills the header with title, first image, creation date, type and count. It
 * then shows or hides each section (brand and purchase, room, label and category, drug, book,
 * clothing, dates, remarks) depending on which model fields are empty, and addlabel draws labels
 * as chips in createlabelLayout.
 */
package com.quarotra.arrangeandroid.page.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.enums.GoodsTypeEnum;
import com.quarotra.arrangeandroid.enums.SourceEnum;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModelDb;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModelDb;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.utils.StringUtils;
import com.quarotra.baselibrary.utils.dateUtils;
import com.quarotra.baselibrary.utils.sizeUtil;
import com.quarotra.baselibrary.utils.statusBarUtil;

import java.util.List;

/**
 * 更新历史详情
 */
public class HistoryDetailsActivity extends BaseActivity implements View.OnClickListener  {

    //当前页面
    private Context context;
    private View contentView;
    /**
     * Static so that start can hand the model over without putting it in the Intent. It lasts only
     * as long as the process, which is why onCreate checks it for null, and each call to start
     * replaces it.
     */
    private static GoodsModel goodsModel;
    private TextView txtnum;
    private Activity activity;
    private boolean isFirstLoad=true;//是否第一次
    private Uri uri=null;
    /**
     * Container for label chips: addlabel appends to it, and loadData empties it before adding
     * any.
     */
    private LinearLayout createlabelLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //进程被回收后重建时没有物品数据，直接关闭
        if (goodsModel == null) {
            // Returns before setContentView and init, so loadData never runs without a model.
            finish();
            return;
        }
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_history_details);
        this.context = this;
        this.activity = this;
        init();
    }

    private void init() {
        RelativeLayout backLayout = (RelativeLayout)super.findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);
        loadData();
    }

    @SuppressLint("WrongConstant")
    private void loadData() {

        // Every view is looked up first; the branches below only set text and visibility. Most
        // sections follow one pattern: a box layout hidden when all of its fields are empty, and
        // inside it one row per field, hidden when that field is empty.
        TextView txttitle = (TextView)super.findViewById(R.id.txttitle);
        TextView txttype = (TextView)super.findViewById(R.id.txttype);
        ImageView img_view = (ImageView) super.findViewById(R.id.img_view);
        TextView txttime = (TextView)super.findViewById(R.id.txttime);
        LinearLayout type_layout = (LinearLayout)super.findViewById(R.id.type_layout);
        LinearLayout brand_box_layout = (LinearLayout)super.findViewById(R.id.brand_box_layout);
        TextView txtbrand = (TextView)super.findViewById(R.id.txtbrand);
        LinearLayout brand_layout = (LinearLayout)super.findViewById(R.id.brand_layout);
        LinearLayout marking_layout = (LinearLayout)super.findViewById(R.id.marking_layout);
        TextView txtmarking = (TextView)super.findViewById(R.id.txtmarking);
        txtnum = (TextView)super.findViewById(R.id.txtnum);
        LinearLayout room_box_layout = (LinearLayout)super.findViewById(R.id.room_box_layout);
        LinearLayout room_layout = (LinearLayout)super.findViewById(R.id.room_layout);
        TextView txtroom = (TextView)super.findViewById(R.id.txtroom);
        LinearLayout label_layout = (LinearLayout)super.findViewById(R.id.label_layout);
        LinearLayout drug_box_layout = (LinearLayout)super.findViewById(R.id.drug_box_layout);
        TextView txtfunctions = (TextView)super.findViewById(R.id.txtfunctions);
        LinearLayout functions_layout = (LinearLayout)super.findViewById(R.id.functions_layout);
        TextView txtusage = (TextView)super.findViewById(R.id.txtusage);
        LinearLayout usage_layout = (LinearLayout)super.findViewById(R.id.usage_layout);
        TextView txttaboo = (TextView)super.findViewById(R.id.txttaboo);
        LinearLayout taboo_layout = (LinearLayout)super.findViewById(R.id.taboo_layout);
        LinearLayout book_layout = (LinearLayout)super.findViewById(R.id.book_layout);
        TextView txtauthor = (TextView)super.findViewById(R.id.txtauthor);
        LinearLayout author_layout = (LinearLayout)super.findViewById(R.id.author_layout);
        TextView txttranslatename = (TextView)super.findViewById(R.id.txttranslatename);
        LinearLayout translatename_layout = (LinearLayout)super.findViewById(R.id.translatename_layout);
        TextView txtpress = (TextView)super.findViewById(R.id.txtpress);
        LinearLayout press_layout = (LinearLayout)super.findViewById(R.id.press_layout);
        TextView txtisbn = (TextView)super.findViewById(R.id.txtisbn);
        LinearLayout isbn_layout = (LinearLayout)super.findViewById(R.id.isbn_layout);
        TextView txtbookpage = (TextView)super.findViewById(R.id.txtbookpage);
        LinearLayout time_box_layout = (LinearLayout)super.findViewById(R.id.time_box_layout);
        TextView txtqualityduration = (TextView)super.findViewById(R.id.txtqualityduration);
        LinearLayout qualityduration_layout = (LinearLayout)super.findViewById(R.id.qualityduration_layout);
        TextView txtenddate = (TextView)super.findViewById(R.id.txtenddate);
        LinearLayout enddate_layout = (LinearLayout)super.findViewById(R.id.enddate_layout);
        TextView txtpaydate = (TextView)super.findViewById(R.id.txtpaydate);
        LinearLayout paydate_layout = (LinearLayout)super.findViewById(R.id.paydate_layout);
        TextView txtremarks = (TextView)super.findViewById(R.id.txtremarks);
        LinearLayout remarks_layout = (LinearLayout)super.findViewById(R.id.remarks_layout);
        createlabelLayout = (LinearLayout)super.findViewById(R.id.createlabel_layout);
        TextView txtamount = (TextView)super.findViewById(R.id.txtamount);
        LinearLayout amount_layout = (LinearLayout)super.findViewById(R.id.amount_layout);
        TextView txtsource = (TextView)super.findViewById(R.id.txtsource);
        LinearLayout source_layout = (LinearLayout)super.findViewById(R.id.source_layout);
        TextView txtpayurl = (TextView)super.findViewById(R.id.txtpayurl);
        LinearLayout payurl_layout = (LinearLayout)super.findViewById(R.id.payurl_layout);

        TextView txtfenlei = (TextView)super.findViewById(R.id.txtfenlei);
        LinearLayout fenlei_layout = (LinearLayout)super.findViewById(R.id.fenlei_layout);
        TextView txtclothingcseason = (TextView)super.findViewById(R.id.txtclothingcseason);
        LinearLayout clothingcseason_layout = (LinearLayout)super.findViewById(R.id.clothingcseason_layout);
        TextView txtclothingcolor = (TextView)super.findViewById(R.id.txtclothingcolor);
        LinearLayout clothingcolor_layout = (LinearLayout)super.findViewById(R.id.clothingcolor_layout);
        TextView txtclothingsize = (TextView)super.findViewById(R.id.txtclothingsize);
        LinearLayout clothingsize_layout = (LinearLayout)super.findViewById(R.id.clothingsize_layout);
        TextView txtclothingquality = (TextView)super.findViewById(R.id.txtclothingquality);
        LinearLayout clothingquality_layout = (LinearLayout)super.findViewById(R.id.clothingquality_layout);
        LinearLayout clothing_layout = (LinearLayout)super.findViewById(R.id.clothing_layout);

        txttitle.setText(goodsModel.title);
        //图片处理
        if(!StringUtils.isNull(goodsModel.img)){

            // img can hold several comma-separated URLs, and only the first is shown. For
            // "a.jpg,b.jpg" the split gives two parts, so the URL becomes "a.jpg" plus the resize
            // query. A single "a.jpg" gets the query appended to the whole string.
            String[] imgs = goodsModel.img.split(",");//可能出现多张
            // Appends a resize query with h_300 and w_300 in m_fill mode to the image URL.
            String imgurl = goodsModel.img+"?x-oss-process=image/resize,m_fill,h_300,w_300";//调整图的大小
            if(imgs.length>1)//多张图片
            {
                imgurl = imgs[0]+"?x-oss-process=image/resize,m_fill,h_300,w_300";//取第一张图并且调整大小
            }

            // Converts 78 dp to pixels for the screen density and forces the image view to that
            // square, replacing the size given in the layout.
            int height = sizeUtil.dip2px(context,78);
            int width = sizeUtil.dip2px(context,78);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(width,height);//通过代码给高度赋值
            img_view.setLayoutParams(mParams);//设置一个动态的高度
            // DiskCacheStrategy.ALL keeps both the source and the transformed image in Glide's
            // disk cache. dontAnimate turns off the fade-in, so the thumbnail appears at once.
            Glide.with(context).load(imgurl).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(img_view);

        }
        //日期
        txttime.setText("创建于  " +dateUtils.formatDate(dateUtils.FormatDate(goodsModel.createdate)));
        txttype.setText(GoodsTypeEnum.getValue(goodsModel.type));
        // num+"" hands setText a String, so the value is shown as text and is not taken as a
        // resource id by the int overload.
        txtnum.setText(goodsModel.num+"");

        //判断品牌
        if(StringUtils.isNull(goodsModel.brand) && StringUtils.isNull(goodsModel.marking)&& goodsModel.amount == 0.0&& StringUtils.isNull(goodsModel.sourcedesc) && StringUtils.isNull(goodsModel.payurl))
        {
            // The brand box holds brand, marking, amount, source and purchase link. It is hidden
            // only when all five are empty or, for the amount, zero.
            brand_box_layout.setVisibility(View.GONE);
        }else
        {
            brand_box_layout.setVisibility(View.VISIBLE);
            //品牌特殊处理
            if(StringUtils.isNull(goodsModel.brand))
            {
                brand_layout.setVisibility(View.GONE);
            }else
            {
                brand_layout.setVisibility(View.VISIBLE);
                txtbrand.setText(goodsModel.brand);
            }
            //标记
            if(StringUtils.isNull(goodsModel.marking))
            {
                marking_layout.setVisibility(View.GONE);
            }else
            {
                marking_layout.setVisibility(View.VISIBLE);
                txtmarking.setText(goodsModel.marking);
            }
            //金额
            if(goodsModel.amount==0)
            {
                amount_layout.setVisibility(View.GONE);
            }else
            {
                amount_layout.setVisibility(View.VISIBLE);
                txtamount.setText("￥"+goodsModel.amount+"");
            }
            //来源
            if(!StringUtils.isNull(goodsModel.sourcedesc))
            {
                // sourcedesc holds a number as text; it is parsed to an int and mapped to a
                // display name through SourceEnum.
                txtsource.setText(SourceEnum.getValue(Integer.parseInt(goodsModel.sourcedesc)));
                // Source "0" always hides the purchase link, even when payurl is set. Any other
                // source shows the link only when payurl is non-empty.
                if(goodsModel.sourcedesc.equals("0"))
                {
                    payurl_layout.setVisibility(View.GONE);
                }
                else if(!StringUtils.isNull(goodsModel.payurl))
                {
                    txtpayurl.setText(goodsModel.payurl);
                    payurl_layout.setVisibility(View.VISIBLE);
                }else {
                    payurl_layout.setVisibility(View.GONE);
                }
                source_layout.setVisibility(View.VISIBLE);
            }else
            {
                // Without a source the link row is hidden too, whatever payurl holds.
                source_layout.setVisibility(View.GONE);
                payurl_layout.setVisibility(View.GONE);
            }
        }
        //判断分类和标签
        if(StringUtils.isNull(goodsModel.roomId) && StringUtils.isNull(goodsModel.labelId) && StringUtils.isNull(goodsModel.goodstypeuid))
        {
            // The room box covers room, labels and category, and is hidden here only when all
            // three ids are empty. The label branch below can hide it later.
            room_box_layout.setVisibility(View.GONE);
        }else
        {
            room_box_layout.setVisibility(View.VISIBLE);
            // Records whether a room row was actually shown; the label branch uses it to decide
            // whether the whole box stays visible.
            Boolean hasRoom = false;
            // The id "-999999999" is handled like an empty id and hides the room row.
            if(!StringUtils.isNull(goodsModel.roomId) && !goodsModel.roomId.equals("-999999999"))
            {
                // Looks the room up locally by its integer id. When nothing matches, the row is
                // hidden and hasRoom stays false.
                RoomModel roomModel = RoomModelDb.GetModel(context,Integer.parseInt(goodsModel.roomId));
                if(roomModel!=null)
                {
                    txtroom.setText(roomModel.title);
                    room_layout.setVisibility(View.VISIBLE);
                    hasRoom = true;
                }else
                {
                    room_layout.setVisibility(View.GONE);
                    hasRoom = false;
                }
            }else
            {
                room_layout.setVisibility(View.GONE);
            }
            if(StringUtils.isNull(goodsModel.labelId))
            {
                label_layout.setVisibility(View.GONE);
            }else
            {
                //标签
                List<LabelModel> labelList = DataLoad.getLabelListNow(context);
                Boolean hasLabel = false;
                // Removes existing chips first, so the container holds only this model's labels.
                createlabelLayout.removeAllViews();//移除所有
                // Chips appear in labelList order, not in the order labelId, labelId1, labelId2.
                // With labels ordered 3, 7, 9, labelId 9 and labelId1 3, the chips read 3 then 9.
                for (int i=0;i<labelList.size();i++)
                {
                    if(labelList.get(i).id.equals(goodsModel.labelId))
                    {
                        addlabel(labelList.get(i).title,labelList.get(i).id);
                        hasLabel = true;
                    }
                    // labelId1 and labelId2 are optional and are compared only when non-empty.
                    // labelId is always non-empty here because of the branch above.
                    if(!StringUtils.isNull(goodsModel.labelId1))
                    {
                        if(labelList.get(i).id.equals(goodsModel.labelId1))
                        {
                            addlabel(labelList.get(i).title,labelList.get(i).id);
                            hasLabel = true;
                        }
                    }
                    if(!StringUtils.isNull(goodsModel.labelId2))
                    {
                        if(labelList.get(i).id.equals(goodsModel.labelId2))
                        {
                            addlabel(labelList.get(i).title,labelList.get(i).id);
                            hasLabel = true;
                        }
                    }
                }
                //如果没数据，就隐藏此layout
                if(!hasLabel)
                {
                    label_layout.setVisibility(View.GONE);

                    //还要隐藏父layout判断
                    if(!hasRoom && StringUtils.isNull(goodsModel.goodstypeuid))
                    {
                        room_box_layout.setVisibility(View.GONE);
                    }else
                    {
                        room_box_layout.setVisibility(View.VISIBLE);
                    }

                }else
                {
                    label_layout.setVisibility(View.VISIBLE);
                }
            }

            // The category id is parsed to an int and looked up in the local types table; a
            // missing entry hides the row.
            if(StringUtils.isNull(goodsModel.goodstypeuid))
            {
                fenlei_layout.setVisibility(View.GONE);
            }else
            {
                TypesModel typesModel = TypesModelDb.GetModel(context,Integer.parseInt(goodsModel.goodstypeuid));
                if(typesModel!=null)
                {
                    txtfenlei.setText(typesModel.title);
                    fenlei_layout.setVisibility(View.VISIBLE);
                }else
                {
                    fenlei_layout.setVisibility(View.GONE);
                }
            }

        }

        //药品字段处理
        if( StringUtils.isNull(goodsModel.functional) && StringUtils.isNull(goodsModel.usagedosage) &&  StringUtils.isNull(goodsModel.taboo))
        {
            // The drug box is shown when any of functional, usage/dosage or taboo is set, and then
            // each row shows only when its own field is non-empty.
            drug_box_layout.setVisibility(View.GONE);
        }else
        {
            drug_box_layout.setVisibility(View.VISIBLE);
            txtfunctions.setText(goodsModel.functional);
            if(StringUtils.isNull(goodsModel.functional)) functions_layout.setVisibility(View.GONE);else functions_layout.setVisibility(View.VISIBLE);
            txtusage.setText(goodsModel.usagedosage);
            if(StringUtils.isNull(goodsModel.usagedosage)) usage_layout.setVisibility(View.GONE);else usage_layout.setVisibility(View.VISIBLE);
            txttaboo.setText(goodsModel.taboo);
            if(StringUtils.isNull(goodsModel.taboo)) taboo_layout.setVisibility(View.GONE);else taboo_layout.setVisibility(View.VISIBLE);
        }

        //书籍处理

        if(StringUtils.isNull(goodsModel.author) && StringUtils.isNull(goodsModel.translatename) && StringUtils.isNull(goodsModel.press) && StringUtils.isNull(goodsModel.isbn) && StringUtils.isNull(goodsModel.bookpage))
        {
            // The book box follows the same rule over author, translator name, press, ISBN and
            // page count.
            book_layout.setVisibility(View.GONE);
        }else
        {
            book_layout.setVisibility(View.VISIBLE);
            txtauthor.setText(goodsModel.author);
            if(StringUtils.isNull(goodsModel.author)) author_layout.setVisibility(View.GONE);else author_layout.setVisibility(View.VISIBLE);
            txttranslatename.setText(goodsModel.translatename);
            if(StringUtils.isNull(goodsModel.translatename)) translatename_layout.setVisibility(View.GONE);else translatename_layout.setVisibility(View.VISIBLE);
            txtpress.setText(goodsModel.press);
            if(StringUtils.isNull(goodsModel.press)) press_layout.setVisibility(View.GONE);else press_layout.setVisibility(View.VISIBLE);
            txtisbn.setText(goodsModel.isbn);
            if(StringUtils.isNull(goodsModel.isbn)) isbn_layout.setVisibility(View.GONE);else isbn_layout.setVisibility(View.VISIBLE);
            txtbookpage.setText(goodsModel.bookpage);

        }
        //衣物处理
        if(StringUtils.isNull(goodsModel.sizedesc) && StringUtils.isNull(goodsModel.material) && StringUtils.isNull(goodsModel.season+"") && StringUtils.isNull(goodsModel.colordesc))
        {
            // The clothing box depends on size, material, season and colour. season is a number,
            // so it is joined with "" to pass it to the same emptiness check.
            clothing_layout.setVisibility(View.GONE);
        }else
        {
            // Inside the box, sizedesc is numeric text that is parsed and turned into a display
            // label by StringUtils.getSize.
            clothing_layout.setVisibility(View.VISIBLE);

            //四季
            txtclothingcseason.setText(StringUtils.getSeason(goodsModel.season));
            // A season of -1 hides the season row; its text has already been set through
            // StringUtils.getSeason above.
            if(StringUtils.isNull(goodsModel.season+"") || goodsModel.season==-1)
            {
                clothingcseason_layout.setVisibility(View.GONE);
            }else
            {
                clothingcseason_layout.setVisibility(View.VISIBLE);
            }
            //颜色
            txtclothingcolor.setText(goodsModel.colordesc);
            if( StringUtils.isNull(goodsModel.colordesc)) clothingcolor_layout.setVisibility(View.GONE);else clothingcolor_layout.setVisibility(View.VISIBLE);
            //尺码
            if(StringUtils.isNull(goodsModel.sizedesc)) clothingsize_layout.setVisibility(View.GONE);else{ txtclothingsize.setText(StringUtils.getSize(Integer.parseInt(goodsModel.sizedesc))); clothingsize_layout.setVisibility(View.VISIBLE);}
            //材质
            txtclothingquality.setText(goodsModel.material);
            if(StringUtils.isNull(goodsModel.material)) clothingquality_layout.setVisibility(View.GONE);else clothingquality_layout.setVisibility(View.VISIBLE);
        }

        //有关时间处理
        if(StringUtils.isNull(goodsModel.enddate) && StringUtils.isNull(goodsModel.paydate) && StringUtils.isNull(goodsModel.qualityduration+""))
        {
            // The date box is judged on end date, purchase date and shelf life.
            time_box_layout.setVisibility(View.GONE);
        }else
        {
            time_box_layout.setVisibility(View.VISIBLE);
            //保质期
            txtqualityduration.setText(goodsModel.qualityduration+"天");
            // Shelf life is shown in days, so 30 becomes "30天"; a value of 0 hides the row.
            if(goodsModel.qualityduration==0) qualityduration_layout.setVisibility(View.GONE);else qualityduration_layout.setVisibility(View.VISIBLE);
            //到期日\购买日
            if(StringUtils.isNull(goodsModel.enddate))
            {
                enddate_layout.setVisibility(View.GONE);
            }else
            {
                // Dates pass through dateUtils.FormatDate and then dateUtils.formatDate, the same
                // pair used for the creation date in the header.
                txtenddate.setText(dateUtils.formatDate(dateUtils.FormatDate(goodsModel.enddate)));
                enddate_layout.setVisibility(View.VISIBLE);
            }
            if(StringUtils.isNull(goodsModel.paydate))
            {
                paydate_layout.setVisibility(View.GONE);
            }else
            {
                txtpaydate.setText(dateUtils.formatDate(dateUtils.FormatDate(goodsModel.paydate)));
                paydate_layout.setVisibility(View.VISIBLE);
            }
        }

        // Remarks are not inside any box and show only when non-empty.
        if(StringUtils.isNull(goodsModel.remarks))
        {
            remarks_layout.setVisibility(View.GONE);
        }else
        {
            txtremarks.setText(goodsModel.remarks);
            remarks_layout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds one label chip and appends it to createlabelLayout. The chip is a LinearLayout 24 dp
     * high with wrap-content width, a 10 dp right margin and 10 dp side padding on the
     * editgoods_bg_btn background, holding a vertically centred white 12 dp TextView. Both views
     * are tagged with the label id. It depends on loadData having already bound createlabelLayout.
     */
    private void addlabel(String title,String id)
    {
        LinearLayout tagLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,sizeUtil.dpToPx(context,24));
        mParams.rightMargin = sizeUtil.dpToPx(context,10);
        tagLayout.setBackgroundResource(R.drawable.editgoods_bg_btn);
        tagLayout.setPadding(sizeUtil.dpToPx(context,10),0,sizeUtil.dpToPx(context,10),0);
        tagLayout.setLayoutParams(mParams);
        TextView txtView = new TextView(context);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lParams.gravity = Gravity.CENTER_VERTICAL;
        txtView.setText(title);
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= 21) {
            txtView.setLetterSpacing(0.05f);
        }
        txtView.setTextColor(context.getResources().getColor(R.color.colorWhite));
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        txtView.setLayoutParams(lParams);
        txtView.setTag(id);
        tagLayout.addView(txtView);
        tagLayout.setTag(id);
        createlabelLayout.addView(tagLayout);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.backLayout:
                // The back button closes the page; the static model stays set until the next call
                // to start.
                activity.finish();
                break;
        }
    }

    /**
     * Stores the model in the static field before starting the activity, so onCreate finds it; the
     * Intent carries no extras.
     */
    public static void start(Context context,GoodsModel model) {
        Intent intent = new Intent(context,HistoryDetailsActivity.class);
        goodsModel=model;
        context.startActivity(intent);
    }

}
