/*
 * Shows the full record of one stored item and lets the user change its quantity, archive it,
 * delete it, open it for editing, or add a child item based on it. The item's uid comes either
 * from the static goodsModel set by start() or from the "title" query parameter of a launching
 * URI. onResume calls loadData, which requests the record from the server and fills each section,
 * hiding groups whose fields are all empty. Dialogs open from the click handlers and call the
 * HGoods network methods. The inherited btnFlag blocks a second request while one is pending, and
 * showToast routes every loading or message toast through mHandler.
 */
package com.quarotra.arrangeandroid.page.index;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quarotra.arrangeandroid.MainActivity;
import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.enums.DateEnum;
import com.quarotra.arrangeandroid.enums.GoodsTypeEnum;
import com.quarotra.arrangeandroid.enums.SourceEnum;
import com.quarotra.arrangeandroid.event.GoodsInfoEvent;
import com.quarotra.arrangeandroid.model.FileAndString;
import com.quarotra.arrangeandroid.network.HError;
import com.quarotra.arrangeandroid.network.HGoods;
import com.quarotra.arrangeandroid.network.HUploadFiles;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsChildrenModel;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModelDb;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModelDb;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModelDb;
import com.quarotra.arrangeandroid.utils.FilesUtils;
import com.quarotra.arrangeandroid.utils.netUtils;
import com.quarotra.baselibrary.assembly.glide.GlideRoundTransform;
import com.quarotra.baselibrary.assembly.navigation.NavigationBarView;
import com.quarotra.baselibrary.assembly.sheetDialog.HSheetBaseDialog;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.assembly.toast.HToastLoading;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.utils.StringUtils;
import com.quarotra.baselibrary.utils.dateUtils;
import com.quarotra.baselibrary.utils.sizeUtil;
import com.quarotra.baselibrary.utils.statusBarUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @describe 物品详情
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate, so it and context are two references to the same activity; the
     * anonymous callbacks use them to reach it.
     */
    private Activity activity;
    private Context context;
    /**
     * Built once on the first dialogStyle call and reused after that, but its content view is
     * inflated again each time the menu opens.
     */
    private Dialog setDialog = null;
    /**
     * Lets onResume skip the database reload on its first call, when goodsModel is still the model
     * that start() stored just before launch.
     */
    private boolean isFirstLoad = true;
    /**
     * Static so start() can hand over the model without intent extras. Every action reads its uid,
     * type or num, and a successful loadData replaces it with the model parsed from the server
     * reply, so later actions use the fresh values.
     */
    private static GoodsModel goodsModel;
    /**
     * Non-null only when the launching intent carried data. That switches loadData to read the uid
     * from the URI and makes the back button open MainActivity instead of just finishing.
     */
    private Uri uri = null;

    /**
     * Holds the single loading toast that may be showing; the handler dismisses it and sets it to
     * null before showing another one or a message.
     */
    HToastLoading Htoastloading;
    /**
     * Request code for the gallery picker, checked in onActivityResult; it differs from
     * REQUEST_IMAGE_CAPTURE so the two results can be told apart.
     */
    private static final int SELECT_IMAGE_REQUEST_CODE = 2;

    private Dialog editDialog = null;
    private Dialog editNumDialog = null;
    private Dialog addGoodsDialog = null;
    /**
     * contentView is the add-goods form. It is inflated again on every addGoodsDialog call, and
     * initGoods and loadImageToLayout look up their views in it, so both must run only after
     * addGoodsDialog has set it.
     */
    private View addImgInflate, contentView;
    /**
     * Count label on the detail screen, assigned in loadData. editNum copies its text as the
     * starting value and editGoodsNum writes the new count into it after a successful change.
     */
    private TextView txtnum;
    /**
     * Strip in the add-goods form that holds the image thumbnails; loadImageToLayout adds each box
     * to it and the box's close button removes it.
     */
    private LinearLayout parentLayout;
    /**
     * URLs of the images in the add-goods form, in the order they were added. loadImageToLayout
     * appends to it, a thumbnail's close button removes its URL, and the submit button joins the
     * list with commas into model.img.
     */
    ArrayList<String> imagesStrList = new ArrayList<String>();
    /**
     * Rises by one in loadImageToLayout and falls by one when a thumbnail is closed; uploadImg
     * starts a new pick or photo only while it is below 2.
     */
    private int imagesNum = 0; //图片数量

    /**
     * Created while the activity is being built on the main thread, so the Handler is bound to the
     * main looper and every toast runs there, even when showToast is called from a network or
     * Timer callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 shows a loading toast with msg.obj as its text; what 2 ends any loading toast
            // and then shows msg.obj as a short message, unless it is empty.
            switch (msg.what) {
                case 1:
                    if (null != Htoastloading) {
                        Htoastloading.dismiss();
                        Htoastloading = null;
                    }
                    // The old loading toast is dismissed first, so two calls with what 1 in a row
                    // leave only the newer one on screen.
                    Htoastloading = new HToastLoading(context, msg.obj.toString());
                    Htoastloading.show();
                    break;
                case 2:
                    if (Htoastloading != null) {
                        Htoastloading.dismiss();
                        Htoastloading = null;
                    }
                    // An empty string only closes the loading toast; doDelete relies on this by
                    // sending "" before it finishes the activity.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        HToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Row that holds the label chips; loadData clears it before rebuilding it, and addlabel
     * appends one chip per matching label.
     */
    private LinearLayout createlabelLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets light-mode status bar icons and a full-screen status bar before the layout is set.
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_goodsdetails);

        context = this;
        activity = this;

        Intent intent = getIntent();
        if (intent != null) {
            // getData is non-null only when the activity was started from a link, for example a
            // URI whose "title" parameter holds the item uid.
            uri = intent.getData();
        }

        // init only wires the click listeners. The first loadData call comes from onResume, which
        // Android runs after onCreate.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On later resumes, for example after returning from GoodsEditActivity, the model is first
        // reloaded from the local database by uid, so loadData requests the current uid.
        if (!isFirstLoad) {
            goodsModel = GoodsModelDb.GetModel(context, goodsModel.uid);
        } else {
            isFirstLoad = false;
        }

        // Runs on every resume, so the server is queried and all sections are rebuilt each time
        // the screen comes back into view.
        loadData();
    }

    /**
     * The four views all use this activity as their listener, and onClick tells them apart by view
     * id.
     */
    private void init() {
        //返回;
        RelativeLayout backLayout = super.findViewById(R.id.backLayout);
        // Back handling depends on uri; see onClick.
        backLayout.setOnClickListener(this);

        //右上角设置弹窗
        RelativeLayout moreLayout = super.findViewById(R.id.moreLayout);
        moreLayout.setOnClickListener(this);

        CardView img_cardview = super.findViewById(R.id.img_cardview);
        img_cardview.setOnClickListener(this);

        LinearLayout add_layout = super.findViewById(R.id.add_layout);
        add_layout.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The uid comes from the URI's "title" parameter when the screen was opened from a link,
        // otherwise from the model that start() or onResume set. The view lookups below are
        // locals, so the network callback captures them as effectively final variables.
        String uId;
        if (uri != null) { //外部打开APP
            uId = uri.getQueryParameter("title");
        } else { //内部打开APP
            uId = goodsModel.uid;
        }
        //ActionBar
        TextView txttitle = super.findViewById(R.id.txttitle);//物品名字
        TextView txttype = super.findViewById(R.id.txttype);//物品类型
        ImageView img_view = super.findViewById(R.id.img_view);//物品图片
        TextView txttime = super.findViewById(R.id.txttime);//创建时间
        LinearLayout type_layout = super.findViewById(R.id.type_layout);//类型内容布局
        //单独
        LinearLayout brand_box_layout = super.findViewById(R.id.brand_box_layout);//品牌布局
        LinearLayout brand_layout = super.findViewById(R.id.brand_layout);//品牌
        TextView txtbrand = super.findViewById(R.id.txtbrand);//品牌
        LinearLayout marking_layout = super.findViewById(R.id.marking_layout);//货号
        TextView txtmarking = super.findViewById(R.id.txtmarking);//货号
        //共享
        txtnum = super.findViewById(R.id.txtnum); //数量
        LinearLayout room_box_layout = super.findViewById(R.id.room_box_layout);//房间分类布局
        LinearLayout room_layout = super.findViewById(R.id.room_layout);//房间分类
        TextView txtroom = super.findViewById(R.id.txtroom);//房间分类
        LinearLayout label_layout = super.findViewById(R.id.label_layout);//标签布局

        //药品
        LinearLayout drug_box_layout = super.findViewById(R.id.drug_box_layout);//功效布局
        TextView txtfunctions = super.findViewById(R.id.txtfunctions);//功效
        LinearLayout functions_layout = super.findViewById(R.id.functions_layout);//功效
        TextView txtusage = super.findViewById(R.id.txtusage);//用法用量
        LinearLayout usage_layout = super.findViewById(R.id.usage_layout);//用法用量
        TextView txttaboo = super.findViewById(R.id.txttaboo);//禁忌
        LinearLayout taboo_layout = super.findViewById(R.id.taboo_layout);//禁忌
        //图书
        LinearLayout book_layout = super.findViewById(R.id.book_layout);//图书
        TextView txtauthor = super.findViewById(R.id.txtauthor);//作者
        LinearLayout author_layout = super.findViewById(R.id.author_layout);//作者
        TextView txttranslatename = super.findViewById(R.id.txttranslatename);//译者
        LinearLayout translatename_layout = super.findViewById(R.id.translatename_layout);//译者
        TextView txtpress = super.findViewById(R.id.txtpress);//出版社
        LinearLayout press_layout = super.findViewById(R.id.press_layout);//出版社
        TextView txtisbn = super.findViewById(R.id.txtisbn);//ISBN
        LinearLayout isbn_layout = super.findViewById(R.id.isbn_layout);//ISBN
        LinearLayout bookpage_layout = super.findViewById(R.id.bookpage_layout);//页码
        TextView txtbookpage = super.findViewById(R.id.txtbookpage);//页码

        //全部
        LinearLayout time_box_layout = super.findViewById(R.id.time_box_layout);//时间布局
        TextView txtqualityduration = super.findViewById(R.id.txtqualityduration);//保质期
        LinearLayout qualityduration_layout = super.findViewById(R.id.qualityduration_layout);//保质期
        TextView txtenddate = super.findViewById(R.id.txtenddate);//有效期至
        LinearLayout enddate_layout = super.findViewById(R.id.enddate_layout);//有效期至
        TextView txtpaydate = super.findViewById(R.id.txtpaydate);//购买时间
        LinearLayout paydate_layout = super.findViewById(R.id.paydate_layout);//购买时间
        TextView txtremarks = super.findViewById(R.id.txtremarks);//备注
        LinearLayout remarks_layout = super.findViewById(R.id.remarks_layout);//备注

        //自定义
        LinearLayout optional_layout = super.findViewById(R.id.optional_layout);//生产日期
        TextView txtoptional = super.findViewById(R.id.txtoptional);//生产日期

        View line_view2 = super.findViewById(R.id.line_view2);//分割线
        // Cleared and refilled with chips by the label branch in the success callback.
        createlabelLayout = super.findViewById(R.id.createlabel_layout);//标签项目

        //价格
        TextView txtamount = super.findViewById(R.id.txtamount);//物品价格
        LinearLayout amount_layout = super.findViewById(R.id.amount_layout);//价格
        //来源
        TextView txtsource = super.findViewById(R.id.txtsource);//来源
        LinearLayout source_layout = super.findViewById(R.id.source_layout);//来源
        //链接
        TextView txtpayurl = super.findViewById(R.id.txtpayurl);//链接
        LinearLayout payurl_layout = super.findViewById(R.id.payurl_layout);//链接

        //物品分类
        TextView txtfenlei = super.findViewById(R.id.txtfenlei);//物品分类
        LinearLayout fenlei_layout = super.findViewById(R.id.fenlei_layout);//物品分类

        //服装
        TextView txtclothingcseason = super.findViewById(R.id.txtclothingcseason);//季节
        LinearLayout clothingcseason_layout = super.findViewById(R.id.clothingcseason_layout);//季节
        TextView txtclothingcolor = super.findViewById(R.id.txtclothingcolor);//颜色
        LinearLayout clothingcolor_layout = super.findViewById(R.id.clothingcolor_layout);//颜色
        TextView txtclothingsize = super.findViewById(R.id.txtclothingsize);//尺码
        LinearLayout clothingsize_layout = super.findViewById(R.id.clothingsize_layout);//尺码
        TextView txtclothingquality = super.findViewById(R.id.txtclothingquality);//面料
        LinearLayout clothingquality_layout = super.findViewById(R.id.clothingquality_layout);//面料
        LinearLayout clothing_layout = super.findViewById(R.id.clothing_layout);//服装

        // Requests the record by uid. The callback runs when the reply arrives and fills every
        // section. Any exception it throws, for example from a missing JSON key or a parse
        // failure, is caught by the single catch below and shown as one error toast.
        HGoods.DetailsByUidGoodsUrl(uId, context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObject = ((JSONObject) responseObj);

                // Fallback text, kept when an exception is thrown before the message key is read.
                String msg = "数据加载错误";
                try {
                    Boolean status = jsonObject.getBoolean("status");
                    // data is read before message, so a reply without a data object throws here
                    // and the catch shows the fallback text rather than the server's message.
                    JSONObject data = jsonObject.getJSONObject("data");
                    msg = jsonObject.getString("message");
                    if (status) {
                        // Replaces the shared static model, so later actions such as edit,
                        // archive, delete and quantity changes use the values the server just
                        // returned.
                        goodsModel = GoodsModelDb.NetToModel(data);

                        //物品名称
                        txttitle.setText(goodsModel.title);
                        //物品图片
                        if (!StringUtils.isNull(goodsModel.img)) {
                            // img may hold several comma-separated URLs. Only the first goes into
                            // the thumbnail: "a.jpg,b.jpg" splits to two parts and shows "a.jpg",
                            // while a single URL is used as it is.
                            String[] imgs = goodsModel.img.split(",");
                            String _img = goodsModel.img;
                            if (imgs.length > 1) {
                                _img = imgs[0];
                            }
                            //图片加载
                            int px = sizeUtil.dip2px(context, 78);
                            int px_height = sizeUtil.dip2px(context, 78);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px, px_height);
                            img_view.setLayoutParams(params);

                            // DiskCacheStrategy.ALL makes Glide keep both the original and the
                            // resized image on disk, and dontAnimate turns off the fade when the
                            // image appears.
                            Glide.with(context)
                                    .load(_img)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()
                                    .into(img_view);
                        }
                        //时间
                        String createdate = dateUtils.FormatDate(goodsModel.createdate);
                        // FormatDate is applied to the raw creation date first, then formatDate
                        // turns that result into the displayed text that follows the prefix.
                        String timelong = dateUtils.formatDate(createdate);
                        txttime.setText("创建于  " + timelong);

                        //物品类型
                        String _type = GoodsTypeEnum.getValue(goodsModel.type);
                        // GoodsTypeEnum.getValue maps the numeric type to its display label.
                        txttype.setText(_type);

                        //物品数量
                        txtnum.setText(goodsModel.num + "");

                        /**
                         * 品牌
                         */
                        //未定义，不显示品牌布局
                        if (StringUtils.isNull(goodsModel.brand)
                                && StringUtils.isNull(goodsModel.marking)
                                && goodsModel.amount == 0
                                && StringUtils.isNull(goodsModel.sourcedesc)
                                && StringUtils.isNull(goodsModel.payurl)) {
                            // The brand box holds brand, item number, price, source and link; it
                            // disappears only when all five are empty or, for the price, zero.
                            brand_box_layout.setVisibility(View.GONE);
                        } else {
                            brand_box_layout.setVisibility(View.VISIBLE);

                            if (StringUtils.isNull(goodsModel.brand)) {
                                brand_layout.setVisibility(View.GONE);
                            } else {
                                brand_layout.setVisibility(View.VISIBLE);
                                txtbrand.setText(goodsModel.brand);
                            }

                            if (StringUtils.isNull(goodsModel.marking)) {
                                marking_layout.setVisibility(View.GONE);
                            } else {
                                marking_layout.setVisibility(View.VISIBLE);
                                txtmarking.setText(goodsModel.marking);
                            }

                            // A price of 0 hides the row; any other value is shown after the
                            // currency sign, so 12.5 reads "￥12.5".
                            if (goodsModel.amount == 0) {
                                amount_layout.setVisibility(View.GONE);
                            } else {
                                amount_layout.setVisibility(View.VISIBLE);
                                txtamount.setText("￥" + goodsModel.amount);
                            }

                            if (!StringUtils.isNull(goodsModel.sourcedesc)) {
                                // sourcedesc is parsed as an integer to look up the source label.
                                // Text that is not a number throws NumberFormatException, which
                                // the outer catch turns into the load-error toast.
                                txtsource.setText(SourceEnum.getValue(Integer.parseInt(goodsModel.sourcedesc)));

                                // Source "0" always hides the link row, even when payurl is set.
                                // For any other source the link shows only when payurl is
                                // non-empty.
                                if (goodsModel.sourcedesc.equals("0")) {
                                    payurl_layout.setVisibility(View.GONE);
                                } else {
                                    if (!StringUtils.isNull(goodsModel.payurl)) {
                                        txtpayurl.setText(goodsModel.payurl);
                                        payurl_layout.setVisibility(View.VISIBLE);
                                    } else {
                                        payurl_layout.setVisibility(View.GONE);
                                    }
                                }

                                source_layout.setVisibility(View.VISIBLE);
                            } else {
                                // With no source, both the source row and the link row are hidden,
                                // whatever payurl holds.
                                source_layout.setVisibility(View.GONE);
                                payurl_layout.setVisibility(View.GONE);
                            }
                        }

                        /**
                         * 共享分类
                         */
                        //未定义，不显示分类布局
                        if (StringUtils.isNull(goodsModel.roomId)
                                && StringUtils.isNull(goodsModel.labelId)
                                && StringUtils.isNull(goodsModel.goodstypeuid)) {
                            // The shared box holds room, labels and category, and is hidden only
                            // when all three ids are empty.
                            room_box_layout.setVisibility(View.GONE);
                        } else {
                            room_box_layout.setVisibility(View.VISIBLE);
                            // Records whether the room row ended up visible; the label branch uses
                            // it to decide whether to hide the whole box.
                            boolean isRoom = false;
                            //房间处理
                            if (StringUtils.isNull(goodsModel.roomId) || goodsModel.roomId.equals("-999999999")) { //房间未定义
                                // A roomId equal to "-999999999" is handled the same way as an
                                // empty one and hides the row.
                                room_layout.setVisibility(View.GONE);
                            } else { //房间有定义
                                // roomId is parsed as an integer for the local room table lookup.
                                // If no room with that id exists locally, the row stays hidden
                                // rather than showing a raw id.
                                RoomModel _roomModel = RoomModelDb.GetModel(context, Integer.parseInt(goodsModel.roomId));
                                if (_roomModel != null) {
                                    txtroom.setText(_roomModel.title);
                                    room_layout.setVisibility(View.VISIBLE);
                                    isRoom = true;
                                } else {
                                    room_layout.setVisibility(View.GONE);
                                }
                            }
                            //标签处理
                            if (StringUtils.isNull(goodsModel.labelId)) {
                                // labelId is the gate for all three label fields, so labelId1 and
                                // labelId2 are not shown when labelId is empty.
                                label_layout.setVisibility(View.GONE);
                            } else {
                                //处理标签
                                List<LabelModel> labelModels = DataLoad.getLabelListNow(context);
                                // Clearing first keeps chips from piling up, since loadData runs
                                // again on every resume.
                                createlabelLayout.removeAllViews();
                                boolean isLabel = false;
                                // Walks the full local label list once and adds a chip for each
                                // label whose id equals labelId, labelId1 or labelId2. Chips
                                // therefore follow the order of the label list, not the order of
                                // the three fields.
                                for (int i = 0; i < labelModels.size(); i++) {
                                    // No empty check is needed for labelId here, because this
                                    // branch runs only when labelId is non-empty.
                                    if (labelModels.get(i).id.equals(goodsModel.labelId)) {
                                        addlabel(labelModels.get(i).title, labelModels.get(i).id);
                                        isLabel = true;
                                    }
                                    if (!StringUtils.isNull(goodsModel.labelId1) && labelModels.get(i).id.equals(goodsModel.labelId1)) {
                                        addlabel(labelModels.get(i).title, labelModels.get(i).id);
                                        isLabel = true;
                                    }
                                    if (!StringUtils.isNull(goodsModel.labelId2) && labelModels.get(i).id.equals(goodsModel.labelId2)) {
                                        addlabel(labelModels.get(i).title, labelModels.get(i).id);
                                        isLabel = true;
                                    }
                                }

                                // When none of the ids matched a local label, the label row is
                                // hidden, and the whole box collapses if no room row is showing
                                // and there is no category uid.
                                if (!isLabel) {
                                    label_layout.setVisibility(View.GONE);

                                    if (!isRoom && StringUtils.isNull(goodsModel.goodstypeuid)) {
                                        room_box_layout.setVisibility(View.GONE);
                                    } else {
                                        room_box_layout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    label_layout.setVisibility(View.VISIBLE);
                                }
                            }
                            //分类
                            if (StringUtils.isNull(goodsModel.goodstypeuid)) {
                                // goodstypeuid is parsed as an integer for the local category
                                // table lookup; a uid with no local category hides the row.
                                fenlei_layout.setVisibility(View.GONE);
                            } else {
                                TypesModel typesModel = TypesModelDb.GetModel(context, Integer.parseInt(goodsModel.goodstypeuid));
                                if (typesModel != null) {
                                    txtfenlei.setText(typesModel.title);
                                    fenlei_layout.setVisibility(View.VISIBLE);
                                } else {
                                    fenlei_layout.setVisibility(View.GONE);
                                }
                            }
                        }

                        //药品
                        if (StringUtils.isNull(goodsModel.functional) && StringUtils.isNull(goodsModel.usagedosage) && StringUtils.isNull(goodsModel.taboo)) {
                            // The drug box holds effect, usage and contraindications and is shown
                            // when at least one of them is set.
                            drug_box_layout.setVisibility(View.GONE);
                        } else {
                            drug_box_layout.setVisibility(View.VISIBLE);

                            // Text is set even when empty; the visibility check that follows
                            // decides whether the row shows.
                            txtfunctions.setText(goodsModel.functional);
                            if (StringUtils.isNull(goodsModel.functional)) {
                                functions_layout.setVisibility(View.GONE);
                            } else {
                                functions_layout.setVisibility(View.VISIBLE);
                            }

                            txtusage.setText(goodsModel.usagedosage);
                            if (StringUtils.isNull(goodsModel.usagedosage)) {
                                usage_layout.setVisibility(View.GONE);
                            } else {
                                usage_layout.setVisibility(View.VISIBLE);
                            }

                            txttaboo.setText(goodsModel.taboo);
                            if (StringUtils.isNull(goodsModel.taboo)) {
                                taboo_layout.setVisibility(View.GONE);
                            } else {
                                taboo_layout.setVisibility(View.VISIBLE);
                            }
                        }

                        //图书
                        if (StringUtils.isNull(goodsModel.author)
                                && StringUtils.isNull(goodsModel.translatename)
                                && StringUtils.isNull(goodsModel.press)
                                && StringUtils.isNull(goodsModel.isbn)
                                && StringUtils.isNull(goodsModel.bookpage)) {
                            // The book box holds author, translator, publisher, ISBN and page
                            // count and is shown when at least one of them is set.
                            book_layout.setVisibility(View.GONE);
                        } else {
                            book_layout.setVisibility(View.VISIBLE);

                            if (StringUtils.isNull(goodsModel.author)) {
                                author_layout.setVisibility(View.GONE);
                            } else {
                                txtauthor.setText(goodsModel.author);
                                author_layout.setVisibility(View.VISIBLE);
                            }

                            if (StringUtils.isNull(goodsModel.translatename)) {
                                translatename_layout.setVisibility(View.GONE);
                            } else {
                                txttranslatename.setText(goodsModel.translatename);
                                translatename_layout.setVisibility(View.VISIBLE);
                            }

                            if (StringUtils.isNull(goodsModel.press)) {
                                press_layout.setVisibility(View.GONE);
                            } else {
                                txtpress.setText(goodsModel.press);
                                press_layout.setVisibility(View.VISIBLE);
                            }

                            if (StringUtils.isNull(goodsModel.isbn)) {
                                isbn_layout.setVisibility(View.GONE);
                            } else {
                                txtisbn.setText(goodsModel.isbn);
                                isbn_layout.setVisibility(View.VISIBLE);
                            }

                            if (StringUtils.isNull(goodsModel.bookpage)) {
                                bookpage_layout.setVisibility(View.GONE);
                            } else {
                                txtbookpage.setText(goodsModel.bookpage);
                                bookpage_layout.setVisibility(View.VISIBLE);
                            }
                        }

                        //服装
                        if (StringUtils.isNull(goodsModel.sizedesc) && StringUtils.isNull(goodsModel.material) && goodsModel.season == -1 && StringUtils.isNull(goodsModel.colordesc)) {
                            // A season of -1 counts as unset, so the clothing box is hidden only
                            // when size, material and color are empty and season is -1.
                            clothing_layout.setVisibility(View.GONE);
                        } else {
                            clothing_layout.setVisibility(View.VISIBLE);

                            // A season other than -1 is turned into its display name by
                            // StringUtils.getSeason.
                            if (StringUtils.isNull(String.valueOf(goodsModel.season)) || goodsModel.season == -1) {
                                clothingcseason_layout.setVisibility(View.GONE);
                            } else {
                                clothingcseason_layout.setVisibility(View.VISIBLE);
                                txtclothingcseason.setText(StringUtils.getSeason(goodsModel.season));
                            }

                            txtclothingcolor.setText(goodsModel.colordesc);
                            if (StringUtils.isNull(goodsModel.colordesc)) {
                                clothingcolor_layout.setVisibility(View.GONE);
                            } else {
                                clothingcolor_layout.setVisibility(View.VISIBLE);
                            }

                            if (StringUtils.isNull(goodsModel.sizedesc)) {
                                clothingsize_layout.setVisibility(View.GONE);
                            } else {
                                // sizedesc holds a numeric size code that StringUtils.getSize
                                // turns into display text; text that is not a number throws
                                // NumberFormatException, which the outer catch handles.
                                txtclothingsize.setText(StringUtils.getSize(Integer.parseInt(goodsModel.sizedesc)));
                                clothingsize_layout.setVisibility(View.VISIBLE);
                            }
                            txtclothingquality.setText(goodsModel.material);
                            if (StringUtils.isNull(goodsModel.material)) {
                                clothingquality_layout.setVisibility(View.GONE);
                            } else {
                                clothingquality_layout.setVisibility(View.VISIBLE);
                            }
                        }

                        //时间
                        if (StringUtils.isNull(goodsModel.enddate)
                                && StringUtils.isNull(goodsModel.productiondate)
                                && StringUtils.isNull(goodsModel.paydate)
                                && StringUtils.isNull(goodsModel.qualityduration + "")) {
                            // qualityduration is an int, so it joins the check through its string
                            // form; 0, for example, becomes "0".
                            time_box_layout.setVisibility(View.GONE);
                        } else {
                            time_box_layout.setVisibility(View.VISIBLE);

                            //保质期
                            String _month = DateEnum.getValue(goodsModel.productionunit);
                            // The duration is followed by the unit name that DateEnum gives for
                            // productionunit, so 12 with a month unit reads as 12 plus that unit's
                            // text. A duration of 0 hides the row even though the text was set.
                            txtqualityduration.setText(goodsModel.qualityduration + _month);
                            if (goodsModel.qualityduration == 0) {
                                qualityduration_layout.setVisibility(View.GONE);
                            } else {
                                qualityduration_layout.setVisibility(View.VISIBLE);
                            }

                            //有效日期
                            if (StringUtils.isNull(goodsModel.enddate)) {
                                enddate_layout.setVisibility(View.GONE);
                            } else {
                                // Each date goes through the same two steps as the creation date:
                                // FormatDate on the raw value, then formatDate for display.
                                String enddate = dateUtils.FormatDate(goodsModel.enddate);
                                String endtimelong = dateUtils.formatDate(enddate);
                                txtenddate.setText(endtimelong);
                                enddate_layout.setVisibility(View.VISIBLE);
                            }

                            //购买日期
                            if (StringUtils.isNull(goodsModel.paydate)) {
                                paydate_layout.setVisibility(View.GONE);
                            } else {
                                String paydate = dateUtils.FormatDate(goodsModel.paydate);
                                String paydatelong = dateUtils.formatDate(paydate);
                                txtpaydate.setText(paydatelong);
                                paydate_layout.setVisibility(View.VISIBLE);
                            }

                            //自定义
                            if (StringUtils.isNull(goodsModel.productiondate)) {
                                // productiondate is shown in the row named optional.
                                optional_layout.setVisibility(View.GONE);
                            } else {
                                String optional = dateUtils.FormatDate(goodsModel.productiondate);
                                String optionallong = dateUtils.formatDate(optional);
                                txtoptional.setText(optionallong);
                                optional_layout.setVisibility(View.VISIBLE);
                            }
                        }

                        //备注
                        if (StringUtils.isNull(goodsModel.remarks)) {
                            // Remarks sit outside every box and show only when non-empty.
                            remarks_layout.setVisibility(View.GONE);
                        } else {
                            txtremarks.setText(goodsModel.remarks);
                            remarks_layout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A reply whose status is false shows the generic text; the server's own
                        // message goes only to the HError log.
                        String Error_Msg = "数据加载错误";
                        showToast(2, Error_Msg);
                        HError.AddError(context, "", "GoodsEdit_Edit_Error_03", jsonObject.getString("message"));
                    }
                } catch (Exception E) {
                    // btnFlag is reset here so that any action blocked by a pending request can
                    // run again after the failure.
                    btnFlag = true;
                    // Uses the server's message when it was read before the exception, otherwise
                    // the fallback.
                    String Error_Msg = msg.equals("") ? "数据加载错误" : msg;
                    showToast(2, Error_Msg);
                    HError.AddError(context, "", "GoodsEdit_Edit_Error_02", E.toString());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Network failure: the flag is reset, a toast is shown and an error is logged
                // without details.
                btnFlag = true;

                String Error_Msg = "数据加载错误";
                showToast(2, Error_Msg);
                HError.AddError(context, "", "GoodsEdit_Edit_Error_01");
            }
        });
    }

    //添加标签
    private void addlabel(String text, String uid) {
        // Builds one label chip: a 24 dp tall container with a 10 dp right margin, 10 dp side
        // padding and the chip background, holding white 12 dp text. The uid is stored as the tag
        // on both the container and the text view.
        LinearLayout linearLayout = new LinearLayout(context);
        //设置textview参数
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                sizeUtil.dpToPx(context, 24));
        linearLayoutParams.rightMargin = sizeUtil.dpToPx(context, 10);
        linearLayout.setBackgroundResource(R.drawable.editgoods_bg_btn);
        linearLayout.setPadding(sizeUtil.dpToPx(context, 10), 0, sizeUtil.dpToPx(context, 10), 0);
        linearLayout.setLayoutParams(linearLayoutParams);

        TextView textView = new TextView(context);
        //设置textview参数
        LinearLayout.LayoutParams textviewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置显示内容
        textviewParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setText(text);
        // 设置文字字间距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setLetterSpacing exists only from API 21, so older devices get default spacing.
            textView.setLetterSpacing(0.05f); // 设置字间距
        }
        //设置字体颜色
        textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
        //设置字号
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        //设置内容显示居中
        textView.setLayoutParams(textviewParams);
        textView.setTag(uid);

        linearLayout.addView(textView);
        linearLayout.setTag(uid);
        createlabelLayout.addView(linearLayout);
    }

    /**
     * 编辑数量弹窗
     */
    public void editGoodsDialog() {
        // The dialog object is reused, but the layout is inflated again and the listeners are
        // wired again on every call, so each opening starts from a fresh view.
        if (editDialog == null) {
            editDialog = new Dialog(context, R.style.DialogStyleBottom);
        }
        @SuppressLint({"NewApi", "LocalSuppress"}) View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_goodsedit, null);

        editDialog.setContentView(inflate);
        Window dialogWindow = editDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Makes the dialog a full-width sheet at the bottom with a slide-in animation.
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        editDialog.getWindow().setWindowAnimations(R.style.DialogStyleBottomAnimation);
        editDialog.show();

        // Each of the three actions is wired on its row and on its title and info text, so a tap
        // anywhere in a row does the same thing.
        LinearLayout dialog_raw_addgoods = inflate.findViewById(R.id.dialog_raw_addgoods);
        TextView dialog_raw_addgoods_title = inflate.findViewById(R.id.dialog_raw_addgoods_title);
        TextView dialog_raw_addgoods_info = inflate.findViewById(R.id.dialog_raw_addgoods_info);
        LinearLayout dialog_raw_consume = inflate.findViewById(R.id.dialog_raw_consume);
        TextView dialog_raw_consume_title = inflate.findViewById(R.id.dialog_raw_consume_title);
        TextView dialog_raw_consume_info = inflate.findViewById(R.id.dialog_raw_consume_info);
        LinearLayout dialog_raw_supplement = inflate.findViewById(R.id.dialog_raw_supplement);
        TextView dialog_raw_supplement_title = inflate.findViewById(R.id.dialog_raw_supplement_title);
        TextView dialog_raw_supplement_info = inflate.findViewById(R.id.dialog_raw_supplement_info);

        //添加物品
        dialog_raw_addgoods.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        dialog_raw_addgoods_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        dialog_raw_addgoods_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        //消耗
        dialog_raw_consume_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A count of 0 is rejected so the quantity never goes below zero; for example, a
                // count of 3 sends 2 to the server.
                if (goodsModel.num == 0) {
                    showToast(2,"数量已经为0，不能再减少了");
                } else {
                    int _num = goodsModel.num;
                    _num = _num - 1;
                    // false means editNumDialog is not scheduled for closing; this sheet is
                    // dismissed right after the request starts, whatever its result.
                    editGoodsNum(_num, false);
                    editDialog.dismiss();
                }
            }
        });
        dialog_raw_consume_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goodsModel.num == 0) {
                    showToast(2,"数量已经为0，不能再减少了");
                } else {
                    int _num = goodsModel.num;
                    _num = _num - 1;
                    editGoodsNum(_num, false);
                    editDialog.dismiss();
                }
            }
        });
        dialog_raw_consume.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goodsModel.num == 0) {
                    showToast(2,"数量已经为0，不能再减少了");
                } else {
                    int _num = goodsModel.num;
                    _num = _num - 1;
                    editGoodsNum(_num, false);
                    editDialog.dismiss();
                }
            }
        });

        //补给
        dialog_raw_supplement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Supplement opens the full-screen quantity editor instead of changing the count
                // directly.
                editNum();
            }
        });
        dialog_raw_supplement_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editNum();
            }
        });
        dialog_raw_supplement_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editNum();
            }
        });
    }

    /**
     * 修改数量弹窗
     */
    @SuppressLint("ResourceAsColor")
    public void editNum() {
        // The back button in the navigation bar sets the dialog to null, so the next call builds a
        // new Dialog; the layout is inflated again on every call either way.
        if (editNumDialog == null) {
            editNumDialog = new Dialog(context, R.style.DialogStyleBottom);
        }
        @SuppressLint({"NewApi", "LocalSuppress"}) View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_goodnumsedit, null);

        editNumDialog.setContentView(inflate);
        Window dialogWindow = editNumDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
        dialogWindow.setAttributes(lp);

        // view_navigationbar is not declared in this class, so it comes from BaseActivity.
        view_navigationbar = inflate.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("修改数量", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                editNumDialog.dismiss();
                editNumDialog = null;
            }
        });

        dialogWindow.setGravity(Gravity.BOTTOM);
        editNumDialog.getWindow().setWindowAnimations(R.style.DialogStyleBottomAnimation);
        editNumDialog.show();

        LinearLayout subtractImgLayout = inflate.findViewById(R.id.subtractImgLayout);
        LinearLayout addImgLayout = inflate.findViewById(R.id.addImgLayout);

        EditText txtNum = inflate.findViewById(R.id.txtnum);
        // The editor starts from the count shown on the detail screen, not from goodsModel.num, so
        // it shows whatever the label displays.
        txtNum.setText(txtnum.getText());

        Button btnSubmit = inflate.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is refused before parseInt, which would throw on "".
                if (txtNum.getText().length() == 0) {
                    HToast.showText(context, "数量不能为空");
                    return;
                }
                int _num = Integer.parseInt(txtNum.getText().toString());
                // true schedules this editor to close 800 ms after a successful change; on failure
                // it stays open so the user can try again.
                editGoodsNum(_num, true);
            }
        });

        subtractImgLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field is reset to 1 instead of being parsed.
                if (txtNum.getText().length() == 0) {
                    txtNum.setText("1");
                } else {
                    int _num = Integer.parseInt(txtNum.getText().toString());

                    // A value of 1 stays 1 and any other value is lowered by one, so 5 becomes 4.
                    _num = _num != 1 ? Integer.parseInt(txtNum.getText().toString()) - 1 : 1;
                    txtNum.setText(String.valueOf(_num));
                }
            }
        });
        addImgLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txtNum.getText().length() == 0) {
                    txtNum.setText("1");
                } else {
                    int _num = Integer.parseInt(txtNum.getText().toString());
                    // Plus adds one with no upper limit; an empty field becomes 1.
                    _num = _num + 1;
                    txtNum.setText(String.valueOf(_num));
                }
            }
        });
    }

    /**
     * 添加物品弹窗
     */
    @SuppressLint("ResourceAsColor")
    public void addGoodsDialog() {
        // The form layout is inflated again into contentView on every call, and initGoods then
        // fills it, so the two must stay in this order.
        if (addGoodsDialog == null) {
            addGoodsDialog = new Dialog(context, R.style.DialogStyleBottom);
        }

        LayoutInflater mInflater = LayoutInflater.from(context);
        contentView = mInflater.inflate(R.layout.dialog_activity_goodsedit, null);
        addGoodsDialog.setContentView(contentView);
        Window dialogWindow = addGoodsDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
        dialogWindow.setAttributes(lp);

        RelativeLayout backLayout = contentView.findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the field to null makes the next addGoodsDialog call build a new Dialog.
                addGoodsDialog.dismiss();
                addGoodsDialog = null;
            }
        });

        dialogWindow.setGravity(Gravity.BOTTOM);
        addGoodsDialog.getWindow().setWindowAnimations(R.style.DialogStyleBottomAnimation);
        addGoodsDialog.show();

        initGoods();
    }

    //添加物品
    private void initGoods() {
        //添加图片按钮
        RelativeLayout addimg_layout = contentView.findViewById(R.id.addimg_layout);
        // Only this form contains addimg_layout; its tap reaches onClick and opens the camera or
        // album choice.
        addimg_layout.setOnClickListener(this);

        EditText txttitle = contentView.findViewById(R.id.txttitle);
        EditText txtbrand = contentView.findViewById(R.id.txtbrand);
        EditText txtmarking = contentView.findViewById(R.id.txtmarking);
        // This local txtnum shadows the field txtnum, so inside initGoods it is the form's count
        // field, not the detail screen's label.
        EditText txtnum = contentView.findViewById(R.id.txtnum);
        //时间布局
        EditText txtqualityduration = contentView.findViewById(R.id.txtqualityduration);
        TextView txtenddate = contentView.findViewById(R.id.txtenddate);
        TextView txtpaydate = contentView.findViewById(R.id.txtpaydate);
        //药品布局
        LinearLayout drug_layout = contentView.findViewById(R.id.drug_layout);
        EditText txtfunctions = contentView.findViewById(R.id.txtfunctions);
        EditText txtusage = contentView.findViewById(R.id.txtusage);
        EditText txttaboo = contentView.findViewById(R.id.txttaboo);
        //图书布局
        LinearLayout book_layout = contentView.findViewById(R.id.book_layout);
        EditText txtauthor = contentView.findViewById(R.id.txtauthor);
        EditText txttranslatename = contentView.findViewById(R.id.txttranslatename);
        EditText txtpress = contentView.findViewById(R.id.txtpress);
        EditText txtisbn = contentView.findViewById(R.id.txtisbn);
        TextView txtbookpage = contentView.findViewById(R.id.txtbookpage);
        EditText txtremarks = contentView.findViewById(R.id.txtremarks);

        //布局
        LinearLayout qualityduration_layout = contentView.findViewById(R.id.qualityduration_layout);
        LinearLayout enddate_layout = contentView.findViewById(R.id.enddate_layout);
        LinearLayout brand_layout = contentView.findViewById(R.id.brand_layout);
        View line_view = contentView.findViewById(R.id.line_view);
        View line_view1 = contentView.findViewById(R.id.line_view1);

        // Type 1 shows the book fields, type 2 the drug fields together with brand, shelf life and
        // expiry, and any other type the general set without book or drug fields.
        if (goodsModel.type == 1) { //图书
            book_layout.setVisibility(View.VISIBLE);
            drug_layout.setVisibility(View.GONE);
            qualityduration_layout.setVisibility(View.GONE);
            enddate_layout.setVisibility(View.GONE);
            brand_layout.setVisibility(View.GONE);
            line_view.setVisibility(View.GONE);
            line_view1.setVisibility(View.GONE);
        } else if (goodsModel.type == 2) { //药品
            book_layout.setVisibility(View.GONE);
            drug_layout.setVisibility(View.VISIBLE);
            brand_layout.setVisibility(View.VISIBLE);
            qualityduration_layout.setVisibility(View.VISIBLE);
            enddate_layout.setVisibility(View.VISIBLE);
            line_view.setVisibility(View.VISIBLE);
            line_view1.setVisibility(View.VISIBLE);
        } else {
            brand_layout.setVisibility(View.VISIBLE);
            book_layout.setVisibility(View.GONE);
            drug_layout.setVisibility(View.GONE);
            qualityduration_layout.setVisibility(View.VISIBLE);
            enddate_layout.setVisibility(View.VISIBLE);
            line_view.setVisibility(View.VISIBLE);
            line_view1.setVisibility(View.VISIBLE);
        }

        // Fills the form from the current item, so the child item starts as a copy that the user
        // then edits.
        txttitle.setText(goodsModel.title);
        txtbrand.setText(goodsModel.brand);
        txtmarking.setText(goodsModel.marking);
        txtnum.setText(String.valueOf(goodsModel.num));

        // A shelf life of 0 is shown as blank rather than "0".
        txtqualityduration.setText(goodsModel.qualityduration == 0 ? "" : String.valueOf(goodsModel.qualityduration));

        // Dates are put into the form in the same display format loadData uses, and the submit
        // button sends that text as it is.
        if (!StringUtils.isNull(goodsModel.enddate)) {
            String enddate = dateUtils.FormatDate(goodsModel.enddate);
            txtenddate.setText(dateUtils.formatDate(enddate));
        }

        if (!StringUtils.isNull(goodsModel.paydate)) {
            String paydate = dateUtils.FormatDate(goodsModel.paydate);
            txtpaydate.setText(dateUtils.formatDate(paydate));
        }

        txtfunctions.setText(goodsModel.functional);
        txtusage.setText(goodsModel.usagedosage);
        txttaboo.setText(goodsModel.taboo);
        txtauthor.setText(goodsModel.author);
        txttranslatename.setText(goodsModel.translatename);
        txtpress.setText(goodsModel.press);
        txtisbn.setText(goodsModel.isbn);
        txtbookpage.setText(String.valueOf(goodsModel.bookpage));
        txtremarks.setText(goodsModel.remarks);

        //图片加载
        if (!StringUtils.isNull(goodsModel.img)) {
            // Each comma-separated URL becomes one thumbnail and one entry in imagesStrList, so
            // the parent's images count toward the two-image limit.
            String[] imgs = goodsModel.img.split(",");
            if (imgs.length > 1) { //数组
                for (int i = 0; i < imgs.length; i++) {
                    loadImageToLayout(imgs[i]);
                }
            } else {
                loadImageToLayout(goodsModel.img);
            }
        }

        LinearLayout subtractImgLayout = contentView.findViewById(R.id.subtractImgLayout);
        LinearLayout addImgLayout = contentView.findViewById(R.id.addImgLayout);

        // txtNum is found by the same id in the same layout as txtnum, so the plus and minus
        // buttons and the submit button all read one field.
        EditText txtNum = contentView.findViewById(R.id.txtnum);
        txtNum.setText(txtnum.getText());

        Button btnSubmit = contentView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsChildrenModel model = new GoodsChildrenModel();
                // parentUid links the new record to the item shown on this screen.
                model.parentUid = goodsModel.uid;
                model.brand = txtbrand.getText().toString().trim();
                model.title = txttitle.getText().toString().trim();
                model.marking = txtmarking.getText().toString().trim();
                // A blank count or shelf life becomes 0; any other text goes through
                // Integer.parseInt.
                model.num = txtnum.getText().toString().trim().equals("") ? 0 : Integer.parseInt(txtnum.getText().toString().trim());
                model.qualityduration = txtqualityduration.getText().toString().trim().equals("") ? 0 : Integer.parseInt(txtqualityduration.getText().toString().trim());
                model.enddate = txtenddate.getText().toString().trim();
                model.paydate = txtpaydate.getText().toString().trim();
                model.author = txtauthor.getText().toString().trim();
                model.translatename = txttranslatename.getText().toString().trim();
                model.press = txtpress.getText().toString().trim();
                model.isbn = txtisbn.getText().toString().trim();
                model.functional = txtfunctions.getText().toString().trim();
                model.usagedosage = txtusage.getText().toString().trim();
                model.taboo = txttaboo.getText().toString().trim();
                model.isfile = 1;
                model.remarks = txtremarks.getText().toString().trim();

                //获取图片
                if (imagesStrList.size() > 0) {
                    // The URLs are joined in the order they were added, so ["u1","u2"] becomes
                    // "u1,u2"; with an empty list, img is not assigned.
                    model.img = String.join(",", imagesStrList);
                }

                // Every field, including title, goes to the server without any checks on this
                // side.
                saveGoods(model);
            }
        });

        subtractImgLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txtNum.getText().length() == 0) {
                    txtNum.setText("1");
                } else {
                    int _num = Integer.parseInt(txtNum.getText().toString());

                    _num = _num != 1 ? Integer.parseInt(txtNum.getText().toString()) - 1 : 1;
                    txtNum.setText(String.valueOf(_num));
                }
            }
        });
        addImgLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txtNum.getText().length() == 0) {
                    txtNum.setText("1");
                } else {
                    int _num = Integer.parseInt(txtNum.getText().toString());

                    _num = _num + 1;
                    txtNum.setText(String.valueOf(_num));
                }
            }
        });
    }

    /**
     * 保存数据
     */
    private void saveGoods(GoodsChildrenModel model) {
        // Posts the child item. A reply with status true is not acted on here, while status false,
        // a parse exception or a network failure each reset btnFlag, show a toast and log to
        // HError under their own code.
        HGoods.AddGoodsChildren(model, context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObject = ((JSONObject) responseObj);

                String msg = "";
                try {
                    boolean status = jsonObject.getBoolean("status");
                    msg = jsonObject.getString("message");
                    if (!status) {
                        btnFlag = true;

                        // The server's message is shown as the toast text.
                        showToast(2, jsonObject.getString("message"));
                        HError.AddError(context, "", "GoodsEdit_Add_Error_03", jsonObject.getString("message"));
                    }
                } catch (Exception E) {
                    btnFlag = true;
                    String Error_Msg = msg.equals("") ? "添加出错了" : msg;
                    showToast(2, Error_Msg);
                    HError.AddError(context, "", "GoodsEdit_Add_Error_02", E.toString());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                btnFlag = true;

                String Error_Msg = "添加出错了";
                showToast(2, Error_Msg);
                HError.AddError(context, "", "GoodsEdit_Add_Error_01");
            }
        });
    }

    //图片加载
    private void loadImageToLayout(String url) {
        // The URL is recorded before any view is built, so the list and the thumbnails line up one
        // to one.
        imagesStrList.add(url);
        // Looked up on every call, since contentView is replaced each time the add form opens.
        parentLayout = contentView.findViewById(R.id.img_layout);

        ImageView imageView = new ImageView(this);
        // Each thumbnail is 102 dp square, anchored bottom-left inside a 112 dp box so that the
        // close button in the top-right corner overlaps it.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(sizeUtil.dpToPx(context, 102), sizeUtil.dpToPx(context, 102)));
        imageView.setTag(url);

        // Adds an image-processing query that asks the storage service for a 100 by 100
        // fill-cropped copy, so a small file is loaded instead of the original.
        String _img = url + "?x-oss-process=image/resize,m_fill,h_100,w_100";
        // Shows the placeholder while loading and passes 6 to GlideRoundTransform for the
        // thumbnail's corners.
        Glide.with(context)
                .load(_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(R.drawable.border_amount)
                .apply(new RequestOptions().transform(new GlideRoundTransform(context, 6)))
                .into(imageView);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizeUtil.dpToPx(context, 102),
                sizeUtil.dpToPx(context, 102));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        relativeLayout.setLayoutParams(params);
        relativeLayout.addView(imageView);

        RelativeLayout relativeLayoutBox = new RelativeLayout(this);
        RelativeLayout.LayoutParams paramsBox = new RelativeLayout.LayoutParams(sizeUtil.dpToPx(context, 112),
                sizeUtil.dpToPx(context, 112));
        relativeLayoutBox.setLayoutParams(paramsBox);

        // A 40 dp tap area in the top-right corner of the box, holding a 20 dp close icon, so the
        // target is larger than the icon.
        RelativeLayout closeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(sizeUtil.dpToPx(context, 40),
                sizeUtil.dpToPx(context, 40));
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        closeLayout.setLayoutParams(closeLayoutParams);

        ImageView closeImageView = new ImageView(this);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(sizeUtil.dpToPx(context, 20),
                sizeUtil.dpToPx(context, 20));
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params2.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        closeImageView.setImageResource(R.mipmap.icon_x);
        closeImageView.setLayoutParams(params2);
        // The URL is stored as the close area's tag so the click handler knows which list entry to
        // remove.
        closeLayout.setTag(url);

        closeLayout.addView(closeImageView);
        relativeLayoutBox.addView(relativeLayout);
        relativeLayoutBox.addView(closeLayout);
        parentLayout.addView(relativeLayoutBox);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the whole box. The URL is removed by value, so with duplicate URLs only
                // the first match is removed.
                parentLayout.removeView(relativeLayoutBox);

                String searchString = (String) v.getTag();

                if (imagesStrList.contains(searchString)) {
                    imagesStrList.remove(searchString);
                    // Lowering the count frees a slot under the two-image limit in uploadImg.
                    imagesNum -= 1;
                    System.out.println("已删除记录：" + searchString);
                } else {
                    System.out.println("未找到记录：" + searchString);
                }
            }
        });

        // Incremented for every call, including images copied from the parent item.
        imagesNum++;
    }

    /**
     * 添加图片弹窗
     */
    private Dialog addImagesDialog;

    /**
     * Bottom sheet with three choices: camera passes 1 to uploadImg, album passes 2, and close
     * only dismisses. The layout is inflated again on every call.
     */
    private void addImg() { //添加图片[图片选择弹窗];
        if (addImagesDialog == null) {
            addImagesDialog = new Dialog(context, R.style.DialogStyleBottom);
        }

        addImgInflate = LayoutInflater.from(this).inflate(R.layout.dialog_addimages, null);
        TextView tv_camera = addImgInflate.findViewById(R.id.dialog_raw_camera);
        TextView tv_album = addImgInflate.findViewById(R.id.dialog_raw_album);
        TextView txt_raw_close = addImgInflate.findViewById(R.id.txt_raw_close);

        tv_camera.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                uploadImg(1);
                addImagesDialog.dismiss();
            }
        });

        tv_album.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                uploadImg(2);
                addImagesDialog.dismiss();
            }
        });

        txt_raw_close.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                addImagesDialog.dismiss();
            }
        });

        addImagesDialog.setContentView(addImgInflate);
        Window window = addImagesDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        addImagesDialog.show();
    }

    /**
     * Refuses a third image through imagesNum. Album picks need READ_EXTERNAL_STORAGE, and camera
     * shots need CAMERA and WRITE_EXTERNAL_STORAGE. When a permission is missing, it is requested
     * instead of opening the picker or camera.
     */
    private void uploadImg(int type) { //上传图像
        if (imagesNum < 2) {
            if (type == 2) { //权限判断
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                } else {
                    openGallery();
                }
            } else {
                // 检查相机和存储权限是否已授予
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION);
                } else {
                    dispatchTakePictureIntent();
                }
            }
        } else {
            HToast.showText(context, "最多可以添加2张图片");
        }
    }

    // 打开系统相册
    private void openGallery() {
        // ACTION_PICK on the external image collection returns a content URI, which
        // onActivityResult resolves to a file path.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_IMAGE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image is resolved to a file path through the MediaStore DATA column and
        // uploaded. A photo is uploaded from currentPhotoPath, which dispatchTakePictureIntent set
        // before the camera opened.
        if (requestCode == SELECT_IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // A null cursor, a missing column or an empty result all return without uploading.
            if (cursor == null) return;
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String imagePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (imagePath == null) return; //没有取到图片路径

            // On a reply with status true, the first entry of the data array supplies the image
            // URL, which is added to the form; an empty array, status false, an exception or a
            // network failure leave the form unchanged.
            HUploadFiles.uploadFile(imagePath, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    try {
                        String url = "";
                        JSONObject jsonObject = ((JSONObject) responseObj);

                        Boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            JSONArray dataArr = jsonObject.getJSONArray("data");
                            if (dataArr.length() > 0) {
                                JSONObject dataObj = dataArr.getJSONObject(0);
                                url = dataObj.getString("url");
                            }
                            if (!url.equals("")) { //正确获取
                                loadImageToLayout(url);
                            }
                        }
                    } catch (Exception E) {

                    }
                }

                @Override
                public void onFailure(Object reasonObj) {

                }
            });
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // 拍照成功后上传图片
            HUploadFiles.uploadFile(currentPhotoPath, new DisposeDataListener() {
                // Same reply handling as the gallery upload: the first URL in data becomes a new
                // thumbnail.
                @Override
                public void onSuccess(Object responseObj) {
                    try {
                        String url = "";
                        JSONObject jsonObject = ((JSONObject) responseObj);

                        Boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            JSONArray dataArr = jsonObject.getJSONArray("data");
                            if (dataArr.length() > 0) {
                                JSONObject dataObj = dataArr.getJSONObject(0);
                                url = dataObj.getString("url");
                            }
                            if (!url.equals("")) { //正确获取
                                loadImageToLayout(url);
                            }
                        }
                    } catch (Exception E) {

                    }
                }

                @Override
                public void onFailure(Object reasonObj) {

                }
            });
        }
    }

    /**
     * 拍照
     */
    private static final int REQUEST_IMAGE_CAPTURE = 100;  //拍照
    /**
     * Set by dispatchTakePictureIntent before the camera starts and read when the photo result
     * comes back, so it must survive until onActivityResult.
     */
    private String currentPhotoPath; //  图片地址
    /**
     * Request codes for the camera result and the two permission requests; each differs from the
     * others and from SELECT_IMAGE_REQUEST_CODE.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 200; //  权限
    private static final int PERMISSION_REQUEST_CODE = 1; // 权限

    /**
     * Creates the target file first, then passes its FileProvider URI as EXTRA_OUTPUT so the
     * camera writes the full image to that file. The authority string must match the provider
     * declared in the app manifest, or getUriForFile throws IllegalArgumentException.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                FileAndString fileAndPath = FilesUtils.createImageFile(context);
                photoFile = fileAndPath.getFile();
                // The path string is kept because the upload reads from a path, while the camera
                // only gets the content URI.
                currentPhotoPath = fileAndPath.getString();
            } catch (IOException ex) {
                // If the file cannot be created, photoFile stays null and the camera is not
                // opened.
                HToast.showText(context, "创建照片文件时出错");
            }

            if (photoFile != null) {
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {
                    Uri photoURI = FileProvider.getUriForFile(this,
                            "com.quarotra.arrangeandroid.fileprovider", photoFile);
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(imageCaptureIntent, REQUEST_IMAGE_CAPTURE);
                } else {
                    HToast.showText(context, "无法启动相机应用");
                    // Finishes the whole details screen when no camera app can take the second
                    // intent.
                    finish();
                }
            }
        }
    }

    /**
     * 设置弹窗
     */
    public void dialogStyle() {
        // A small popup in the top-right corner, 130 dp wide, placed 12 dp from the right and 40
        // dp from the top. Each of its three actions is wired on both its text and its icon and
        // closes the popup after starting.
        if (setDialog == null) {
            setDialog = new Dialog(context, R.style.DialogStyleBottom);
        }

        @SuppressLint({"NewApi", "LocalSuppress"}) View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_detail_set, null);
        // 将布局设置给Dialog
        setDialog.setContentView(inflate);
        Window dialogWindow = setDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = sizeUtil.dip2px(context, 40);
        lp.x = sizeUtil.dip2px(context, 12);
        lp.width = sizeUtil.dip2px(context, 130); // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        setDialog.getWindow().setWindowAnimations(R.style.DialogStyleCenter);
        setDialog.show();

        TextView dialog_item_file = inflate.findViewById(R.id.dialog_item_file);
        ImageView dialog_item_file_img = inflate.findViewById(R.id.dialog_item_file_img);
        TextView dialog_item_edit = inflate.findViewById(R.id.dialog_item_edit);
        ImageView dialog_item_edit_img = inflate.findViewById(R.id.dialog_item_edit_img);
        TextView dialog_item_del = inflate.findViewById(R.id.dialog_item_del);
        ImageView dialog_item_del_img = inflate.findViewById(R.id.dialog_item_del_img);

        //归档
        dialog_item_file.setOnClickListener(new OnClickListener() {
            // Archive first asks for confirmation through editStateSheet.
            @Override
            public void onClick(View view) {
                editStateSheet();
                setDialog.dismiss();
            }
        });

        dialog_item_file_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editStateSheet();
                setDialog.dismiss();
            }
        });

        //编辑
        dialog_item_edit.setOnClickListener(new OnClickListener() {
            // Passes the model and its type as a string; when the user comes back, onResume
            // reloads the model from the database and loadData shows the changes.
            @Override
            public void onClick(View view) {
                GoodsEditActivity.start(context, goodsModel, goodsModel.type + "");
                setDialog.dismiss();
            }
        });

        dialog_item_edit_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsEditActivity.start(context, goodsModel, goodsModel.type + "");
                setDialog.dismiss();
            }
        });

        //删除
        dialog_item_del.setOnClickListener(new OnClickListener() {
            // Delete first asks for confirmation through doDeleteSheet.
            @Override
            public void onClick(View view) {
                doDeleteSheet();
                setDialog.dismiss();
            }
        });

        dialog_item_del_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doDeleteSheet();
                setDialog.dismiss();
            }
        });
    }

    /**
     * 修改物品数量
     */
    private void editGoodsNum(int _num, boolean dismissDialog) {
        // btnFlag is cleared before the request and set again on every outcome, so taps made while
        // a change is pending are ignored. The count is changed on the server first and then in
        // the local database, and the screen is updated only when both succeed.
        if (btnFlag) {
            btnFlag = false;
            HGoods.EditNumGoods(goodsModel.uid, _num, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject jsonObject = ((JSONObject) responseObj);

                    try {
                        Boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            if (GoodsModelDb.editGoodsNum(context, goodsModel.uid, _num, null)) { //修改成功
                                btnFlag = true;

                                // Tells EventBus subscribers that the item changed so they can
                                // refresh.
                                EventBus.getDefault().post(new GoodsInfoEvent("success"));

                                txtnum.setText(String.valueOf(_num));
                                // goodsModel.num is updated too, so the next decrement starts from
                                // the new value.
                                goodsModel.num = _num;

                                showToast(2, "操作成功");

                                if (dismissDialog) {
                                    // Closes the quantity editor 800 ms later on a Timer thread,
                                    // which leaves time for the success toast to appear. The null
                                    // check covers an editor already closed with its back button.
                                    java.util.Timer timer = new java.util.Timer();
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            if (editNumDialog != null)
                                                editNumDialog.dismiss();
                                        }
                                    }, 800);
                                }
                            } else {
                                btnFlag = true;

                                showToast(2, "操作出错了");
                                HError.AddError(context, "", "GoodsEdit_Delete_Error_04");
                            }
                        } else {
                            btnFlag = true;

                            showToast(2, "操作出错了");
                            HError.AddError(context, "", "GoodsEdit_Delete_Error_03", jsonObject.getString("message"));
                        }
                    } catch (Exception E) {
                        btnFlag = true;

                        showToast(2, "操作出错了");
                        HError.AddError(context, "", "GoodsEdit_Delete_Error_02", E.toString());
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    btnFlag = true;

                    showToast(2, "操作出错了");
                    HError.AddError(context, "", "GoodsEdit_Delete_Error_01");
                }
            });
        }
    }

    /**
     * 归档操作
     */
    HSheetBaseDialog deleteSheet;

    /**
     * Archive and delete share deleteSheet. It is set to null after every choice, so the next
     * confirmation is built again with the right prompt. With no network, only a toast is shown.
     */
    private void editStateSheet() {
        if (netUtils.isNetwork(context)) {
            if (deleteSheet == null) {
                deleteSheet = new HSheetBaseDialog(this, "确定要对物品进行归档操作吗？");
                deleteSheet.setOnItemClickListener(new HSheetBaseDialog.HSheetBaseListener() {
                    @Override
                    public void onClick(int position) {
                        deleteSheet.dismiss();
                        deleteSheet = null;

                        // Only position 1 carries out the action; any other position just
                        // dismisses the sheet.
                        if (position == 1) {
                            editState();
                        }
                    }
                });
            }
            deleteSheet.show();
        } else {
            HToast.showText(context, "网络异常,请检查网络");
        }
    }

    /**
     * Archives on the server, then removes the item from the local database. When both succeed, an
     * event is posted and the screen closes 800 ms later so the toast can be seen. Each failure
     * resets btnFlag and logs its own code.
     */
    private void editState() {
        if (btnFlag) {
            btnFlag = false;
            HGoods.EditStateGoods(goodsModel.uid, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject jsonObject = ((JSONObject) responseObj);

                    try {
                        Boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            if (GoodsModelDb.Delete(context, goodsModel.uid, null)) { //删除成功
                                btnFlag = true;

                                EventBus.getDefault().post(new GoodsInfoEvent("success"));

                                showToast(2, "归档成功");
                                java.util.Timer timer = new java.util.Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        activity.finish();
                                    }
                                }, 800);
                            } else {
                                btnFlag = true;

                                showToast(2, "归档出错了");
                                HError.AddError(context, "", "GoodsEdit_Delete_Error_04");
                            }
                        } else {
                            btnFlag = true;

                            showToast(2, "归档出错了");
                            HError.AddError(context, "", "GoodsEdit_Delete_Error_03", jsonObject.getString("message"));
                        }
                    } catch (Exception E) {
                        btnFlag = true;

                        showToast(2, "归档出错了");
                        HError.AddError(context, "", "GoodsEdit_Delete_Error_02", E.toString());
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    btnFlag = true;

                    showToast(2, "归档出错了");
                    HError.AddError(context, "", "GoodsEdit_Delete_Error_01");
                }
            });
        }
    }

    /**
     * 删除操作
     */
    private void doDeleteSheet() {
        // Same confirmation pattern as editStateSheet, with the delete prompt.
        if (netUtils.isNetwork(context)) {
            if (deleteSheet == null) {
                deleteSheet = new HSheetBaseDialog(this, "确定要删除物品及记录信息吗？");
                deleteSheet.setOnItemClickListener(new HSheetBaseDialog.HSheetBaseListener() {
                    @Override
                    public void onClick(int position) {
                        deleteSheet.dismiss();
                        deleteSheet = null;

                        if (position == 1) {
                            doDelete();
                        }
                    }
                });
            }
            deleteSheet.show();
        } else {
            HToast.showText(context, "网络异常,请检查网络");
        }
    }

    /**
     * Shows a loading toast before the request. On success the item is removed from the local
     * database, an event is posted, the empty message closes the loading toast without showing
     * text, and the activity finishes at once. btnFlag is set again only on the failure paths.
     */
    private void doDelete() {
        if (btnFlag) {
            btnFlag = false;
            showToast(1, "请稍后...");
            HGoods.DelGoods(goodsModel.uid, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject jsonObject = ((JSONObject) responseObj);

                    try {
                        Boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            if (GoodsModelDb.Delete(context, goodsModel.uid, null)) { //删除成功
                                EventBus.getDefault().post(new GoodsInfoEvent("success"));
                                showToast(2, "");

                                activity.finish();
                            } else {
                                btnFlag = true;

                                showToast(2, "删除出错了");
                                HError.AddError(context, "", "GoodsEdit_Delete_Error_04");
                            }
                        } else {
                            btnFlag = true;

                            showToast(2, "删除出错了");
                            HError.AddError(context, "", "GoodsEdit_Delete_Error_03", jsonObject.getString("message"));
                        }
                    } catch (Exception E) {
                        btnFlag = true;

                        showToast(2, "删除出错了");
                        HError.AddError(context, "", "GoodsEdit_Delete_Error_02", E.toString());
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    btnFlag = true;

                    showToast(2, "删除出错了");
                    HError.AddError(context, "", "GoodsEdit_Delete_Error_01");
                }
            });
        }
    }

    /**
     * 弹窗提示
     */
    private void showToast(int msgNum, String msg) {
        // Every toast goes through the main-thread handler; msgNum 1 shows a loading toast and 2
        // closes it and shows msg when msg is not empty.
        Message message = mHandler.obtainMessage();
        message.what = msgNum;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    /**
     * Stores the model in the static field before launching, because the intent carries no extras
     * and every screen action reads that field.
     */
    public static void start(Context context, GoodsModel goodsModel) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        GoodsDetailsActivity.goodsModel = goodsModel;
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Dispatches taps from the views that registered this activity in init and initGoods.
        switch (view.getId()) {
            case R.id.backLayout: //返回
                // A screen opened from a link calls MainActivity.start instead of finishing.
                if (uri != null) { //外部打开的APP
                    MainActivity.start(context);
                } else {
                    activity.finish();
                }
                break;
            case R.id.moreLayout: //设置菜单
                dialogStyle();
                break;
            case R.id.img_cardview: //点击图片，查看大图
                // Passes the full img string, which may hold several comma-separated URLs; nothing
                // happens when there is no image.
                if (!StringUtils.isNull(goodsModel.img)) {
                    PreviewImgActivity.start(context, goodsModel.img);
                }
                break;
            case R.id.add_layout: //修改数量
                editNum();
                break;
            // addimg_layout exists only in the add-goods form and reaches here through the
            // listener set in initGoods.
            case R.id.addimg_layout: //添加图片按钮
                addImg();
                break;
        }
    }
}
