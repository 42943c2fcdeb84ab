/*
 * Lists the locally stored types in a vertical RecyclerView and lets the user reorder them by a
 * long-press drag, keeping that order in step with the local database and the server. onCreate
 * fills the list from DataLoad. onResume reloads it from local data on every return after the
 * first, then asks the server for types only while DataLoad.IsLoadTypes is false and merges the
 * reply through NetDB.NetToSelf. When a drag ends, clearView gives the items new sort values,
 * saves the changed rows and sends every uid,sort pair to HTypes.SortTypes. mHandler runs the
 * loading and error toasts that showToast posts to it.
 */
package com.quarotra.arrangeandroid.page.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.network.HError;
import com.quarotra.arrangeandroid.network.HTypes;
import com.quarotra.arrangeandroid.page.adapter.mine.TypesListAdapter;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.NetDB;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModelDb;
import com.quarotra.arrangeandroid.utils.netUtils;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.assembly.toast.HToastLoading;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.utils.statusBarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TypesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Opens the list without extras, since the data comes from DataLoad.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TypesActivity.class);
        context.startActivity(intent);
    }

    private Context context;

    private RelativeLayout navleftview, viewright;

    HToastLoading htoastloading;

    private RelativeLayout nodata_layout;

    /**
     * Toast work goes through mHandler. what 1 shows a loading dialog with the message; what 2
     * dismisses that dialog and shows a plain toast.
     */
    private void showToast(int what, String message) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //显示
                    if (htoastloading != null) {
                        // Only the reference is dropped here, and the new dialog below replaces
                        // it.
                        htoastloading = null;
                    }
                    htoastloading = new HToastLoading(context, msg.obj.toString());
                    htoastloading.show();
                    break;
                case 2:
                    if (htoastloading != null) {
                        htoastloading.dismiss();
                        htoastloading = null;
                    }
                    HToast.showText(context, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    private RecyclerView typesListView;
    /**
     * The adapter, the click listener and the drag callback all work on this one list. onMove
     * reorders it in place, and reloaddata swaps in a new list and hands it to the adapter through
     * SetData.
     */
    private List<TypesModel> typeslist = new ArrayList<>();
    private TypesListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);
        //指定布局
        setContentView(R.layout.activity_types);
        context = this;
        navleftview = (RelativeLayout) findViewById(R.id.navleftview);
        navleftview.setOnClickListener(this);
        viewright = (RelativeLayout) findViewById(R.id.viewright);
        viewright.setOnClickListener(this);
        typesListView = (RecyclerView) findViewById(R.id.typesListView);
        typeslist = DataLoad.getTypesListNow(context);

        nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
        // The empty-state layout is shown only when no types are stored locally.
        if (typeslist.size() > 0) {
            nodata_layout.setVisibility(View.GONE);
        } else {
            nodata_layout.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new TypesListAdapter(context, typeslist);
        typesListView.setLayoutManager(layoutManager);
        typesListView.setAdapter(adapter);


        // helper is a field initializer, so it already exists when onCreate attaches it here.
        helper.attachToRecyclerView(typesListView);
        adapter.setOnItemClickListener(new TypesListAdapter.OnItemClickListener() {
            @Override
            public void onitemClick(int pos) {
                // pos indexes typeslist directly, which works because the adapter shows the items
                // in list order.
                TypesModel m = typeslist.get(pos);
                if (m != null) {
                    TypesEditActivity.start(context, m.id);
                }
            }
        });
    }

    /**
     * Only long-press drag is enabled. The swipe flag is 0, so ItemTouchHelper starts no swipe,
     * and onSwiped is left empty.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {

            int dragFlag = 0;
            int swipeFlag = 0;
            // onCreate sets a LinearLayoutManager, so in this screen only the up and down drag
            // flags apply.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {//网格布局管理器
                dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {//线性布局管理器
                dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlag, swipeFlag);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            //交换数据
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(typeslist, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(typeslist, i, i - 1);
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            // When the state returns to idle, viewHolder is null, so the highlight is set only
            // while a drag is active.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#1A000000"));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // clearView runs once the drag ends. It restores the background and then saves and
            // syncs the final order.
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            adapter.notifyDataSetChanged();   //完成拖动后刷新数据
            if (!netUtils.isNetwork(context)) {
                HToast.showText(context, "网络异常,请检查网络");
            } else {
                String sortdata = "";
                // Index i gets sort 10000 - (size-1-i)*10, so sort rises with list position. With
                // 3 items, indices 0, 1 and 2 get 9980, 9990 and 10000. Only rows whose sort
                // changed are written through TypesModelDb.Update.
                for (int i = typeslist.size() - 1; i >= 0; i--) {
                    if (typeslist.get(i).sort != 10000 - (typeslist.size() - 1 - i) * 10) {
                        typeslist.get(i).sort = 10000 - (typeslist.size() - 1 - i) * 10;
                        TypesModelDb.Update(context, typeslist.get(i), null);
                    }
                    // The loop runs from the end, so the string lists the last item first, with
                    // "|" between pairs and none after index 0, for example
                    // "u2,10000|u1,9990|u0,9980".
                    sortdata += typeslist.get(i).uid + "," + typeslist.get(i).sort + (i != 0 ? "|" : "");
                }
                // sortdata stays empty only when the list is empty, and then no request is sent.
                if (!sortdata.equals("")) {
                    //同步至服务器
                    HTypes.SortTypes(sortdata, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object o) {
                            org.json.JSONObject jb = (org.json.JSONObject) o;
                            try {
                                // When status is false, the server has rejected the order.
                                // DataLoad.deleteAllLoad is called and the types are fetched
                                // again. When status is true, nothing more is needed, because the
                                // local rows were already saved above.
                                if (!jb.getBoolean("status")) {
                                    HToast.showText(context, "分类数据已重新刷新,请重试");
                                    DataLoad.deleteAllLoad();
                                    loadServiceData();
                                }
                            } catch (Exception e) {
                                //弹出错误提示
                                showToast(2, "排序出错了");
                                HError.AddError(context, "", "TypesActivity_Sort_Error_02", e.toString());
                            }
                        }

                        @Override
                        public void onFailure(Object e) {
                            //弹出错误提示
                            showToast(2, "排序出错了");
                            HError.AddError(context, "", "TypesActivity_Sort_Error_01");
                        }
                    });
                }
            }
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        //原来即是打开过，则直接刷新数据
        if (!isFirstLoad) {
            reloaddata();
        } else {
            isFirstLoad = false;
        }
        // This runs on every resume, but loadServiceData only makes a request while the flag below
        // is false.
        loadServiceData();
    }

    private void loadServiceData() {
        if (!netUtils.isNetwork(context)) {
            HToast.showText(context, "网络异常,请检查网络");
        } else {
            // IsLoadTypes is a shared static flag. Once a merge succeeds, later calls skip the
            // request until the flag is false again.
            if (!DataLoad.IsLoadTypes) {
                HTypes.GetDataList(context, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object o) {
                        org.json.JSONObject jb = (org.json.JSONObject) o;
                        try {
                            if (jb.getBoolean("status")) {
                                org.json.JSONArray array = jb.getJSONArray("data");
                                NetDB.NetToSelf(context, null, null, null, array, new DisposeDataListener() {
                                    @Override
                                    public void onSuccess(Object resultObj) {
                                        boolean hasUpdate = (boolean) resultObj;
                                        // The list is reloaded from local data here only when
                                        // NetToSelf reports false.
                                        if (!hasUpdate) {
                                            reloaddata();
                                        }
                                        // The flag is set after any successful merge, whatever
                                        // hasUpdate is. A failed request or merge leaves it false,
                                        // so the next resume tries again.
                                        DataLoad.IsLoadTypes = true;
                                    }

                                    @Override
                                    public void onFailure(Object e) {

                                    }
                                });
                            } else {
                                // When the server reports a failure, its Message field is logged,
                                // and the flag stays false.
                                HError.AddError(context, "", "TypesActivity_Error_03", jb.getString("Message"));
                            }
                        } catch (Exception e) {
                            HError.AddError(context, "", "TypesActivity_Error_02", e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        HError.AddError(context, "", "TypesActivity_Error_01");
                    }
                });
            }
        }
    }

    /**
     * 刷新数据
     */
    private void reloaddata() {
        // The list object is replaced, and SetData gives the adapter the new reference, so clicks
        // and drags keep working on the same list as the adapter.
        typeslist = DataLoad.getTypesListNow(context);
        if (typeslist.size() > 0) {
            nodata_layout.setVisibility(View.GONE);
        } else {
            nodata_layout.setVisibility(View.VISIBLE);
        }
        adapter.SetData(typeslist);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        // navleftview closes the screen. viewright opens TypesEditActivity with an empty id,
        // whereas item clicks pass an existing type id.
        switch (view.getId()) {
            case R.id.navleftview:
                this.finish();
                break;
            case R.id.viewright:
                TypesEditActivity.start(context, "");
                break;
        }
    }
}
