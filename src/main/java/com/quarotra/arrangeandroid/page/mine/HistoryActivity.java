/*
 * Shows the update history as a vertical list of goods fetched over the network. onCreate sets the
 * status bar style and layout, then init wires up the RecyclerView, the item click that opens
 * HistoryDetailsActivity and the back button, and calls loadData. loadData replaces the contents
 * of goodslist with the parsed response and tells the adapter to redraw. The no-data layout starts
 * visible and is hidden only when a non-empty result arrives.
 */
package com.quarotra.arrangeandroid.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.network.HGoods;
import com.quarotra.arrangeandroid.page.adapter.index.GoodsHistoryListAdapter;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModelDb;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.utils.statusBarUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更新历史
 */
public class HistoryActivity extends BaseActivity implements View.OnClickListener  {

    //当前页面
    private Context context;
    /**
     * Backing list for the adapter, which is built with this same instance; loadData clears and
     * refills it in place, and item clicks index into it.
     */
    private List<GoodsModel> goodslist = new ArrayList<>();
    private GoodsHistoryListAdapter adapter;
    private RecyclerView goodsListView;
    private RelativeLayout nodata_layout;
    private RelativeLayout navleftview;
    private int page = 1;
    private int allCount = 0;
    private int allpage = 0;
    private Activity activity;
    private RefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_history);
        this.context = this;
        this.activity = this;
        init();
    }

    private void init() {
        nodata_layout=(RelativeLayout)findViewById(R.id.nodata_layout);
        // Shown from the start, so the screen reads as empty until loadData receives at least one
        // item and hides it.
        nodata_layout.setVisibility(View.VISIBLE);

        goodslist.clear();
        goodsListView = (RecyclerView) findViewById(R.id.goodsListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new GoodsHistoryListAdapter(context,goodslist);
        goodsListView.setLayoutManager(linearLayoutManager);
        goodsListView.setAdapter(adapter);

        adapter.setOnItemClickListener(new GoodsHistoryListAdapter.OnItemClickListener(){
            @Override
            public void onitemClick(int position) {
                // The position comes from the adapter, so it indexes the list as last filled by
                // loadData.
                GoodsModel model = goodslist.get(position);
                HistoryDetailsActivity.start(context,model);
            }
        });
        loadData();

        navleftview = (RelativeLayout) findViewById(R.id.navleftview);
        navleftview.setOnClickListener(this);
    }

    private void loadData()
    {
        String sort="";

        // sort is passed as an empty string, and the result arrives through the listener callbacks
        // below.
        HGoods.GetList("","","",-1,0,sort,1,context,new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject data = (JSONObject)responseObj;
                try {
                    boolean status = data.getBoolean("status");

                    // The list is cleared before status is checked, so a response whose status is
                    // false also empties it.
                    goodslist.clear();
                    if(status) {
                        JSONArray dataArray = data.getJSONArray("data");
                        // With an empty array nothing is added and the no-data layout stays
                        // visible.
                        if(dataArray.length()>0) {
                            for (int i=0;i<dataArray.length();i++) {
                                JSONObject obj = dataArray.getJSONObject(i);
                                GoodsModel model = GoodsModelDb.NetToModel(obj);
                                goodslist.add(model);
                            }

                            nodata_layout.setVisibility(View.GONE);
                            // Needed because goodslist was changed in place; without this call the
                            // RecyclerView keeps drawing the old rows.
                            adapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.navleftview:
                // The back button closes the screen.
                activity.finish();
                break;
        }
    }

    /**
     * Starts the screen with no extras, because all of its data is loaded after onCreate.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context,HistoryActivity.class));
    }

}
