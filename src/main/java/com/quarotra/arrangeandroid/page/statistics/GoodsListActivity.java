/*
 * Screen that shows goods matching a category type and key in a three-column grid. The static
 * start method stores its type, key and title in static fields before launching, and onCreate
 * reads them back to set the title, query GoodsSql for the list and build the adapter. An empty
 * result reveals the no-data layout, and tapping a cell opens HistoryDetailsActivity for the goods
 * at that position.
 */
package com.quarotra.arrangeandroid.page.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.page.adapter.statistics.OptionGoodsListAdapter;
import com.quarotra.arrangeandroid.page.mine.HistoryDetailsActivity;
import com.quarotra.arrangeandroid.page.mine.RoomEditActivity;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsSql;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.utils.statusBarUtil;

import java.util.List;

/**
 * 产品列表
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * Written by start and read in onCreate; because they are static, they are shared by every
     * instance and hold whatever the most recent start call passed.
     */
    public static int goodstype=0;
    public static String key="";//查询关键字
    public static String title="";

    private RelativeLayout navleftview;
    private Context context;

    private RecyclerView goodsListView;
    private OptionGoodsListAdapter adapter;

    /**
     * Parameters travel through the static fields rather than Intent extras, so they have to be
     * assigned before startActivity, as done here.
     */
    public static void start(Context context,int type,String _key,String _title) {
        Intent starter = new Intent(context, GoodsListActivity.class);
        goodstype=type;
        key=_key;
        title=_title;
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(GoodsListActivity.this);
        setContentView(R.layout.activity_goods_list);

        context=this;
        navleftview=(RelativeLayout)findViewById(R.id.navleftview);
        navleftview.setOnClickListener(this);
        ((TextView)findViewById(R.id.txttitle)).setText(title);

        RelativeLayout nodata_layout=(RelativeLayout)findViewById(R.id.nodata_layout);
        // The same list object is passed to the adapter and indexed by the click listener, so
        // positions in the grid map directly to entries in it.
        List<GoodsModel> list=new GoodsSql().getTotalGoodsList(context,goodstype,key);
        // Only an empty result shows the no-data view; the grid is still attached in either case.
        if(list.size()==0)
            nodata_layout.setVisibility(View.VISIBLE);
        else
            nodata_layout.setVisibility(View.GONE);

        //普通列表
        goodsListView=(RecyclerView)findViewById(R.id.goodsListView);
        LinearLayoutManager layoutManager0=new LinearLayoutManager(this);
        GridLayoutManager layoutManager1=new GridLayoutManager(this,3);
        goodsListView.setLayoutManager(layoutManager1);//网格
        adapter=new OptionGoodsListAdapter(context,list);
        goodsListView.setAdapter(adapter);
        // The menuid and title arguments are ignored; only the position is used to pick the model.
        adapter.setClickListener(new OptionGoodsListAdapter.OnItemClickListener() {
            @Override
            public void onitemClick(String menuid, String title, int position) {
                GoodsModel item=list.get(position);
                HistoryDetailsActivity.start(context, item);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A click on navleftview finishes the activity and returns to the previous screen.
        switch (v.getId()) {
            case R.id.navleftview:
                finish();
                break;
            case R.id.viewright:
                RoomEditActivity.start(context, "");
                break;
        }
    }
}
