/*
 * Builds a statistics screen from in-memory lists held in DataLoad and fills its count tiles and
 * money total from them. It also draws a pie chart of normal, expired and other goods counts that
 * come from a GoodsSql query. A loading overlay is shown and closed through messages posted to
 * mHandler, so show and close are queued in call order. Each tile tap opens a list screen with a
 * numeric code, or the login screen when HToken reports no login. Data loads once during
 * onCreateView and again on each later resume while DataLoad.pagename is "statistics".
 */
package com.quarotra.arrangeandroid.page.statistics;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.model.StaticModel;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.page.LoginActivity;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsSql;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsTotalModel;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.assembly.toast.HToastLoading;
import com.quarotra.baselibrary.utils.StringUtils;
import com.quarotra.baselibrary.utils.doubleUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 统计页面
 */
public class StatisticsFragment extends Fragment implements View.OnClickListener{
    /**
     * Inflated layout, assigned in onCreateView; init and setPieChartData find their views through
     * it, so neither may run before onCreateView.
     */
    private View rootView;
    private TextView goodsSizeTxt,typesSizeTxt,totalAmountTxt;
    private TextView goodsNumTxt,booksNumTxt,drugNumTxt,dressNumTxt;
    private TextView roomNumTxt,labelNumTxt,sourceNumTxt,seasonNumTxt,sizedescNumTxt;
    private Context context;
    /**
     * Stays false until the first onResume finishes, so that first resume skips a reload that init
     * has just done.
     */
    private boolean isload=false;//是否执行onResume
    /**
     * Current loading overlay: message 1 creates and shows it, message 2 dismisses it and sets it
     * back to null.
     */
    HToastLoading Htoastloading;
    private PieChart pieChart;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity captured once here and used for login checks, overlays, toasts and starting
        // activities.
        context=getActivity();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_statistics, container, false);
        rootView.setFitsSystemWindows(true);
        init();
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only on resumes after the first and only while DataLoad.pagename is
        // "statistics". Message 1 is queued before loadAllData posts message 2, so the overlay is
        // shown and then closed in that order.
        if (isload&&DataLoad.pagename.equals("statistics")) {
            showToast(1,"正在加载...");
            loadAllData();
        }
        isload=true;
    }

    /**
     * Binds the counter views, makes this fragment the click listener for eleven tile layouts,
     * then does the first load.
     */
    private void init(){
        goodsSizeTxt = rootView.findViewById(R.id.goods_size_txt);
        typesSizeTxt = rootView.findViewById(R.id.types_size_txt);
        totalAmountTxt = rootView.findViewById(R.id.total_amount_txt);

        goodsNumTxt = rootView.findViewById(R.id.goods_num_txt);
        booksNumTxt = rootView.findViewById(R.id.books_num_txt);
        drugNumTxt = rootView.findViewById(R.id.drug_num_txt);
        dressNumTxt = rootView.findViewById(R.id.dress_num_txt);

        roomNumTxt = rootView.findViewById(R.id.room_num_txt);
        labelNumTxt = rootView.findViewById(R.id.label_num_txt);
        sourceNumTxt = rootView.findViewById(R.id.source_num_txt);
        seasonNumTxt = rootView.findViewById(R.id.season_num_txt);
        sizedescNumTxt = rootView.findViewById(R.id.sizedesc_num_txt);

        LinearLayout goodslayout = rootView.findViewById(R.id.goods_layout);
        LinearLayout booklayout = rootView.findViewById(R.id.book_layout);
        LinearLayout druglayout = rootView.findViewById(R.id.drug_layout);
        LinearLayout dresslayout = rootView.findViewById(R.id.clothing_layout);
        LinearLayout typesTotalLayout = rootView.findViewById(R.id.types_total_layout);
        LinearLayout optionRightImgLayout = rootView.findViewById(R.id.option_right_img_layout);
        LinearLayout roomTotalLayout = rootView.findViewById(R.id.room_total_layout);
        LinearLayout labelTotalLayout = rootView.findViewById(R.id.label_total_layout);
        LinearLayout sourceTotalLayout = rootView.findViewById(R.id.source_total_layout);
        LinearLayout seasonTotalLayout = rootView.findViewById(R.id.season_total_layout);
        LinearLayout sizedescTotalLayout = rootView.findViewById(R.id.sizedesc_total_layout);
        goodslayout.setOnClickListener(this);
        booklayout.setOnClickListener(this);
        druglayout.setOnClickListener(this);
        dresslayout.setOnClickListener(this);
        typesTotalLayout.setOnClickListener(this);
        optionRightImgLayout.setOnClickListener(this);
        roomTotalLayout.setOnClickListener(this);
        labelTotalLayout.setOnClickListener(this);
        sourceTotalLayout.setOnClickListener(this);
        seasonTotalLayout.setOnClickListener(this);
        sizedescTotalLayout.setOnClickListener(this);

        // The first load has no overlay. Its closing message finds Htoastloading null and carries
        // empty text, so it has no visible effect.
        loadAllData();
    }
    //加载所有数据
    public void loadAllData(){
        if(HToken.isLogin(context)) {
            List<GoodsModel> goodsList = DataLoad.goodsList;
            List<RoomModel> roomlist = DataLoad.roomlist;
            List<LabelModel> labelList = DataLoad.labelList;


            int GoodsSizeTotal = goodsList.size();
            int TypesSizeTotal = DataLoad.typesList.size();
            goodsSizeTxt.setText(String.valueOf(GoodsSizeTotal));
            typesSizeTxt.setText(String.valueOf(TypesSizeTotal));
            //求出总金额
            BigDecimal amountNum = new BigDecimal(0.0);
            int goodsNum=0,booksNum=0,drugNum=0,dressNum=0;
            for (int i = 0; i < goodsList.size(); i++) {
                // Whether an item adds to the total depends on StringUtils.isNull applied to the
                // text form of its amount.
                if(!StringUtils.isNull(String.valueOf(goodsList.get(i).amount))){
                    if(i==0){
                        amountNum =doubleUtils.add(goodsList.get(i).amount,0.0);
                    }
                    else{
                        amountNum = amountNum.add(new BigDecimal(Double.toString(goodsList.get(i).amount)));
                    }
                }
                // Only type codes 0 to 3 reach a tile. Other codes still count in the goods size
                // above: types 0, 0, 3, 5 give goods 2, clothes 1 and total 4.
                int type = goodsList.get(i).type;//拿到物品类型
                switch(type) {
                    case 0://0是物品
                        goodsNum++;
                        break;
                    case 1://1是书籍
                        booksNum++;
                        break;
                    case 2://2是药品
                        drugNum++;
                        break;
                    case 3://3是衣服
                        dressNum++;
                        break;
                    default:
                        break;
                }
            }
            goodsNumTxt.setText(String.valueOf(goodsNum));
            booksNumTxt.setText(String.valueOf(booksNum));
            drugNumTxt.setText(String.valueOf(drugNum));
            dressNumTxt.setText(String.valueOf(dressNum));
            // A null room or label list shows as 0 rather than failing.
            roomNumTxt.setText(String.valueOf(roomlist==null?0:roomlist.size()));
            labelNumTxt.setText(String.valueOf(labelList==null?0:labelList.size()));
            // Source, season and size counts each come from a fresh StaticModel instance.
            sourceNumTxt.setText(String.valueOf(new StaticModel().getSysSource().size()));
            seasonNumTxt.setText(String.valueOf(new StaticModel().getSeasonList().size()));
            sizedescNumTxt.setText(String.valueOf(new StaticModel().getSysSizeList().size()));

            // The yuan sign is prefixed to the BigDecimal's text: 12.5 plus 3.25 shows "￥15.75".
            totalAmountTxt.setText(String.valueOf("￥"+amountNum));
        }
        else{
            //未登录时统计数字显示为0
            goodsSizeTxt.setText("0");
            typesSizeTxt.setText("0");
            goodsNumTxt.setText("0");
            booksNumTxt.setText("0");
            drugNumTxt.setText("0");
            dressNumTxt.setText("0");
            roomNumTxt.setText("0");
            labelNumTxt.setText("0");
            sourceNumTxt.setText("0");
            seasonNumTxt.setText("0");
            sizedescNumTxt.setText("0");
            totalAmountTxt.setText("0");
        }

        //饼状图
        GoodsSql goodsSql=new GoodsSql();
        GoodsTotalModel goodsTotal=goodsSql.gettotalDataSql(context);

        ArrayList<PieEntry> yValues = new ArrayList<PieEntry>();
        // Slice order is fixed as normal, expired, other. setPieChartData assigns colors by this
        // position.
        yValues.add(new PieEntry(goodsTotal.normalCount,"正常"));
        yValues.add(new PieEntry(goodsTotal.expireCount,"已过期"));
        yValues.add(new PieEntry(goodsTotal.toCount,"其他"));

        setPieChartData(yValues);

        // Empty text closes the overlay without showing a toast.
        showToast(2, "");
    }

    /**
     * Looks the chart up again on every load and reapplies every setting before replacing its data
     * and restarting the animation.
     */
    private void setPieChartData(ArrayList<PieEntry> yValues){

        pieChart=rootView.findViewById(R.id.lineChart);
        pieChart.getDescription().setEnabled(false);

        //设置饼状图内文字样式
        pieChart.setDrawSliceText(true);

        //设置饼状图距边界的间距(上下左右的偏移量)
        pieChart.setExtraOffsets(0,10,0,10);
        //设置拖动旋转的减速摩擦系数
        pieChart.setDragDecelerationFrictionCoef(0.95f);

        //设置中间文字大小，绘制中间的圆并设置其颜色
        pieChart.setCenterTextSize(30f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.parseColor("#ffffff"));
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        //设置饼状图重中间的小圆的半径
        pieChart.setHoleRadius(50f);
        //设置透明圆的半径
        pieChart.setTransparentCircleRadius(42f);
        //设置饼图中央是否输出文字
        pieChart.setDrawCenterText(true);
        //饼状图是可旋转的，参数为旋转的角度
        pieChart.setRotationAngle(0);
        //设置饼图是否能够旋转（默认可旋转为true）
        pieChart.setRotationEnabled(true);
        //设置是否高亮显示
        pieChart.setHighlightPerTapEnabled(true);

        // Tapping a slice highlights it, but both callbacks do nothing.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {

            }
        });

        //设置饼状图中的数据集
        PieDataSet pieDataSet=new PieDataSet(yValues,"");
        //设置比例图的颜色
        ArrayList<Integer> colors = new ArrayList<>();
        // Colors are assigned to slices by index: normal gets themecolor, expired gets menured,
        // other gets wordact.
        colors.add(getResources().getColor(R.color.themecolor));
        colors.add(getResources().getColor(R.color.menured));
        colors.add(getResources().getColor(R.color.wordact));
        colors.add(getResources().getColor(R.color.loginbtn1));
        DecimalFormat decimalFormat=new DecimalFormat("0");
        pieDataSet.setColors(colors);
        pieDataSet.setValueTextSize(12f);
        PieData pieData=new PieData(pieDataSet);

        // Percent mode with PercentFormatter labels each slice with its share of the sum. Counts
        // 6, 3 and 1 show as 60%, 30% and 10%.
        pieChart.setUsePercentValues(true);
        pieData.setValueFormatter(new PercentFormatter(pieChart));

        pieChart.setData(pieData);
        // Grows the slices in over 1000 ms with an ease-in-out curve.
        pieChart.animateY(1000, Easing.EaseInOutQuad);
    }
    /**
     * Routes overlay work through mHandler's queue instead of touching views directly. what=1
     * shows the overlay with the text, and what=2 closes it, adding a toast when the text is
     * non-empty.
     */
    private void showToast(int type,String message){
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, and
     * messages are handled in posting order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://显示正在加载
                    // The previous reference is dropped before a new overlay replaces it.
                    if(Htoastloading!=null){Htoastloading=null;}
                    Htoastloading = new HToastLoading(context, msg.obj.toString());
                    Htoastloading.show();
                    break;
                case 2://关闭正在加载
                    if(Htoastloading!=null){
                        Htoastloading.dismiss();
                        Htoastloading=null;
                    }
                    // A toast appears only for non-null, non-empty text; showToast(2, "") just
                    // closes the overlay.
                    if(msg.obj != null && !msg.obj.equals("")){
                        HToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };



    /**
     * Each option helper opens OptionListActivity with a fixed code when logged in, otherwise
     * LoginActivity. The codes are 0 room, 1 label, 2 source, 3 season, 4 size and 5 types.
     */
    private void goRoomPage() {
        if(HToken.isLogin(context)) {
            OptionListActivity.start(context,0);
        }
        else{
            LoginActivity.start(context);
        }
    }
    private void goLabelPage() {
        if(HToken.isLogin(context)) {
            OptionListActivity.start(context,1);
        }
        else{
            LoginActivity.start(context);
        }
    }
    private void goSourcePage() {
        if(HToken.isLogin(context)) {
            OptionListActivity.start(context,2);
        }
        else{
            LoginActivity.start(context);
        }
    }
    private void goSeasonPage() {
        if(HToken.isLogin(context)) {
            OptionListActivity.start(context,3);
        }
        else{
            LoginActivity.start(context);
        }
    }
    private void goSizePage() {
        if(HToken.isLogin(context)) {
            OptionListActivity.start(context,4);
        }
        else{
            LoginActivity.start(context);
        }
    }
    private void goTypesPage() {
        if(HToken.isLogin(context)) {
            OptionListActivity.start(context,5);
        }
        else{
            LoginActivity.start(context);
        }
    }
    /**
     * Goods-list helpers use codes 6 to 9, an empty string and the Chinese title of the tile they
     * serve.
     */
    private void goGoodsPage() {
        if(HToken.isLogin(context)) {
            GoodsListActivity.start(context,6,"","物品");
        }
        else{
            LoginActivity.start(context);
        }
    }
    private void goBookPage() {
        if(HToken.isLogin(context)) {
            GoodsListActivity.start(context,7,"","书籍");
        }
        else{
            LoginActivity.start(context);
        }
    }
    private void goDrugPage() {
        if(HToken.isLogin(context)) {
            GoodsListActivity.start(context,8,"","药品");
        }
        else{
            LoginActivity.start(context);
        }
    }
    private void goClothingPage() {
        if(HToken.isLogin(context)) {
            GoodsListActivity.start(context,9,"","衣服");
        }
        else{
            LoginActivity.start(context);
        }
    }
    /**
     * Maps each tile's view id to its helper.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_layout:
                goBookPage();
                break;
            case R.id.clothing_layout:
                goClothingPage();
                break;
            case R.id.drug_layout:
                goDrugPage();
                break;
            case R.id.goods_layout:
                goGoodsPage();
                break;
            case R.id.label_total_layout:
                goLabelPage();
                break;
            // The right-hand image and the room tile both open the room list.
            case R.id.option_right_img_layout:
            case R.id.room_total_layout:
                goRoomPage();
                break;
            case R.id.season_total_layout:
                goSeasonPage();
                break;
            case R.id.sizedesc_total_layout:
                goSizePage();
                break;
            case R.id.source_total_layout:
                goSourcePage();
                break;
            case R.id.types_total_layout:
                goTypesPage();
                break;
        }
    }
}
