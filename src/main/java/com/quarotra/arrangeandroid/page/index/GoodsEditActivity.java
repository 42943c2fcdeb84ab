/*
 * Lets the user add a new item or edit an existing one, then saves it to the server and mirrors
 * the saved record in the local tables. The form is filled from the static editmodel, which start
 * sets before launch; null there means add mode. The chosen kind (0–3) decides which field groups
 * setType shows and which fields doSave copies. Room, label, category, season, size and source
 * come from picker dialogs; the room, label and category pickers can also create entries on the
 * server. Images from the camera, the gallery or an imported product link become URLs in
 * imagesStrList, shown as removable thumbnails and capped at two by imagesNum. Loading and result
 * toasts go through mHandler, and btnFlag gates each request until its reply.
 */
package com.quarotra.arrangeandroid.page.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.dialog.LabelListDialog;
import com.quarotra.arrangeandroid.dialog.RoomListDialog;
import com.quarotra.arrangeandroid.dialog.SeasonDialog;
import com.quarotra.arrangeandroid.dialog.TypesListDialog;
import com.quarotra.arrangeandroid.enums.ClothingSizeEnum;
import com.quarotra.arrangeandroid.enums.DateEnum;
import com.quarotra.arrangeandroid.enums.GoodsTypeEnum;
import com.quarotra.arrangeandroid.enums.SourceEnum;
import com.quarotra.arrangeandroid.event.GoodsInfoEvent;
import com.quarotra.arrangeandroid.event.LabelInfoEvent;
import com.quarotra.arrangeandroid.event.RoomInfoEvent;
import com.quarotra.arrangeandroid.event.TypesInfoEvent;
import com.quarotra.arrangeandroid.model.FileAndString;
import com.quarotra.arrangeandroid.model.StaticModel;
import com.quarotra.arrangeandroid.network.HError;
import com.quarotra.arrangeandroid.network.HGoods;
import com.quarotra.arrangeandroid.network.HLabel;
import com.quarotra.arrangeandroid.network.HRoom;
import com.quarotra.arrangeandroid.network.HTypes;
import com.quarotra.arrangeandroid.network.HUploadFiles;
import com.quarotra.arrangeandroid.network.dtk.HTaobao;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModelDb;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModelDb;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModelDb;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModelDb;
import com.quarotra.arrangeandroid.sqlDb.dtk.ProductModel;
import com.quarotra.arrangeandroid.utils.FilesUtils;
import com.quarotra.arrangeandroid.utils.TextUtils;
import com.quarotra.arrangeandroid.utils.netUtils;
import com.quarotra.baselibrary.assembly.glide.GlideRoundTransform;
import com.quarotra.baselibrary.assembly.navigation.NavigationBarView;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.assembly.toast.HToastLoading;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.page.WebViewActivity;
import com.quarotra.baselibrary.utils.ClipboardUtils;
import com.quarotra.baselibrary.utils.ImageUtil;
import com.quarotra.baselibrary.utils.StringUtils;
import com.quarotra.baselibrary.utils.dateUtils;
import com.quarotra.baselibrary.utils.sizeUtil;
import com.quarotra.baselibrary.utils.statusBarUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM;
import static android.widget.RelativeLayout.ALIGN_PARENT_END;
import static android.widget.RelativeLayout.ALIGN_PARENT_LEFT;
import static android.widget.RelativeLayout.ALIGN_PARENT_TOP;

/**
 * One click handler serves every static view bound in initView; onClick at the end maps view ids
 * to actions.
 */
public class GoodsEditActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = GoodsEditActivity.class.getSimpleName();
    private Context context;
    private Activity activity;
    private Dialog selectTypeDialog = null;
    private Dialog productDetailsDialog = null;
    /**
     * Item kind from the kind sheet: 0 general item, 1 book, 2 drug, 3 clothing, matching the
     * labels passed to setType in show. It selects the visible field groups and the fields doSave
     * copies.
     */
    private int typeVal = 0;
    private String typeStr = "";
    /**
     * Record to edit, handed over by start before the activity is created, because initView reads
     * it from here. Null means the form adds a new item. Being static, it keeps its value across
     * launches until start assigns it again.
     */
    private static GoodsModel editmodel;
    private String id = "";
    /**
     * Id of the chosen room, taken from editmodel or from the room picker, and copied unchanged
     * into the saved model.
     */
    private String roomid = "";
    /**
     * Keys last picked in the season, size and source dialogs. Each is passed back to its dialog
     * on the next open as the current choice.
     */
    private String seasonTypes = "";
    private String sizeTypes = "";
    private String sourceTypes = "";

    /**
     * Up to three selected label ids, filled in list order by the label dialog (positions 0, 1,
     * 2). An empty string means that slot has no label.
     */
    private String labelid = "";
    private String labelid1 = "";
    private String labelid2 = "";
    /**
     * Id of the user category chosen in the types dialog, saved as goodstypeuid.
     */
    private String typesid = "";

    /**
     * Content view of the kind sheet, re-inflated on every show; loadProductDetails reuses the
     * field for its own dialog content.
     */
    private View inflate;

    LinearLayout typeLayout;
    LinearLayout payDateLayout;
    LinearLayout enddateLayout;
    LinearLayout productiondate_layout;
    LinearLayout quality_layout;
    private TextView txt_day;
    /**
     * Number of thumbnails added by loadImageToLayout, lowered when one is removed. uploadImg
     * refuses new photos once it reaches 2, and loadProductDetails resets it to 0 before loading
     * imported images.
     */
    private int imagesNum = 0;
    /**
     * Shelf-life unit chosen in dialogStyle: 0 day, 1 month, 2 year. doSave saves it as
     * productionunit and passes it to dateUtils.addDate with the duration.
     */
    private int unitType = 0;
    LinearLayout unit_layout;
    private TextView optional_layout;
    private LinearLayout parentLayout;
    RelativeLayout tip_layout;
    LinearLayout brand_layout;
    View brand_line;
    LinearLayout marking_layout;
    View marking_line;
    LinearLayout roomLayout;
    LinearLayout labelLayout;
    LinearLayout createlabelLayout;
    LinearLayout payurl_layout;
    View source_line;
    private RelativeLayout addimgLayout;
    private LinearLayout subtractImgLayout;
    private ImageView subtractImg;
    /**
     * 0：生产日；1：过期日
     **/
    private int tabType = 0;
    private TextView txt_quality_tab;
    private TextView txt_endtime_tab;
    LinearLayout quality_tab_layout;
    private Dialog unitDialog = null;
    LinearLayout endtime_tab_layout;
    View underline;
    private RelativeLayout deleteZone;
    private boolean inDeleteZone = false;
    private int downX;
    private int downY;

    /**
     * URLs of the images on screen, in the order they were added. doSave joins them with commas
     * into model.img, so two images save as "urlA,urlB". Thumbnail removal deletes the matching
     * entry.
     */
    ArrayList<String> imagesStrList = new ArrayList<>();
    /**
     * Labels last confirmed in the label dialog, handed back to it on reopen together with
     * resLabelNum so it starts from that selection.
     */
    ArrayList<LabelModel> labelDialogModel = new ArrayList<>();
    /**
     * Shows and hides the loading toast from one place. what 1 replaces the current loading toast
     * with a new one whose caption is obj. what 2 dismisses it and, when obj is non-empty, shows
     * obj as a plain toast. Network callbacks and showToast post here rather than touching the
     * toast directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    if (Htoastloading != null) {
                        Htoastloading.dismiss();
                        Htoastloading = null;
                    }
                    // The caption comes from message.obj, for example the wait text doSave and the
                    // doSave* methods send before each request.
                    Htoastloading = new HToastLoading(context, message.obj.toString());
                    Htoastloading.show();
                    break;
                case 2:
                    if (Htoastloading != null) {
                        Htoastloading.dismiss();
                        Htoastloading = null;
                    }
                    // An empty obj is what the success branches send: the loading toast closes and
                    // no extra text is shown.
                    if(message.obj != null && !message.obj.equals("")){
                        HToast.showText(context,message.obj.toString());
                    }
                    break;
            }
        }
    };
    /**
     * Bottom sheets for creating a room, label or category. Each is created on first use and set
     * to null when its back button or a successful save closes it.
     */
    private Dialog addRoomDialog = null;
    private Dialog addLabelDialog = null;
    private Dialog addTypesDialog = null;
       /**
        * Season, size and source pickers all use SeasonDialog with different maps and titles. Each
        * is rebuilt on every open.
        */
       SeasonDialog seasonDialog;
       SeasonDialog sizeDialog;
       SeasonDialog sourceDialog;
       View lineView;
       View lineView1;

    /**
     * Count returned by the label dialog with its selection, passed back in on the next open.
     */
    private int resLabelNum = 0;

    /**
     * Sheet offering camera, gallery, product import or cancel; created once and reused, with its
     * content re-inflated each time.
     */
    private Dialog addImagesDialog;
    private TextView editKey;
    private View addImgInflate;
    LinearLayout clothing_layout ;
    //分类弹窗
     TypesListDialog typesDialog;
     RoomListDialog roomDialog;
      LabelListDialog labelDialog;

      private ImageView addImg;
      private LinearLayout addImgLayout;
      private Button btnDelete;
      private Button btnSubmit;
      RelativeLayout backLayout;
       EditText txtusage;
       EditText txttaboo;
       EditText txttitle;
       EditText txtnum;
       EditText txtbrand;
       EditText txtmarking;
       EditText txttranslatename;
       EditText txtauthor;
       EditText txtpress;
       EditText txtisbn;
       EditText txtamount;
       EditText txtpayurl;
       EditText txtfunctions;
       EditText txtbookpage;
       EditText txtremarks;
       EditText txtclothingquality;
       EditText txtclothingcolor;
       EditText txtqualityduration;

        private TextView txtclassification;
        private TextView txtType;
        private TextView txtproductiondate;
        private TextView txtenddate;
        private TextView txtsource;
        private TextView txtpaydate;
        private TextView txtroomname;
        private TextView txtclothingcseason;
        private TextView txtclothingsize;
        LinearLayout qualityDurationLayout;
        LinearLayout endDateLayout;
        LinearLayout bookLayout;
        LinearLayout drugLayout;
        LinearLayout brandLayout;
            /**
             * Loading toast currently owned by mHandler; null when none is showing.
             */
            HToastLoading Htoastloading;
    private String labeltitle;
    private String roomtitle;
    /**
     * Reads the clipboard when a product link is imported in ImportProduct.
     */
    ClipboardUtils mClipboardHelper;

    /**
     * Light status bar and full-screen layout are set before the content view. context and
     * activity are set before initView, which uses them while filling the form.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_goodsedit);
        context = this;
        activity = this;
        initView();
    }

    /**
     * Binds every view and click handler, then takes one of two paths. With no editmodel it sets
     * up an empty form in shelf-life mode as a general item. Otherwise it restores tab, unit,
     * images, kind, room, labels, category, dates and kind-specific fields from editmodel. Both
     * paths end by attaching the amount and quantity input guards.
     */
    private void initView() {
        // Holds the image thumbnails. loadImageToLayout appends to it, and loadProductDetails
        // removes every child after the first.
        parentLayout = findViewById(R.id.img_layout);
        backLayout = super.findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);
        typeLayout = super.findViewById(R.id.type_layout);
        typeLayout.setOnClickListener(this);
        payDateLayout = super.findViewById(R.id.paydate_layout);
        payDateLayout.setOnClickListener(this);
        enddateLayout = super.findViewById(R.id.enddate_layout);
        enddateLayout.setOnClickListener(this);
        // Created here so ImportProduct can read copied text later.
        mClipboardHelper = new ClipboardUtils(context);
        productiondate_layout = super.findViewById(R.id.productiondate_layout);
        productiondate_layout.setOnClickListener(this);
        quality_layout = super.findViewById(R.id.quality_layout);
        txt_day = super.findViewById(R.id.txt_day);
        unit_layout = super.findViewById(R.id.unit_layout);
        unit_layout.setOnClickListener(this);
        optional_layout = super.findViewById(R.id.optional_layout);
        tip_layout = super.findViewById(R.id.tip_layout);
        brand_layout = super.findViewById(R.id.brand_layout);
        brand_line = super.findViewById(R.id.brand_line);
        marking_layout = super.findViewById(R.id.marking_layout);
        marking_line = super.findViewById(R.id.marking_line);

        roomLayout = super.findViewById(R.id.room_layout);
        roomLayout.setOnClickListener(this);
        labelLayout = super.findViewById(R.id.label_layout);
        labelLayout.setOnClickListener(this);
        addimgLayout = super.findViewById(R.id.addimg_layout);
        addimgLayout.setOnClickListener(this);
        subtractImg = super.findViewById(R.id.subtractImg);
        subtractImg.setOnClickListener(this);
        subtractImgLayout = super.findViewById(R.id.subtractImgLayout);
        subtractImgLayout.setOnClickListener(this);
        clothing_layout = super.findViewById(R.id.clothing_layout);
        clothing_layout.setOnClickListener(this);
        // Opens the built-in kind sheet (show). type_layout opens the user category picker
        // instead.
        LinearLayout classificationLayout = super.findViewById(R.id.classification_layout);
        classificationLayout.setOnClickListener(this);
        txtclassification = super.findViewById(R.id.txtclassification);
        subtractImgLayout = super.findViewById(R.id.subtractImgLayout);
        subtractImgLayout.setOnClickListener(this);
        addImg = super.findViewById(R.id.addImg);
        addImg.setOnClickListener(this);
        addImgLayout = super.findViewById(R.id.addImgLayout);
        addImgLayout.setOnClickListener(this);
        createlabelLayout = super.findViewById(R.id.createlabel_layout);
        payurl_layout = super.findViewById(R.id.payurl_layout);
        deleteZone = super.findViewById(R.id.delete_zone);
        underline = this.findViewById(R.id.underline);
        txt_quality_tab = super.findViewById(R.id.txt_quality_tab);
        txt_quality_tab.setOnClickListener(this);
        txt_endtime_tab = super.findViewById(R.id.txt_endtime_tab);
        txt_endtime_tab.setOnClickListener(this);
        quality_tab_layout = super.findViewById(R.id.quality_tab_layout);
        quality_tab_layout.setOnClickListener(this);
        endtime_tab_layout = super.findViewById(R.id.endtime_tab_layout);
        endtime_tab_layout.setOnClickListener(this);
        txtType = super.findViewById(R.id.txttype);
        txtbrand = super.findViewById(R.id.txtbrand);
        txtmarking = super.findViewById(R.id.txtmarking);
        txttitle = super.findViewById(R.id.txttitle);
        txtnum = super.findViewById(R.id.txtnum);
        txtqualityduration = super.findViewById(R.id.txtqualityduration);
        txtauthor = super.findViewById(R.id.txtauthor);
        txttranslatename = super.findViewById(R.id.txttranslatename);

        txtpress = super.findViewById(R.id.txtpress);
        txtisbn = super.findViewById(R.id.txtisbn);
        txtamount = super.findViewById(R.id.txtamount);
        txtsource = super.findViewById(R.id.txtsource);
        // Source, season and size are TextViews that open pickers on tap. The raw key of the
        // choice is stored in each view's tag.
        txtsource.setOnClickListener(this);
        txtpayurl = super.findViewById(R.id.txtpayurl);

        txtclothingcseason = super.findViewById(R.id.txtclothingcseason);
        txtclothingcseason.setOnClickListener(this);
        txtclothingcolor = super.findViewById(R.id.txtclothingcolor);
        txtclothingsize = super.findViewById(R.id.txtclothingsize);
        txtclothingsize.setOnClickListener(this);
        txtclothingquality = super.findViewById(R.id.txtclothingquality);
        txtroomname = super.findViewById(R.id.txtroomname);
        txtproductiondate = super.findViewById(R.id.txtproductiondate);
        txtenddate = super.findViewById(R.id.txtenddate);
        txtpaydate = super.findViewById(R.id.txtpaydate);
        txtbookpage = super.findViewById(R.id.txtbookpage);
        txtfunctions = super.findViewById(R.id.txtfunctions);
        txtusage = super.findViewById(R.id.txtusage);
        txttaboo = super.findViewById(R.id.txttaboo);
        txtremarks = super.findViewById(R.id.txtremarks);
        drugLayout = super.findViewById(R.id.drug_layout);
        bookLayout = super.findViewById(R.id.book_layout);
        qualityDurationLayout = super.findViewById(R.id.qualityduration_layout);
        // Found by the same id as enddateLayout, so setType and the tab logic both change the
        // visibility of the one end-date row.
        endDateLayout = super.findViewById(R.id.enddate_layout);
        brandLayout = super.findViewById(R.id.brand_layout_box);
        source_line = super.findViewById(R.id.source_line);
        btnDelete = super.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);
        btnSubmit = super.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        // Add mode: the shelf-life tab is bold, the end-date row and delete button are hidden, and
        // the kind starts as general item. close is false because no kind sheet has been built
        // yet.
        if (editmodel == null) {
            TextUtils.setBold(txt_quality_tab);
            qualityDurationLayout.setVisibility(View.VISIBLE);
            enddateLayout.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            typeVal = 0;
            setType(0, "物品", false);
        } else {
            // The stored mode and unit are restored first, so saving without touching the tabs or
            // the unit popup keeps them.
            tabType = editmodel.productiontype;
            unitType = editmodel.productionunit;
            // productiontype 1 is end-date mode: the end-date row and its optional hint show, and
            // the underline moves to 93dp. Any other value is shelf-life mode, with the unit label
            // from DateEnum and the underline at 29dp.
            if (editmodel.productiontype == 1) {
                TextUtils.setDefault(txt_quality_tab);
                qualityDurationLayout.setVisibility(View.GONE);
                TextUtils.setBold(txt_endtime_tab);
                enddateLayout.setVisibility(View.VISIBLE);
                optional_layout.setVisibility(View.VISIBLE);
                float unittabX = sizeUtil.dip2px(context, 93);
                underline.animate().x(unittabX).setDuration(200).start();
            } else {
                TextUtils.setBold(txt_quality_tab);
                qualityDurationLayout.setVisibility(View.VISIBLE);
                TextUtils.setDefault(txt_endtime_tab);
                enddateLayout.setVisibility(View.GONE);
                optional_layout.setVisibility(View.GONE);
                String dayType = DateEnum.getValue(editmodel.productionunit);
                txt_day.setText(dayType);
                float unittabX = sizeUtil.dip2px(context, 29);
                underline.animate().x(unittabX).setDuration(200).start();
            }
            txttitle.setText(editmodel.title);
            // Stored images are a comma-joined URL list. Each URL goes through loadImageToLayout
            // with resizing on, which also refills imagesStrList and imagesNum. A value with no
            // comma takes the else branch as a single URL.
            if (!StringUtils.isNull(editmodel.img)) {
                String[] imgarr = editmodel.img.split(",");
                if (imgarr.length > 1) {
                    for (int i = 0; i < imgarr.length; i++) {
                        loadImageToLayout(imgarr[i], true);
                    }

                } else {
                    loadImageToLayout(editmodel.img, true);
                }

            }
            // setType shows the field groups for the stored kind before the fields are filled;
            // close is false since no kind sheet is open.
            String typename = GoodsTypeEnum.getValue(editmodel.type);
            setType(editmodel.type, typename, false);
            txtbrand.setText(editmodel.brand);
            txtmarking.setText(editmodel.marking);
            // roomId holds a numeric string used as the local row key. The room name stays blank
            // if that row is missing locally.
            if (!StringUtils.isNull(editmodel.roomId)) {
                RoomModel roomModel = RoomModelDb.GetModel(context, Integer.parseInt(editmodel.roomId));
                if (roomModel != null) {
                    txtroomname.setText(roomModel.title);
                }
            }
            // Labels are restored only when the first slot is set. Every local label whose id
            // equals one of the three stored ids gets a chip, so chips follow the local list
            // order, not slot order.
            if (!StringUtils.isNull(editmodel.labelId)) {
                List<LabelModel> list = DataLoad.getLabelListNow(context);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).id.equals(editmodel.labelId)) {
                        addlabel(list.get(i).title, list.get(i).id);
                    }
                    if (!StringUtils.isNull(editmodel.labelId1) && list.get(i).id.equals(editmodel.labelId1)) {
                        addlabel(list.get(i).title, list.get(i).id);
                    }
                    if (!StringUtils.isNull(editmodel.labelId2) && list.get(i).id.equals(editmodel.labelId2)) {
                        addlabel(list.get(i).title, list.get(i).id);
                    }
                }
            }

            // The pickers' ids start as the stored ids, so a save that leaves a picker untouched
            // keeps the stored value.
            roomid = editmodel.roomId;
            labelid = editmodel.labelId;
            labelid1 = editmodel.labelId1;
            labelid2 = editmodel.labelId2;
            typesid = editmodel.goodstypeuid;
            if (!StringUtils.isNull(editmodel.goodstypeuid)) {
                // The category name is looked up in the local table by the numeric uid; it stays
                // blank if the row is gone.
                TypesModel typesModel = TypesModelDb.GetModel(context, Integer.parseInt(editmodel.goodstypeuid));
                if (typesModel != null) {
                    txtType.setText(typesModel.title);
                }
            }
            typeVal = editmodel.type;
            txtfunctions.setText(editmodel.functional);
            txtusage.setText(editmodel.usagedosage);
            txttaboo.setText(editmodel.taboo);
            txtauthor.setText(editmodel.author);
            txttranslatename.setText(editmodel.translatename);
            txtpress.setText(editmodel.press);
            txtisbn.setText(editmodel.isbn);
            // Amount, quantity and duration of zero are left empty so the fields show their hints
            // instead of 0.
            if (editmodel.amount > 0) {
                txtamount.setText(String.valueOf(editmodel.amount));
            }
            if (editmodel.num > 0) {
                txtnum.setText(editmodel.num + "");
            }

            if (!StringUtils.isNull(editmodel.bookpage)) {
                txtbookpage.setText(editmodel.bookpage);
            }
            if (editmodel.qualityduration > 0) {
                txtqualityduration.setText(editmodel.qualityduration + "");
            }
            if (!StringUtils.isNull(editmodel.enddate)) {
                // Stored dates are parsed with dateUtils.FormatDate and re-rendered with
                // formatDate, the text form the date pickers write and doSave reads back.
                String date = dateUtils.FormatDate(editmodel.enddate);
                String formattedDate = dateUtils.formatDate(date);
                txtenddate.setText(formattedDate);
            }
            if (!StringUtils.isNull(editmodel.productiondate)) {
                String date = dateUtils.FormatDate(editmodel.productiondate);
                String formattedDate = dateUtils.formatDate(date);
                txtproductiondate.setText(formattedDate);
            }
            if (!StringUtils.isNull(editmodel.paydate)) {
                String date = dateUtils.FormatDate(editmodel.paydate);
                String formattedDate = dateUtils.formatDate(date);
                txtpaydate.setText(formattedDate);
            }
            // sourcedesc is a numeric key. SourceEnum gives its display text, the key goes into
            // the view tag for doSave, and key "0" hides the purchase-link row and its divider.
            if (!StringUtils.isNull(editmodel.sourcedesc)) {
                txtsource.setText(SourceEnum.getValue(Integer.parseInt(editmodel.sourcedesc)));
                txtsource.setTag(String.valueOf(editmodel.sourcedesc));
                if (editmodel.sourcedesc.equals("0")) {
                    payurl_layout.setVisibility(View.GONE);
                    source_line.setVisibility(View.GONE);
                } else {
                    payurl_layout.setVisibility(View.VISIBLE);
                    source_line.setVisibility(View.VISIBLE);
                }
            }
            // The purchase link is filled even when its row is hidden by the source key.
            txtpayurl.setText(editmodel.payurl);
            // Size and season follow the same pattern as source: the label is shown and the raw
            // key kept in the tag, which doSave reads back.
            if (!StringUtils.isNull(editmodel.sizedesc)) {
                txtclothingsize.setText(ClothingSizeEnum.getValue(Integer.parseInt(editmodel.sizedesc)));
                txtclothingsize.setTag(String.valueOf(editmodel.sizedesc));
            }
            txtclothingquality.setText(editmodel.material);
            String season = StringUtils.getSeason(editmodel.season);
            txtclothingcseason.setText(season);
            txtclothingcseason.setTag(String.valueOf(editmodel.season));
            txtclothingcolor.setText(editmodel.colordesc);
            txtremarks.setText(editmodel.remarks);

        }
        // Every edit of the amount runs through handleTextChanged, which may rewrite the text.
        txtamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handleTextChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // When the quantity field loses focus, an empty value or a value of 0 is replaced by 1.
        txtnum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus){
                    if (txtnum.getText().length() > 0){
                        if (Integer.parseInt(txtnum.getText().toString()) == 0){
                            txtnum.setText("1");
                        }
                    }else{
                        txtnum.setText("1");
                    }
                }
            }
        });
    }

    /**
     * Opens the bottom sheet for choosing the item kind. It inflates a fresh layout on each call
     * and ticks the row matching typeVal. A tap on any part of a row (the row, its title,
     * description or tick) goes to setType with close true, which also dismisses this sheet.
     */
    public void show() {
        // The Dialog is created once and reused; only its content view is replaced each time.
        if (selectTypeDialog == null) {
            selectTypeDialog = new Dialog(context, R.style.DialogStyleBottom);
        }
        inflate = LayoutInflater.from(this).inflate(R.layout.dialog_select_type, null);
        LinearLayout goodsLayout = inflate.findViewById(R.id.dialog_raw_goods);
        TextView goodsTitle = inflate.findViewById(R.id.dialog_raw_goods_title);
        TextView goodsDesc = inflate.findViewById(R.id.dialog_raw_goods_info);
        LinearLayout goodsGou = inflate.findViewById(R.id.dialog_raw_goods_gou);
        LinearLayout txtBook = inflate.findViewById(R.id.dialog_raw_book);
        TextView bookTitle = inflate.findViewById(R.id.dialog_raw_book_title);
        TextView bookDesc = inflate.findViewById(R.id.dialog_raw_book_info);
        LinearLayout bookGou = inflate.findViewById(R.id.dialog_raw_book_gou);
        LinearLayout txtDrug = inflate.findViewById(R.id.dialog_raw_drug);
        TextView drugTitle = inflate.findViewById(R.id.dialog_raw_drug_title);
        TextView drugDesc = inflate.findViewById(R.id.dialog_raw_drug_info);
        LinearLayout drugGou = inflate.findViewById(R.id.dialog_raw_drug_gou);
        LinearLayout clothing = inflate.findViewById(R.id.dialog_raw_clothing);
        TextView clothingTitle = inflate.findViewById(R.id.dialog_raw_clothing_title);
        TextView clothingDesc = inflate.findViewById(R.id.dialog_raw_clothing_info);
        LinearLayout clothingGou = inflate.findViewById(R.id.dialog_raw_clothing_gou);
        //是书籍
        if (typeVal == 1) {
            bookGou.setVisibility(View.VISIBLE);
        }
        //是药品
        else if (typeVal == 2) {
            drugGou.setVisibility(View.VISIBLE);
        }
        //是衣服
        else if (typeVal == 3) {
            clothingGou.setVisibility(View.VISIBLE);
        }
        else {
            goodsGou.setVisibility(View.VISIBLE);
        }
        //物品
        goodsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setType(0, "物品", true);
            }
        });
        goodsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(0, "物品", true);
            }
        });
        goodsDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(0, "物品", true);
            }
        });
        goodsGou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(0, "物品", true);
            }
        });
        //书籍
        txtBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(1, "书籍", true);
            }
        });
        bookTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(1, "书籍", true);
            }
        });
        bookDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(1, "书籍", true);
            }
        });
        bookGou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(1, "书籍", true);
            }
        });
        //药品
        txtDrug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(2, "药品", true);
            }
        });
        drugTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(2, "药品", true);
            }
        });
        drugDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(2, "药品", true);
            }
        });
        drugGou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(2, "药品", true);
            }
        });
        //衣服
        clothing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(3, "衣服", true);
            }
        });
        clothingTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(3, "衣服", true);
            }
        });
        clothingDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(3, "衣服", true);
            }
        });
        clothingGou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType(3, "衣服", true);
            }
        });
        // The sheet is docked to the bottom, full width, with no vertical offset.
        selectTypeDialog.setContentView(inflate);
        Window window = selectTypeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        selectTypeDialog.show();
    }

    /**
     * Keeps the amount a well-formed decimal. "00" becomes "0", a lone "." or full-width "。"
     * becomes "0.", and digits past two decimals are cut. Example: in "12.345" the dot is at index
     * 2, and 6 − 2 = 4 > 3, so the text becomes substring(0, 5) = "12.34". Each setText fires the
     * watcher again with the new text, and the cursor is moved to the end after every rewrite.
     */
    private void handleTextChanged(CharSequence charSequence) {
        String texts = charSequence.toString();
        if (texts.equals("00")) {
            txtamount.setText("0");
            txtamount.setSelection(txtamount.length());
        }
        if (texts.equals(".") || texts.equals("。")) {
            txtamount.setText("0.");
            txtamount.setSelection(txtamount.length());
        }
        if (texts.contains(".")) {
            int index = texts.indexOf(".");
            if (texts.length() - index > 3) {
                txtamount.setText(texts.substring(0, index + 3));
                txtamount.setSelection(txtamount.length());
            }
        }
    }
    /**
     * Builds a GoodsModel from the form and sends it. A title is required. Quantity, room, labels,
     * kind and category are copied, then only the fields this kind shows. The end date is worked
     * out, and amount, source, link, remarks and images are added. After a network check, and only
     * when btnFlag allows, it shows the loading toast and calls EditGoods if editmodel is set,
     * otherwise AddGoods.
     */
    private void doSave() {
        GoodsModel model = new GoodsModel();
        model.title = txttitle.getText().toString().trim();
        // A showToast with code 2 goes through mHandler, which also closes any loading toast still
        // showing.
        if (StringUtils.isNull(model.title)) {
            showToast(2, "物品名称不能为空!");
            return;
        }
        // An empty quantity saves as 0; otherwise the trimmed text is parsed as an int.
        model.num = txtnum.getText().toString().trim().equals("") ? 0 : Integer.parseInt(txtnum.getText().toString().trim());
        model.roomId = roomid;
        model.labelId = labelid;
        model.labelId1 = labelid1;
        model.labelId2 = labelid2;
        // classId and type both carry the kind chosen in the kind sheet.
        model.classId = typeVal;
        model.type = typeVal;
        model.goodstypeuid = typesid;
        // Kind 0 saves brand and model number, kinds 2 and 3 save brand only, and books save
        // neither. This matches the rows setType shows for each kind.
        if (model.type == 0){
            model.brand = txtbrand.getText().toString().trim();
            model.marking = txtmarking.getText().toString().trim();
        }else if (model.type == 2 || model.type == 3){
            model.brand = txtbrand.getText().toString().trim();
        }
        model.productiontype = tabType ;
        // Only general items (0) and drugs (2) have production and expiry dates. Other kinds save
        // just the purchase date and an empty end date.
        if (model.type == 0 || model.type == 2) {
            model.productiondate = txtproductiondate.getText().toString();
            model.paydate = txtpaydate.getText().toString().trim();
            // Shelf-life mode derives the end date from production date, duration and unitType.
            // End-date mode takes the picked end date and zeroes duration and unit.
            if (tabType == 0){
                model.qualityduration = txtqualityduration.getText().toString().trim().equals("")?0:Integer.parseInt(txtqualityduration.getText().toString().trim());
                model.productionunit = unitType;
                // A shelf life above zero requires a production date, because the end date is
                // computed from it; without a shelf life the end date stays empty.
                model.enddate = "";
                if (model.qualityduration > 0){
                    if (StringUtils.isNull(model.productiondate)){
                        showToast(2,"质保期需要和生产日期一起填写!");
                        return;
                    }
                    // A midnight time part is added to the date text before addDate applies the
                    // duration. Example: duration 6 with unitType 1 (month in dialogStyle) passes unit
                    // 1, amount 6 and "<production date> 00:00:00" to addDate.
                    String enddate = model.productiondate+" 00:00:00";
                    model.enddate = dateUtils.addDate(model.productionunit,model.qualityduration,enddate);
                }
            }else{
                model.enddate = txtenddate.getText().toString().trim();
                model.qualityduration = 0;
                model.productionunit = 0;
            }
        } else {
            model.paydate = txtpaydate.getText().toString().trim();
            model.enddate = "";
        }
        // isfile is 1 on every save from this form.
        model.isfile = 1;
        // An empty amount saves as 0.00; otherwise the text as typed is parsed as a double.
        model.amount = Double.parseDouble(StringUtils.isNull(txtamount.getText().toString().trim())?"0.00":txtamount.getText().toString());
        // Source, size and season are read from view tags holding the raw keys set by the pickers
        // or by initView. An untouched picker has no tag, and the model keeps its default for that
        // field.
        if (txtsource.getTag() != null){
            if (!StringUtils.isNull(txtsource.getTag().toString())){
                model.sourcedesc = txtsource.getTag().toString();
            }
        }
        // The purchase link is saved only when it is non-blank after trimming.
        if (txtpayurl.getText().toString().trim() != null){
            if (!StringUtils.isNull(txtpayurl.getText().toString().trim())){
                model.payurl = txtpayurl.getText().toString().trim();
            }
        }
        // Book fields are copied only for kind 1, drug fields only for kind 2, clothing fields
        // only for kind 3. Values typed under another kind are not saved.
        if (model.type == 1) {
            model.author = txtauthor.getText().toString().trim();
            model.translatename = txttranslatename.getText().toString().trim();
            model.press = txtpress.getText().toString().trim();
            model.isbn = txtisbn.getText().toString().trim();
            model.bookpage = txtbookpage.getText().toString().trim();
        }
        if (model.type == 2) {
            model.functional = txtfunctions.getText().toString().trim();
            model.usagedosage = txtusage.getText().toString().trim();
            model.taboo = txttaboo.getText().toString().trim();
        }
        if (model.type == 3) {
            if (txtclothingsize.getTag() != null){
                if (!StringUtils.isNull(txtclothingsize.getTag().toString())){
                    model.sizedesc = txtclothingsize.getTag().toString().trim();
                }
            }
            model.material = txtclothingquality.getText().toString().trim();
            if (txtclothingcseason.getTag() != null) {
                // The season key is parsed as an int, so the tag must hold a numeric key.
                model.season = Integer.parseInt(txtclothingcseason.getTag().toString().trim());
            }
            model.colordesc = txtclothingcolor.getText().toString().trim();
        }
        model.remarks = txtremarks.getText().toString().trim();
        // Images are saved as one comma-joined string. With no images, img keeps the model's
        // default.
        if (imagesStrList.size() > 0){
            model.img = String.join(",", imagesStrList);
        }
        if (model.title.equals("")) {
            HToast.showText(context, "物品名称不能为空");
            return;
        }
        // Network state is checked before anything is sent, so an offline tap shows a toast and
        // leaves btnFlag as it was.
        if (!netUtils.isNetwork(context)) {
            HToast.showText(context, "网络异常,请检查网络");
            return;
        }
        // btnFlag gates the request: it is cleared before the call, and every callback branch sets
        // it back to true.
        if (btnFlag) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "请稍等...";
            mHandler.sendMessage(msg);
            btnFlag = false;
            // Edit mode sends the stored uid so the server updates that record.
            if (editmodel != null) {
                model.uid = editmodel.uid;
                HGoods.EditGoods(model, context, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        // The reply has a status flag, a message and, on success, the saved record
                        // under data.
                        JSONObject jsonObject = (JSONObject) responseObj;
                        String editmessage = "修改出错了";
                        try {
                            boolean status = jsonObject.getBoolean("status");
                            editmessage = jsonObject.getString("message");
                            if (status) {
                                // The record returned by the server, not the form model, is
                                // written to the local table.
                                GoodsModel goodsmodel = GoodsModelDb.NetToModel(jsonObject.getJSONObject("data"));
                                boolean flag1 = GoodsModelDb.Update(context, goodsmodel, null);
                                if (flag1) {
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = "";
                                    mHandler.sendMessage(msg);
                                    btnFlag = true;
                                    // After an edit, listeners get a GoodsInfoEvent with
                                    // "success"; after an add they get "addSuccess". The activity
                                    // then closes.
                                    EventBus.getDefault().post(new GoodsInfoEvent("success"));
                                    activity.finish();
                                } else {
                                    btnFlag = true;
                                    editmessage = "修改出错了";
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = editmessage;
                                    mHandler.sendMessage(msg);
                                    // Each failure path logs its own code through HError: 04 the
                                    // local write failed, 03 the server said no, 02 the reply
                                    // could not be parsed, 01 the request failed.
                                    HError.AddError(context, "", "GoodsEdit_Edit_Error_04");
                                }
                            } else {
                                btnFlag = true;
                                editmessage = "修改出错了";
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = editmessage;
                                mHandler.sendMessage(msg);
                                HError.AddError(context, "", "GoodsEdit_Edit_Error_03", jsonObject.getString("message"));
                            }

                        } catch (Exception ex) {
                            btnFlag = true;
                            // editmessage starts as the fixed error text and is replaced by the
                            // server message once read, so the toast shows the server's text when
                            // parsing failed after that point.
                            if (editmessage.equals("")) {
                                editmessage = "修改出错了";
                            }
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = editmessage;
                            mHandler.sendMessage(msg);
                            HError.AddError(context, "", "GoodsEdit_Edit_Error_02", ex.toString());
                        }
                    }
                    @Override
                    public void onFailure(Object reasonObj) {
                        btnFlag = true;
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = "修改出错了";
                        mHandler.sendMessage(msg);
                        HError.AddError(context, "", "GoodsEdit_Edit_Error_01");
                    }
                });
            } else {
                // Add mode sends no uid, so the server creates a new record.
                model.isfile = 1;
                HGoods.AddGoods(model, context, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject jsonObject = (JSONObject) responseObj;
                        String editmessage = "";
                        try {
                            boolean status = jsonObject.getBoolean("status");
                            editmessage = jsonObject.getString("message");
                            if (status) {
                                GoodsModel goodsmodel = GoodsModelDb.NetToModel(jsonObject.getJSONObject("data"));
                                // A new record is inserted locally, while an edit updates the
                                // existing row.
                                boolean flag1 = GoodsModelDb.Insert(context, goodsmodel, null);
                                if (flag1) {
                                    btnFlag = true;
                                    EventBus.getDefault().post(new GoodsInfoEvent("addSuccess"));
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = "";
                                    mHandler.sendMessage(msg);
                                    activity.finish();
                                } else {
                                    btnFlag = true;
                                    Message msg = new Message();
                                    msg.what = 2;
                                    // In add mode, failure toasts show the server's message
                                    // instead of a fixed text.
                                    msg.obj =  jsonObject.getString("message");
                                    mHandler.sendMessage(msg);
                                    HError.AddError(context, "", "GoodsEdit_Add_Error_04");
                                }
                            } else {
                                btnFlag = true;
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj =  jsonObject.getString("message");
                                mHandler.sendMessage(msg);
                                HError.AddError(context, "", "GoodsEdit_Add_Error_03", jsonObject.getString("message"));
                            }
                        } catch (Exception ex) {
                            btnFlag = true;
                            // editmessage starts empty here, so a parse error before the message
                            // is read falls back to the fixed add-error text.
                            if (editmessage.equals("")) {
                                editmessage = "添加出错了";
                            }
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = editmessage;
                            mHandler.sendMessage(msg);
                            HError.AddError(context, "", "GoodsEdit_Add_Error_02", ex.toString());
                        }
                    }
                    @Override
                    public void onFailure(Object reasonObj) {
                        btnFlag = true;
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = "添加出错了";
                        mHandler.sendMessage(msg);
                        HError.AddError(context, "", "GoodsEdit_Add_Error_01");
                    }
                });
            }
        }
    }
    /**
     * Sets typeVal, moves focus to the title and shows the field groups for the kind. 0 shows
     * dates, brand and model number; 1 shows only the book group; 2 shows the drug group, dates
     * and brand; 3 shows brand and the clothing group. close true dismisses the kind sheet, so it
     * may only be passed after show has built selectTypeDialog.
     */
    private void setType(Integer type, String name, boolean close) {
        this.typeVal = type;
        // Focus moves to the title so the keyboard target is the first field after the layout
        // changes.
        txttitle.requestFocus();
        txtclassification.setText(name);
        if (typeVal == 0) {
            bookLayout.setVisibility(View.GONE);
            drugLayout.setVisibility(View.GONE);
            quality_layout.setVisibility(View.VISIBLE);
            productiondate_layout.setVisibility(View.VISIBLE);
            endDateLayout.setVisibility(tabType == 1 ? View.VISIBLE : View.GONE);
            brand_layout.setVisibility(View.VISIBLE);
            brand_line.setVisibility(View.VISIBLE);
            marking_layout.setVisibility(View.VISIBLE);
            marking_line.setVisibility(View.VISIBLE);
            clothing_layout.setVisibility(View.GONE);
        } else if(typeVal == 1){
            bookLayout.setVisibility(View.VISIBLE);
            drugLayout.setVisibility(View.GONE);
            endDateLayout.setVisibility(View.GONE);
            quality_layout.setVisibility(View.GONE);
            productiondate_layout.setVisibility(View.GONE);
            brand_layout.setVisibility(View.GONE);
            brand_line.setVisibility(View.GONE);
            marking_layout.setVisibility(View.GONE);
            marking_line.setVisibility(View.GONE);
            clothing_layout.setVisibility(View.GONE);
        } else if(typeVal == 2){
            bookLayout.setVisibility(View.GONE);
            drugLayout.setVisibility(View.VISIBLE);
            endDateLayout.setVisibility(tabType == 1 ? View.VISIBLE : View.GONE);
            quality_layout.setVisibility(View.VISIBLE);
            productiondate_layout.setVisibility(View.VISIBLE);
            brand_layout.setVisibility(View.VISIBLE);
            brand_line.setVisibility(View.VISIBLE);
            marking_layout.setVisibility(View.GONE);
            marking_line.setVisibility(View.GONE);
            clothing_layout.setVisibility(View.GONE);
        }else if(typeVal == 3){
            bookLayout.setVisibility(View.GONE);
            drugLayout.setVisibility(View.GONE);
            endDateLayout.setVisibility(View.GONE);
            quality_layout.setVisibility(View.GONE);
            productiondate_layout.setVisibility(View.GONE);
            brand_layout.setVisibility(View.VISIBLE);
            brand_line.setVisibility(View.VISIBLE);
            marking_layout.setVisibility(View.GONE);
            marking_line.setVisibility(View.GONE);
            clothing_layout.setVisibility(View.VISIBLE);
        }
        if (close){
            selectTypeDialog.dismiss();
        }
    }

    /**
     * Entry point for both modes. It stores goodsModel in the static editmodel before starting the
     * activity, since initView reads it there; pass null to open an empty add form. title goes
     * into the intent under "type".
     */
    public static void start(Context context, GoodsModel goodsModel, String title) {
        Intent intent = new Intent(context, GoodsEditActivity.class);
        intent.putExtra("type", title);
        editmodel = goodsModel;
        context.startActivity(intent);
    }

    /**
     * Posts to mHandler. Code 1 shows the loading toast with value; code 2 closes it and shows
     * value if non-empty.
     */
    private void showToast(int type ,String value){
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.obj = value;
        mHandler.sendMessage(msg);
    }
    /**
     * Opens a fresh room list dialog marked with the current roomid, closing any earlier one. The
     * first listener's onselect receives the id and name of the tapped room. The second listener's
     * onselectadd opens addRoom.
     */
    private void roomSelectDialog() {
        if (roomDialog != null) {
            roomDialog.dismiss();
            roomDialog = null;
        }
        roomDialog = new RoomListDialog(context,roomid);
        roomDialog.setOnItemClickListener(new RoomListDialog.onClickListener() {
            @Override
            public void onselectadd() {}

            @Override
            public void onselect(String id ,String title) {
                // The picked id is what doSave sends; the name is only shown.
                roomid = id;
                roomtitle = title;
                txtroomname.setText(roomtitle);
                roomDialog.dismiss();
                roomDialog = null;
            }
        },new RoomListDialog.onClickListener(){
            @Override
            public void onselectadd() {
                addRoom();
            }

            @Override
            public void onselect(String id, String title) {
            }
        });
        roomDialog.show();
    }

    /**
     * Opens the label dialog starting from the last confirmed selection. On confirm it rebuilds
     * the chips and reassigns the three label slots from the returned list. The second listener's
     * onselectadd opens addLabel.
     */
    private void labelSelectDialog() {
        if (labelDialog != null) {
            labelDialog.dismiss();
            labelDialog = null;
        }
        labelDialog = new LabelListDialog(context,labelDialogModel,resLabelNum);
        labelDialog.setOnItemClickListener(new LabelListDialog.onClickListener() {
            @Override
            public void onselectadd() {}

            @Override
            public void onselect(List<LabelModel> list, int num) {
                // The confirmed list and count are kept so the next open starts from them.
                labelDialogModel = (ArrayList<LabelModel>) list;
                resLabelNum = num;
                // Old chips are removed first, because addlabel only appends.
                createlabelLayout.removeAllViews();
                // drop ids of labels that are no longer selected
                labelid = "";
                labelid1 = "";
                labelid2 = "";
                // Positions 0, 1 and 2 fill labelid, labelid1 and labelid2. Any further entries
                // get a chip but no saved slot. Example: picking A then B gives labelid A,
                // labelid1 B and labelid2 empty.
                for (int i = 0; i < list.size(); i++) {
                    addlabel(list.get(i).title, list.get(i).id);
                    if (i == 0){
                        labelid = list.get(i).id;
                    }else if(i == 1){
                        labelid1 = list.get(i).id;
                    }else if(i == 2){
                        labelid2 = list.get(i).id;
                    }
                }
                labelDialog.dismiss();
                labelDialog = null;
            }
        },new LabelListDialog.onClickListener(){
            @Override
            public void onselectadd() {
                addLabel();
            }

            @Override
            public void onselect(List<LabelModel> list, int num) {
            }
        });
        labelDialog.show();
    }

    /**
     * Appends one label chip to createlabelLayout: a 24dp-high box with 10dp side padding and a
     * 10dp right margin, holding 12dp white text. The id is stored as the tag of both the chip and
     * its text. Tapping any chip reopens the label dialog rather than removing the label.
     */
    private void addlabel(String title, String id) {
        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,sizeUtil.dpToPx(context, 24f));
        linearParams.rightMargin = sizeUtil.dpToPx(context,10);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundResource(R.drawable.editgoods_bg_btn);
        linearLayout.setPadding(sizeUtil.dpToPx(context,10),0,sizeUtil.dpToPx(context,10),0);
        linearLayout.setLayoutParams(linearParams);
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams textParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setText(title);
        // setLetterSpacing exists only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.setLetterSpacing(0.05f);
        }
        textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        textView.setLayoutParams(textParams);
        textView.setTag(id);
        linearLayout.addView(textView);
        linearLayout.setTag(id);
        createlabelLayout.addView(linearLayout);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                labelSelectDialog();
            }
        });
    }

    /**
     * Same pattern as the room picker. The dialog starts from typesid; a pick sets typesid and the
     * category text, and the add action opens addTypes.
     */
    private void typesSelectDialog() {
        if (typesDialog != null) {
            typesDialog.dismiss();
            typesDialog = null;
        }
        typesDialog = new TypesListDialog(context,typesid);
        typesDialog.setOnItemClickListener(new TypesListDialog.onClickListener() {
            @Override
            public void onselectadd() {}

            @Override
            public void onselect(String id, String name, int type) {
                typesid = id;
                txtType.setText(name);
                typesDialog.dismiss();
                typesDialog = null;
            }
        },new TypesListDialog.onClickListener(){
            @Override
            public void onselectadd() {
                addTypes();
            }

            @Override
            public void onselect(String id, String name, int type) {
            }
        });
        typesDialog.show();
    }

    /**
     * Shows a full-screen bottom sheet for naming a new room. Submit passes the typed name and
     * this dialog to doSaveRoom. Back dismisses the sheet and drops the reference, so the next
     * call builds a new Dialog.
     */
    public void addRoom(){
        if (addRoomDialog == null) {
            addRoomDialog = new Dialog(context, R.style.DialogStyleBottom);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_roomedit, null);
        addRoomDialog.setContentView(view);
        Window window = addRoomDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // view_navigationbar is reassigned on every call to the bar of the newly inflated sheet.
        view_navigationbar = view.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("添加房间", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                addRoomDialog.dismiss();
                addRoomDialog = null;
            }
        });
        window.setGravity(Gravity.BOTTOM);
        // The slide animation is set on the window before show so it applies to this opening.
        addRoomDialog.getWindow().setWindowAnimations(R.style.DialogStyleBottomAnimation);
        addRoomDialog.show();
        Button submit = view.findViewById(R.id.btnSubmit);
        TextView txtroomtitle = view.findViewById(R.id.txtroomtitle);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSaveRoom(txtroomtitle.getText().toString(),addRoomDialog);
            }
        });
    }

    /**
     * Creates a room on the server, then stores the returned row locally. An empty name or no
     * network stops with a toast before btnFlag is touched. On success it closes the loading
     * toast, posts RoomInfoEvent("dialogRoomSuccess") and dismisses the sheet. Failures show a
     * fixed error text and log a RoomEdit code.
     */
    private void doSaveRoom(String title,Dialog dialog){
        if (title.equals("")) {
            HToast.showText(context, "房间名称不能为空");
            return;
        }
        if (!netUtils.isNetwork(context)) {
            HToast.showText(context, "网络异常,请检查网络");
            return;
        }

        if (btnFlag) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "请稍等...";
            mHandler.sendMessage(msg);
            btnFlag = false;
            // The new room's sort value is the first local room's sort minus 10, or 10000 when
            // there are none. Example: a first room with sort 500 gives 490.
            List<RoomModel> roomModels = DataLoad.getRoomListNow(context);
            HRoom.AddRoom(title,"","",roomModels.size() > 0?roomModels.get(0).sort-10:10000,context,new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject jsonObject = (JSONObject)responseObj;
                    String message = "添加出错了";
                    try{
                        boolean status = jsonObject.getBoolean("status");
                        message = jsonObject.getString("message");
                        if (status == true){
                            RoomModel model = RoomModelDb.NetToModel(jsonObject.getJSONObject("data"));
                            boolean flag1 = RoomModelDb.Insert(context,model,null);
                            if (flag1 == true){
                                btnFlag = true;
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = "";
                                mHandler.sendMessage(msg);
                                EventBus.getDefault().post(new RoomInfoEvent("dialogRoomSuccess"));
                                // The passed dialog is dismissed and the field cleared, so the
                                // next addRoom builds a new sheet.
                                dialog.dismiss();
                                addRoomDialog = null;
                            }else{
                                btnFlag = true;
                                message = "添加出错了";
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = message;
                                mHandler.sendMessage(msg);
                                HError.AddError(context,"","RoomEdit_Add_Error_04");
                            }
                        }else{
                            btnFlag = true;
                            message = "添加出错了";
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = message;
                            mHandler.sendMessage(msg);
                            HError.AddError(context,"","RoomEdit_Add_Error_03",jsonObject.getString("Message"));
                        }
                    }catch (Exception ex){
                        btnFlag = true;
                        if (message.equals("")) {
                            message = "添加出错了";
                        }
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = message;
                        mHandler.sendMessage(msg);
                        HError.AddError(context,"","RoomEdit_Add_Error_02",ex.toString());
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    btnFlag = true;
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = "添加出错了";
                    mHandler.sendMessage(msg);
                    HError.AddError(context,"","RoomEdit_Add_Error_01");
                }
            });
        }
    }

    /**
     * Same sheet setup as addRoom, using the label layout. The name field there is found by the id
     * txtroomtitle.
     */
    public void addLabel(){
        if (addLabelDialog == null) {
            addLabelDialog = new Dialog(context, R.style.DialogStyleBottom);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_labeledit, null);
        addLabelDialog.setContentView(view);
        Window window = addLabelDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        view_navigationbar = view.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("添加标签", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                addLabelDialog.dismiss();
                addLabelDialog = null;
            }
        });
        window.setGravity(Gravity.BOTTOM);
        addLabelDialog.getWindow().setWindowAnimations(R.style.DialogStyleBottomAnimation);
        addLabelDialog.show();
        Button submit = view.findViewById(R.id.btnSubmit);
        TextView txtlabeltitle = view.findViewById(R.id.txtroomtitle);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSaveLabel(txtlabeltitle.getText().toString(),addLabelDialog);
            }
        });
    }
    /**
     * Label version of doSaveRoom, with the same checks and the same sort rule: the first label's
     * sort minus 10, or 10000. Success posts LabelInfoEvent("dialogLabelSuccess") and closes the
     * sheet; failures log LabelEdit codes.
     */
    private void doSaveLabel(String title,Dialog dialog){
        if (title.equals("")) {
            HToast.showText(context, "标签名称不能为空");
            return;
        }
        if (!netUtils.isNetwork(context)) {
            HToast.showText(context, "网络异常,请检查网络");
            return;
        }

        if (btnFlag) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "请稍等...";
            mHandler.sendMessage(msg);
            btnFlag = false;
            List<LabelModel> labelModels = DataLoad.getLabelListNow(context);
            HLabel.AddLabel(title,"",labelModels.size() > 0?labelModels.get(0).sort-10:10000,context,new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject jsonObject = (JSONObject)responseObj;
                    String message = "添加出错了";
                    try{
                        boolean status = jsonObject.getBoolean("status");
                        message = jsonObject.getString("message");
                        if (status == true){
                            LabelModel model = LabelModelDb.NetToModel(jsonObject.getJSONObject("data"));
                            boolean flag1 = LabelModelDb.Insert(context,model,null);
                            if (flag1 == true){
                                btnFlag = true;
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = "";
                                mHandler.sendMessage(msg);
                                EventBus.getDefault().post(new LabelInfoEvent("dialogLabelSuccess"));
                                dialog.dismiss();
                                addLabelDialog = null;
                            }else{
                                btnFlag = true;
                                message = "添加出错了";
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = message;
                                mHandler.sendMessage(msg);
                                HError.AddError(context,"","LabelEdit_Add_Error_04");
                            }
                        }else{
                            btnFlag = true;
                            message = "添加出错了";
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = message;
                            mHandler.sendMessage(msg);
                            HError.AddError(context,"","LabelEdit_Add_Error_03",jsonObject.getString("Message"));
                        }
                    }catch (Exception ex){
                        btnFlag = true;
                        if (message.equals("")) {
                            message = "添加出错了";
                        }
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = message;
                        mHandler.sendMessage(msg);
                        HError.AddError(context,"","LabelEdit_Add_Error_02",ex.toString());
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    btnFlag = true;
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = "添加出错了";
                    mHandler.sendMessage(msg);
                    HError.AddError(context,"","LabelEdit_Add_Error_01");
                }
            });
        }
    }

    /**
     * Same sheet setup as addRoom, using the category layout and its txttypestitle field.
     */
    public void addTypes(){
        if (addTypesDialog == null) {
            addTypesDialog = new Dialog(context, R.style.DialogStyleBottom);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_typesedit, null);
        addTypesDialog.setContentView(view);
        Window window = addTypesDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        view_navigationbar = view.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("添加分类", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                addTypesDialog.dismiss();
                addTypesDialog = null;
            }
        });
        window.setGravity(Gravity.BOTTOM);
        addTypesDialog.getWindow().setWindowAnimations(R.style.DialogStyleBottomAnimation);
        addTypesDialog.show();
        Button submit = view.findViewById(R.id.btnSubmit);
        TextView txttypestitle = view.findViewById(R.id.txttypestitle);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSaveTypes(txttypestitle.getText().toString(),addTypesDialog);
            }
        });
    }

    /**
     * Category version of doSaveRoom, with the same checks and sort rule. Success posts
     * TypesInfoEvent("dialogTypesSuccess") and closes the sheet; failures log TypesEdit codes.
     */
    private void doSaveTypes(String title,Dialog dialog){
        if (title.equals("")) {
            HToast.showText(context, "分类名称不能为空");
            return;
        }
        if (!netUtils.isNetwork(context)) {
            HToast.showText(context, "网络异常,请检查网络");
            return;
        }
        if (btnFlag) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "请稍等...";
            mHandler.sendMessage(msg);
            btnFlag = false;
            List<TypesModel> typesModels = DataLoad.getTypesListNow(context);
            HTypes.AddTypes(title,"",typesModels.size() > 0?typesModels.get(0).sort-10:10000,context,new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject jsonObject = (JSONObject)responseObj;
                    String message = "添加出错了";
                    try{
                        boolean status = jsonObject.getBoolean("status");
                        message = jsonObject.getString("message");
                        if (status == true){
                            TypesModel model = TypesModelDb.NetToModel(jsonObject.getJSONObject("data"));
                            boolean flag1 = TypesModelDb.Insert(context,model,null);
                            if (flag1 == true){
                                btnFlag = true;
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = "";
                                mHandler.sendMessage(msg);
                                EventBus.getDefault().post(new TypesInfoEvent("dialogTypesSuccess"));
                                dialog.dismiss();
                                addTypesDialog = null;
                            }else{
                                btnFlag = true;
                                message = "添加出错了";
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = message;
                                mHandler.sendMessage(msg);
                                HError.AddError(context,"","TypesEdit_Add_Error_04");
                            }
                        }else{
                            btnFlag = true;
                            message = "添加出错了";
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = message;
                            mHandler.sendMessage(msg);
                            HError.AddError(context,"","TypesEdit_Add_Error_03",jsonObject.getString("Message"));
                        }
                    }catch (Exception ex){
                        btnFlag = true;
                        if (message.equals("")) {
                            message = "添加出错了";
                        }
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = message;
                        mHandler.sendMessage(msg);
                        HError.AddError(context,"","TypesEdit_Add_Error_02",ex.toString());
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    btnFlag = true;
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = "添加出错了";
                    mHandler.sendMessage(msg);
                    HError.AddError(context,"","TypesEdit_Add_Error_01");
                }
            });
        }
    }

    /**
     * Offers the season map from StaticModel. The chosen key is kept in seasonTypes for the next
     * open and in the season view's tag for doSave, which parses it as an int. The label text is
     * what the user sees.
     */
    private void seasonSelectDialog() {
        if (seasonDialog != null) {
            seasonDialog.dismiss();
            seasonDialog = null;
        }
        StaticModel staticModel = new StaticModel();
        HashMap<String, String> map = staticModel.getSeasonList();
        seasonDialog = new SeasonDialog(context,seasonTypes,map,"选择季节");
        seasonDialog.setOnItemClickListener(new SeasonDialog.onClickListener() {
            @Override
            public void onselect(String id ,String name) {
                seasonTypes = id;
                txtclothingcseason.setText(name);
                txtclothingcseason.setTag(String.valueOf(id));
                seasonDialog.dismiss();
                seasonDialog = null;
            }
        });
        seasonDialog.show();
    }

    /**
     * Size picker using the size map from StaticModel. The key goes into sizeTypes and the size
     * view's tag, which doSave saves as sizedesc.
     */
    private void sizeSelectDialog() {
        if (sizeDialog != null) {
            sizeDialog.dismiss();
            sizeDialog = null;
        }
        StaticModel staticModel = new StaticModel();
        sizeDialog = new SeasonDialog(context,sizeTypes,staticModel.getSysSizeList(),"选择尺码");
        sizeDialog.setOnItemClickListener(new SeasonDialog.onClickListener() {
            @Override
            public void onselect(String id ,String name) {
                sizeTypes = id;
                txtclothingsize.setText(name);
                txtclothingsize.setTag(String.valueOf(id));
                sizeDialog.dismiss();
                sizeDialog = null;
            }
        });
        sizeDialog.show();
    }

    /**
     * Source picker using the source map from StaticModel. Key "0" hides the purchase-link row and
     * divider; any other key shows them. The key is kept in sourceTypes and the tag as in the
     * other pickers.
     */
    private void sourceSelectDialog() {
        if (sourceDialog != null) {
            sourceDialog.dismiss();
            sourceDialog = null;
        }
        StaticModel staticModel = new StaticModel();
        HashMap<String, String> map = staticModel.getSysSource();
        sourceDialog = new SeasonDialog(context,sourceTypes,map,"选择来源");
        sourceDialog.setOnItemClickListener(new SeasonDialog.onClickListener() {
            @Override
            public void onselect(String id ,String name) {
                if (id.equals("0")){
                    payurl_layout.setVisibility(View.GONE);
                    source_line.setVisibility(View.GONE);
                }else{
                    payurl_layout.setVisibility(View.VISIBLE);
                    source_line.setVisibility(View.VISIBLE);
                }
                sourceTypes = id;
                txtsource.setText(name);
                txtsource.setTag(String.valueOf(id));
                sourceDialog.dismiss();
                sourceDialog = null;
            }
        });
        sourceDialog.show();
    }

    /**
     * Path of the file the camera writes to. dispatchTakePictureIntent sets it and
     * onActivityResult reads it back.
     */
    private String currentPhotoPath;
    /**
     * Request codes route results back to their action: 1 for gallery permission, 2 for the
     * gallery pick, 200 for camera permission and 100 for the photo capture.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    private static final int SELECT_IMAGE_REQUEST_CODE = 2;

    private static final int REQUEST_CAMERA_PERMISSION = 200;
    private static final int REQUEST_IMAGE_CAPTURE = 100; // 定义请求码常量

    /**
     * type 2 picks from the gallery; any other value uses the camera. Both are refused once
     * imagesNum reaches 2. When permissions are missing it asks for them and shows tip_layout
     * until onRequestPermissionsResult hides it. When permissions are granted it opens the picker
     * or camera directly.
     */
    private void uploadImg(int type) {
        if (imagesNum < 2){
            //相册
            if (type == 2 ){
                if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                    tip_layout.setVisibility(View.GONE);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                            PERMISSION_REQUEST_CODE);
                    tip_layout.setVisibility(View.VISIBLE);
                }
            }
            //相机
            else{
                if (ContextCompat.checkSelfPermission(this, CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    dispatchTakePictureIntent();
                    tip_layout.setVisibility(View.GONE);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{CAMERA, WRITE_EXTERNAL_STORAGE},
                            REQUEST_CAMERA_PERMISSION);
                    tip_layout.setVisibility(View.VISIBLE);
                }
            }
        }else{
            HToast.showText(context,"最多可以添加2张图片");
        }
    }
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, nothing happens.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                // A file creation failure is logged and toasted; photoFile stays null and no
                // camera is started.
                FileAndString fileAndPath = FilesUtils.createImageFile(context);
                photoFile = fileAndPath.getFile();
                currentPhotoPath = fileAndPath.getString();
            } catch (IOException ex) {
                Log.e(TAG, ex.getMessage(), ex);
                HToast.showText(context,"创建照片文件时出错");
            }
            if (photoFile != null) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // The authority string must match the FileProvider declared for the app, or
                    // getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(this,
                            "com.quarotra.arrangeandroid.fileprovider",
                            photoFile);
                    // With EXTRA_OUTPUT the camera writes the full photo to the file instead of
                    // returning a thumbnail, so onActivityResult reads currentPhotoPath, not the
                    // data Intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                } else {
                    HToast.showText(context,"无法启动相机应用");
                    // If the second resolve check fails, a toast is shown and the whole activity
                    // is finished.
                    finish();
                }
            }
        }
    }
    /**
     * Hides the permission tip first, then resumes the action if allowed. The gallery needs the
     * first result granted; the camera needs both the camera and storage results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        tip_layout.setVisibility(View.GONE);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                HToast.showText(context,"没有相册的权限");
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                dispatchTakePictureIntent();
            } else {
                HToast.showText(context,"没有相机或写入外部存储权限");
            }
        }
    }
    /**
     * Starts the system image picker on external media; the result returns with code 2.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_IMAGE_REQUEST_CODE);
    }
    /**
     * Both image sources follow the same steps: compress the file in place at quality 75, upload
     * it with HUploadFiles, and, on a reply with status true, add the first returned URL as a
     * thumbnail. Upload failures and parse errors are ignored silently.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // The picker returns a content URI. The DATA column gives the file path that
            // compression and upload need.
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor == null) return;
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // A picker reply with no row or no DATA column gives no path, and nothing is added.
            String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            if (picturePath == null) {
                cursor.close();
                return;
            }
            try {
                File imageFile = new File(picturePath);
                // Compression rewrites the original file, so the upload sends the compressed
                // bytes.
                ImageUtil.compressImage(context,picturePath,imageFile,75);

                cursor.close();
                HUploadFiles.uploadFile(picturePath, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        try {
                            JSONObject jsonObject = (JSONObject) responseObj;
                            boolean status = jsonObject.getBoolean("status");
                            if (status){
                                // Only the first entry of the data array is used; an empty array
                                // or empty URL adds nothing.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                String url = "";
                                if (jsonArray.length() > 0){
                                    JSONObject filesJsonObject = jsonArray.getJSONObject(0);
                                    url = filesJsonObject.getString("url");
                                }
                                if (!url.equals("")){
                                    loadImageToLayout(url,true);
                                }
                            }
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });
            } catch (Exception ex) {

            }
        }
        // This branch does not check data, because the photo was written to currentPhotoPath.
        if(requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK){
            try {
                File imageFile = new File(currentPhotoPath);
                ImageUtil.compressImage(context,currentPhotoPath,imageFile,75);
                HUploadFiles.uploadFile(currentPhotoPath, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        try {
                            JSONObject jsonObject = (JSONObject) responseObj;
                            boolean status = jsonObject.getBoolean("status");
                            if (status){
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                String url = "";
                                if (jsonArray.length() > 0){
                                    JSONObject filesJsonObject = jsonArray.getJSONObject(0);
                                    url = filesJsonObject.getString("url");
                                }
                                if (!url.equals("")){
                                    loadImageToLayout(url,true);
                                }
                            }
                        } catch (Exception ex) {

                        }
                    }
                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });
            } catch (FileNotFoundException e) {
                // A missing photo file is rethrown as an unchecked exception.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Records url in imagesStrList, builds a thumbnail, appends it to parentLayout and increments
     * imagesNum. The 88dp box holds a 78dp rounded image aligned bottom-left and a 36dp tap area
     * top-right with a 16dp close icon over the image corner. isResize adds a server-side resize
     * query for a 300×300 fill. Imported product images pass false and load as given.
     */
    private void loadImageToLayout(String url,boolean isResize) {
        imagesStrList.add(url);

        // 创建 ImageView
        ImageView imageView = new ImageView(this);
        // 设置 ImageView 的布局参数
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                sizeUtil.dpToPx(context,78),  // 宽度
                sizeUtil.dpToPx(context,78) // 高度
        );
        imageView.setLayoutParams(imageParams);
        // The URL is the tag of the image, the close area and the box. Removal reads it back to
        // find the list entry.
        imageView.setTag(url);
        String resizurl = url;
        if (isResize){
            resizurl = url+"?x-oss-process=image/resize,m_fill,h_300,w_300";
        }
        // Glide caches every variant on disk, skips the fade, shows a placeholder while loading
        // and rounds corners with radius 6.
        Glide.with(context).load(resizurl).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(R.drawable.border_amount).apply(RequestOptions.bitmapTransform(new GlideRoundTransform(context, 6))).into(imageView);
        RelativeLayout imageLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                sizeUtil.dpToPx(context,78.0f),
                sizeUtil.dpToPx(context,78.0f));
        layoutParams.addRule(ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        imageLayout.setLayoutParams(layoutParams);
        imageLayout.addView( imageView);
        RelativeLayout relativeLayoutBox = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParamsBox = new RelativeLayout.LayoutParams(
                sizeUtil.dpToPx(context,88f),
                sizeUtil.dpToPx(context,88f));
        relativeLayoutBox.setLayoutParams(layoutParamsBox);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                sizeUtil.dpToPx(context,36f),
                sizeUtil.dpToPx(context,36f));
        layoutParams1.addRule(ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        layoutParams1.addRule(ALIGN_PARENT_END,RelativeLayout.TRUE);
        relativeLayout.setLayoutParams(layoutParams1);
        ImageView imageViewClose = new ImageView(this);
        RelativeLayout.LayoutParams closeImageLayoutParams = new RelativeLayout.LayoutParams(
                sizeUtil.dpToPx(context,16f),
                sizeUtil.dpToPx(context,16f));
        closeImageLayoutParams.addRule(ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        closeImageLayoutParams.addRule(ALIGN_PARENT_END,RelativeLayout.TRUE);
        imageViewClose.setImageResource(R.mipmap.icon_x);
        imageViewClose.setLayoutParams(closeImageLayoutParams);
        relativeLayout.setTag(url);
        relativeLayout.addView(imageViewClose);
        relativeLayoutBox.addView(imageLayout);
        relativeLayoutBox.setTag(url);
        relativeLayoutBox.addView(relativeLayout);
        parentLayout.addView(relativeLayoutBox);

        // Tapping the close area removes the whole box, removes the first matching URL from
        // imagesStrList and lowers imagesNum so another image can be added. If the same URL was
        // added twice, each tap removes one entry.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    parentLayout.removeView(relativeLayoutBox);
                    String value = (String)view.getTag();
                if (imagesStrList.contains(value)) {
                    imagesStrList.remove(value);
                    imagesNum--;
                    System.out.println("已删除记录：" + value);
                } else {
                    System.out.println("未找到记录：" + value);
                }

            }
        });

        // The drag listener on deleteZone is set again on every call, and each call replaces the
        // previous one. When the drag ends, the zone is hidden.
        deleteZone.setBackgroundColor(Color.parseColor("#d76058"));
        deleteZone.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        inDeleteZone = true;
                        deleteZone.setBackgroundColor(Color.parseColor("#d76058"));
                        return true;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        return true;
                    case DragEvent.ACTION_DRAG_EXITED:
                        return true;
                    // The drag's local state is cast to ImageView to read its URL tag, so a drag
                    // must start with the tagged image view as local state. The view is removed
                    // from parentLayout and its URL from the list, as in the close tap.
                    case DragEvent.ACTION_DROP:
                        // 释放时，获取拖拽的视图
                        View draggedView = (View) event.getLocalState();
                        parentLayout.removeView(draggedView);
                        String value = (String)((ImageView)event.getLocalState()).getTag();
                        if (imagesStrList.contains(value)) {
                            imagesStrList.remove(value);
                            imagesNum--;
                            System.out.println("已删除记录：" + value);
                        } else {
                            System.out.println("未找到记录：" + value);
                        }
                        return true;
                    case DragEvent.ACTION_DRAG_ENDED:
                        inDeleteZone = false;
                        deleteZone.setBackgroundColor(Color.parseColor("#d76058"));
                        deleteZone.setVisibility(View.GONE);
                        return true;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        int[] location = new int[2];
                        deleteZone.getLocationOnScreen(location);
                        float deleteZoneTop = location[1];
                        // The event's y is compared with deleteZone's top on screen, and the zone
                        // turns gray when y is greater.
                        float newY = event.getY();

                        // 如果拖入 deleteZone，可以改变其背景颜色或显示其他视觉提示
                        if (newY > deleteZoneTop) {
                            inDeleteZone = false;
                            deleteZone.setBackgroundColor(Color.GRAY);  // 设置不同的背景颜色
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
           // 更新记录
        imagesNum += 1;
    }

    /**
     * Bottom sheet with four actions: import from a copied product link, camera (uploadImg(1)),
     * gallery (uploadImg(2)) and cancel. Each action dismisses the sheet after starting its work.
     */
    private void addImg(){
        if (addImagesDialog == null) {
            addImagesDialog = new Dialog(context, R.style.DialogStyleBottom);
        }
        addImgInflate = LayoutInflater.from(this).inflate(R.layout.dialog_addimages, null);
        TextView txtCamera = addImgInflate.findViewById(R.id.dialog_raw_camera);
        TextView txtAlbum = addImgInflate.findViewById(R.id.dialog_raw_album);
        TextView txtClose = addImgInflate.findViewById(R.id.txt_raw_close);
        TextView txtImport = addImgInflate.findViewById(R.id.dialog_raw_import);
        txtImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImportProduct();
                addImagesDialog.dismiss();
            }
        });
     //拍摄
        txtCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                uploadImg(1);
                addImagesDialog.dismiss();
            }
        });
        //相册
        txtAlbum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                uploadImg(2);
                addImagesDialog.dismiss();
            }
        });
        //取消
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addImagesDialog.dismiss();
            }
        });
        addImagesDialog.setContentView(addImgInflate);
        Window window = addImagesDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        addImagesDialog.show();
    }

    /**
     * Created on first use and set to null by the back and help actions, so the next ImportProduct
     * builds a new Dialog.
     */
    private Dialog ImportProductDialog = null;

    /**
     * Full-screen sheet for importing a product. Confirm reads the clipboard, shows the text in
     * txturl and passes it to getTaoBaoDetail; an empty clipboard gives a toast. The top-right
     * action opens a help page in WebViewActivity and closes the sheet. The clear icon only
     * empties the text field.
     */
    public void ImportProduct(){
        if (ImportProductDialog == null) {
            ImportProductDialog = new Dialog(context, R.style.DialogStyleBottom);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_productadd, null);
        //设置弹窗显示Activity的View
        ImportProductDialog.setContentView(view);

        Window window = ImportProductDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);


        RelativeLayout backLayout = view.findViewById(R.id.backLayout);
        RelativeLayout rightLayout = view.findViewById(R.id.right_Layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImportProductDialog.dismiss();
                ImportProductDialog = null;
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(context, "如何使用","http://docs.example/app/help.html");
                ImportProductDialog.dismiss();
                ImportProductDialog = null;
            }
        });
        window.setGravity(Gravity.BOTTOM);
        ImportProductDialog.getWindow().setWindowAnimations(R.style.DialogStyleBottomAnimation);
        ImportProductDialog.show();
        TextView txturl = view.findViewById(R.id.txturl);
        Button submit = view.findViewById(R.id.btnSubmit);
        LinearLayout  closeImg = view.findViewById(R.id.closeImgLayout);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txturl.setText("");
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link comes from the clipboard, not from txturl, so text typed into the field
                // is not used.
                String text = mClipboardHelper.getCopiedText();
                if (!StringUtils.isNull(text))
                {
                    txturl.setText(text);
                    getTaoBaoDetail(text);
                }else{
                    HToast.showText(context,"请先复制商品链接，再进行操作！");
                }
            }
        });
    }

    /**
     * Picks a lookup by a keyword in the link. A link containing "taobao" sends its id parameter
     * to getTaobaoDetails; one containing "yangkeduo" sends goods_id to getPinDuoDuoDetails; any
     * other link does nothing. A success reply becomes a ProductModel with title, main picture,
     * gallery, price and source 1 or 2, shown by loadProductDetails.
     */
    private void getTaoBaoDetail(String url) {
        //淘宝链接
        if (url.indexOf("taobao") >-1){
            url =   StringUtils.readValueFromUrlStrByParamName(url,"id");
            HTaobao.getTaobaoDetails(url,new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject jsonObject = (JSONObject)responseObj;
                    String msg = "";
                    try{
                        msg = jsonObject.getString("msg");
                        // The first lookup signals success with msg "ok" and the second with its
                        // own success text. Any other msg gives the not-promoted toast, and
                        // request failures show nothing.
                        if (msg.equals("ok")){
                            ProductModel model = new ProductModel();
                            model.title = jsonObject.getJSONObject("data").getString("title");
                            model.picUrl = jsonObject.getJSONObject("data").getString("mainPic");
                            model.imgs = jsonObject.getJSONObject("data").getString("imgs");
                            // Prices are parsed into BigDecimal. A bad price or missing key throws
                            // into the empty catch, and no dialog appears.
                            model.originalPrice = new BigDecimal(jsonObject.getJSONObject("data").getString("originalPrice"));
                            model.source = 1;
                            loadProductDetails(model);
                        }else{
                            HToast.showText(context,"此产品未做推广，获取不到信息！");
                        }
                    }catch (Exception ex){}
                }
                @Override
                public void onFailure(Object reasonObj) {

                }
            });
        }
         //拼多多链接
        else if (url.indexOf("yangkeduo") > -1){
            url =   StringUtils.readValueFromUrlStrByParamName(url,"goods_id");
            HTaobao.getPinDuoDuoDetails(url,new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject jsonObject = (JSONObject)responseObj;
                    String msg = "";
                    try{
                        msg = jsonObject.getString("msg");
                        if (msg.equals("成功")){
                            ProductModel model = new ProductModel();
                            model.title = jsonObject.getJSONObject("data").getString("goodsName");
                            model.picUrl = jsonObject.getJSONObject("data").getString("goodsImageUrl");
                            model.imgs = jsonObject.getJSONObject("data").getString("goodsGalleryUrls");
                            model.originalPrice = new BigDecimal(jsonObject.getJSONObject("data").getString("minGroupPrice"));
                            model.source = 2;
                            loadProductDetails(model);
                        }else{
                            HToast.showText(context,"此产品未做推广，获取不到信息！");
                        }
                    }catch (Exception ex){
                    }
                }
                @Override
                public void onFailure(Object reasonObj) {

                }
            });
        }
    }

    /**
     * Shows the imported product's picture, title and price with confirm and cancel buttons.
     * Confirm replaces the form's title and images with the product's. Cancel only closes this
     * dialog and leaves the import sheet open.
     */
    public void loadProductDetails(ProductModel model){
        if (productDetailsDialog == null) {
            productDetailsDialog = new Dialog(context, R.style.DialogStyleBottom);
        }
        inflate = LayoutInflater.from(this).inflate(R.layout.dialog_product_details, null);
        ImageView imgHeader = inflate.findViewById(R.id.img_header);
        TextView txtTitle = inflate.findViewById(R.id.item_raw_title);
        TextView txtAmount = inflate.findViewById(R.id.item_raw_amount);
        Button cancel = inflate.findViewById(R.id.btnDelete);
        Button submit = inflate.findViewById(R.id.btnSubmit);
        txtTitle.setText(model.title);
        // The price is shown as the currency sign followed by the BigDecimal's string form.
        txtAmount.setText("¥"+model.originalPrice);
        Glide.with(context).load(model.picUrl).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imgHeader);
       cancel.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               productDetailsDialog.dismiss();
           }
       });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txttitle.setText(model.title);
                txttitle.setSelection(txttitle.length());
                // Each pass removes the child at index 1, so the first child of parentLayout is
                // kept. The URL list and counter are then cleared.
                for (int i= 0; i < parentLayout.getChildCount(); i++){
                    if (parentLayout.getChildCount() > 1){
                        View currentView = parentLayout.getChildAt(1);
                        parentLayout.removeView(currentView);
                    }
                }
                imagesStrList.clear();
                imagesNum = 0;
                try {
                    // Source 1 stores imgs as a comma list: the main picture plus the first list
                    // entry, two images in all. Source 2 stores imgs as a JSON array: its first
                    // two entries. Example: three gallery URLs under source 2 add entries 0 and 1
                    // and stop at i == 2.
                    if (model.source == 1){
                        loadImageToLayout(model.picUrl, false);
                        String[] imgarr = model.imgs.split(",");
                        for (int i = 0; i < imgarr.length; i++) {
                            if (i == 1){
                                break;
                            }
                            loadImageToLayout(imgarr[i], false);
                        }
                    }else{
                        JSONArray jsonArr = new JSONArray(model.imgs);
                        int len = jsonArr.length();
                        String[] imgarr = new String[len];
                        for (int i = 0; i < jsonArr.length(); i++) {
                            if (i == 2){
                                break;
                            }
                            imgarr[i] = jsonArr.getString(i);
                            loadImageToLayout(imgarr[i], false);
                        }
                    }
                }catch (Exception ex){

                }
                // Both the details dialog and the import sheet close after confirm.
                productDetailsDialog.dismiss();
                ImportProductDialog.dismiss();
            }
        });
        productDetailsDialog.setContentView(inflate);
        Window window = productDetailsDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        productDetailsDialog.show();
    }

    /**
     * Quantity stepper: num 0 decrements, any other value increments, and empty text becomes 1
     * either way. Decrement stops at 1: "3" becomes "2" and "1" stays "1". Increment turns "3"
     * into "4". Text that is not an integer makes parseInt throw.
     */
    private void editNum(int num){
        if (num == 0){
            if (txtnum.getText().length() == 0){
                txtnum.setText("1");
            }else {
                int xh = Integer.parseInt(txtnum.getText().toString());
                if (xh != 1) {
                    int xhnum = Integer.parseInt(txtnum.getText().toString());
                    xhnum = xhnum - 1;
                    txtnum.setText(String.valueOf(xhnum));
                }else{
                    int xhnum = 1;
                    txtnum.setText(String.valueOf(xhnum));
                }
            }
        }else{
            if (txtnum.getText().length() == 0){
                txtnum.setText("1");
            } else {
                int xhnum = Integer.parseInt(txtnum.getText().toString());
                xhnum = xhnum + 1;
                txtnum.setText(String.valueOf(xhnum));
            }
        }
    }

    /**
     * 单位选择弹框
     */
    public void dialogStyle(){

        // The unit popup is created once and its content re-inflated on each open.
        if (unitDialog == null) {
            unitDialog = new Dialog(context,R.style.DialogStyleBottom);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_index_unit,null);
        unitDialog.setContentView(view);

        Window window = unitDialog.getWindow();
        // 设置弹出Dialog的位置，默认为正中间
        int[] location = new int[2];
        unit_layout.getLocationOnScreen(location);
        int xm =  location[0] ;
        int ym =  location[1] ;
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchored beside unit_layout: top-right gravity, y at the anchor's screen top, 28dp in
        // from the right edge and 124dp wide.
        params.y = ym;
        params.x = sizeUtil.dip2px(context,28);
        params.width =   sizeUtil.dip2px(context,124);
        window.setAttributes(params);
        window.setGravity(Gravity.TOP |Gravity.RIGHT);
        // 设置弹出Dialog动画
        unitDialog.getWindow().setWindowAnimations(R.style.DialogStyleCenter);

        unitDialog.show();

        // Each choice sets the unit label and unitType (0 day, 1 month, 2 year), then closes the
        // popup; doSave reads unitType only in shelf-life mode.
        TextView day = view.findViewById(R.id.dialog_item_day);
        TextView month = view.findViewById(R.id.dialog_item_month);
        TextView year = view.findViewById(R.id.dialog_item_year);
        //天
        day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_day.setText("天");
                unitType = 0;
                unitDialog.dismiss();
            }
        });
        //月
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_day.setText("月");
                unitType = 1;
                unitDialog.dismiss();
            }
        });
        //年
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_day.setText("年");
                unitType = 2;
                unitDialog.dismiss();
            }
        });
    }

    /**
     * tab转换
     */
    private void tabSwitch(int key){
        // key 0 selects shelf-life mode and any other key end-date mode. doSave reads tabType to
        // decide whether to compute the end date or take the picked one. The underline slides to
        // the tab's x plus 29dp or 31dp over 200 ms, and a toast confirms the switch.
        if (key == 0){
            tabType = 0;
            TextUtils.setBold(txt_quality_tab);
            qualityDurationLayout.setVisibility(View.VISIBLE);
            TextUtils.setDefault(txt_endtime_tab);
            enddateLayout.setVisibility(View.GONE);
            optional_layout.setVisibility(View.GONE);
            float unittabX = quality_tab_layout.getX() + sizeUtil.dip2px(context,29);
            underline.animate().x(unittabX).setDuration(200).start();
            HToast.showText(context,"已切换为保质期模式");
        }else{
            tabType = 1;
            TextUtils.setDefault(txt_quality_tab);
            qualityDurationLayout.setVisibility(View.GONE);
            TextUtils.setBold(txt_endtime_tab);
            enddateLayout.setVisibility(View.VISIBLE);
            optional_layout.setVisibility(View.VISIBLE);
            float unittabX = endtime_tab_layout.getX() + sizeUtil.dip2px(context,31);
            underline.animate().x(unittabX).setDuration(200).start();
            HToast.showText(context,"已切换为过期日期模式");
        }
    }

    /**
     * Dispatches clicks by view id. The subtractImg and addImg ids step the quantity through
     * editNum and do not touch images. type_layout opens the user category picker, while
     * classification_layout opens the built-in kind sheet.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                doSave();
                break;
            case R.id.quality_tab_layout:
            case R.id.txt_quality_tab:
                tabSwitch(0);
                break;
            case R.id.endtime_tab_layout:
            case R.id.txt_endtime_tab:
                tabSwitch(1);
                break;
            case R.id.unit_layout:
                dialogStyle();
                break;
            case R.id.backLayout:
                activity.finish();
                break;
            case R.id.type_layout:
                typesSelectDialog();
                break;
            case R.id.room_layout:
                roomSelectDialog();
                break;
            case R.id.label_layout:
                labelSelectDialog();
                break;
            case R.id.addimg_layout:
                addImg();
                break;
            case R.id.subtractImg:
            case R.id.subtractImgLayout:
                editNum(0);
                break;
            case R.id.classification_layout:
                show();
                break;
            case R.id.addImg:
            case R.id.addImgLayout:
                editNum(1);
                break;
            case R.id.txtclothingcseason:
                seasonSelectDialog();
                break;
            case R.id.txtclothingsize:
                sizeSelectDialog();
                break;
            case R.id.txtsource:
                sourceSelectDialog();
                break;
            // Each date row opens the picker at the date already shown, or with no preset when the
            // text is empty. The picker writes the chosen date back into the same TextView, where
            // doSave reads it.
            case R.id.paydate_layout:
                if (StringUtils.isNull(txtpaydate.getText().toString())) {
                    dateUtils.showDate(context, txtpaydate, null);
                } else {
                    final Calendar c = dateUtils.fomatCalendar(txtpaydate.getText().toString());
                   dateUtils.showDate(context, txtpaydate, c);
                }
                break;
            case R.id.productiondate_layout:
                if (StringUtils.isNull(txtproductiondate.getText().toString())) {
                    dateUtils.showDate(context, txtproductiondate, null);
                } else {
                    final Calendar c = dateUtils.fomatCalendar(txtproductiondate.getText().toString());
                    dateUtils.showDate(context, txtproductiondate, c);
                }
                break;
            case R.id.enddate_layout:
                if (StringUtils.isNull(txtenddate.getText().toString())) {
                    dateUtils.showDate(context, txtenddate, null);
                } else {
                    final Calendar c = dateUtils.fomatCalendar(txtenddate.getText().toString());
                    dateUtils.showDate(context, txtenddate, c);
                }
                break;
            default:
                break;
        }
    }
}
