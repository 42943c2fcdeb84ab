/*
 * Shows the goods returned by GoodsSql.getBindGoodsList in a four-column grid and opens
 * GoodsDetailsActivity for a tapped item. onCreate does all the work once. It reads the list, uses
 * goodsEx to toggle the empty-state layout, builds the grid with its span lookup and adapter, then
 * attaches a click listener that indexes back into the same list object. Nothing reloads the data
 * after creation.
 */
package com.quarotra.arrangeandroid.page.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.page.adapter.mine.PhotoListAdapter;
import com.quarotra.arrangeandroid.page.index.GoodsDetailsActivity;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsSql;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesAdapterModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesGoodsModel;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.utils.statusBarUtil;

public class PhotoActivity extends BaseActivity implements View.OnClickListener{

    public static void start(Context context)
    {
        Intent starter = new Intent(context,PhotoActivity.class);
        context.startActivity(starter);
    }

    private RecyclerView goodsListView;
    private PhotoListAdapter adapter;
    private Context context;
    private RelativeLayout navleftview;

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_photo);
        context = this;



        navleftview = findViewById(R.id.navleftview);
        navleftview.setOnClickListener(this);


        RelativeLayout nodata_layout = findViewById(R.id.nodata_layout);
        GoodsSql goodsSql = new GoodsSql();
        // Loaded once here. The click listener below captures this same final object, so the group
        // and child indices the adapter reports must match list.typesList.
        final TypesAdapterModel list = goodsSql.getBindGoodsList(context);
        // Only goodsEx decides the empty-state layout; the size of typesList plays no part.
        if(list.goodsEx)
        {
            nodata_layout.setVisibility(View.GONE);
        }
        else
        {
            nodata_layout.setVisibility(View.VISIBLE);
        }

        goodsListView = findViewById(R.id.goodsListView);
        LinearLayoutManager manager = new LinearLayoutManager(this);


        // Four columns; the span lookup below decides how many of them each position occupies.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);

        goodsListView.setLayoutManager(gridLayoutManager);
        adapter = new PhotoListAdapter(context,list.typesList);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {

                // view types -1 and -2 take the full row
                int viewType = adapter.getItemViewType(position);
                if (viewType == -1 || viewType == -2) {
                    // Returning the span count (4) makes the item fill the row. For example, a
                    // type -1 item at position 0 takes columns 0 to 3, and the next item starts a
                    // new row.
                    return gridLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });


        goodsListView.setAdapter(adapter);

        adapter.setOnItemClickListener(new PhotoListAdapter.OnItemClickListener()
        {
            @Override
            public void onDetail(String uid, int groupPosition, int childPosition) {
                // The item is found by group and child index, not by the uid argument. Only title,
                // uid and img are copied into the GoodsModel handed to the detail screen.
                TypesGoodsModel typesGoodsModel = list.typesList.get(groupPosition).goodsList.get(childPosition);
                GoodsModel goodsModel = new GoodsModel();
                goodsModel.title = typesGoodsModel.title;
                goodsModel.uid = typesGoodsModel.uid;
                goodsModel.img = typesGoodsModel.img;
                GoodsDetailsActivity.start(context,goodsModel);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {


            case R.id.navleftview:
                finish();
                break;


            case R.id.viewright:
                // Opens the editor with an empty id string.
                RoomEditActivity.start(context,"");
                break;

        }
    }
}
