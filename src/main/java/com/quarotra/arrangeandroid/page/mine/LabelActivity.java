/*
 * Lists the user's labels from the local store in a vertical RecyclerView, lets the user reorder
 * them by long-press dragging, and sends the new order to the server once a drag ends. The list is
 * read from DataLoad on create and on later resumes. loadServiceData fetches labels from the
 * server only while DataLoad.IsLoadLabel is false, syncs them into the local database through
 * NetDB, and reloads the view when that sync returns false. The drag callback, the row click
 * listener and the adapter all work on labellist, so the adapter must hold that same reference.
 * Toasts from network callbacks go through mHandler.
 */
package com.quarotra.arrangeandroid.page.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.network.HError;
import com.quarotra.arrangeandroid.network.HLabel;
import com.quarotra.arrangeandroid.page.adapter.mine.LabelListAdapter;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModelDb;
import com.quarotra.arrangeandroid.sqlDb.NetDB;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class LabelActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private RelativeLayout navleftview;
    private RelativeLayout viewright;
    private RelativeLayout nodata_layout;
    /**
     * Shared with the adapter and changed in place by onMove; reloaddata replaces it and passes
     * the new list to the adapter, so both keep pointing at the same data.
     */
    private List<LabelModel> labellist = new ArrayList<LabelModel>();
    private LabelListAdapter adapter;
    private RecyclerView labelListView;
    //拖拽实现类
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        // Drag directions depend on the layout manager: all four for a grid, up and down for a
        // list, none otherwise. The grid test comes first because GridLayoutManager is a subclass
        // of LinearLayoutManager. Swipe flags are always 0, so onSwiped never fires.
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            //第一个参数是拖动的标志，第二个是滑动的标志
            final int dragFlags;
            //下面是设置GridView和ListView的拖动样式
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                dragFlags = 0;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        //拖动切换位置时触发回调
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

            //拖动的View位置
            final int fromPos = source.getAdapterPosition();
            //所要置换的View位置
            final int toPos = target.getAdapterPosition();

            //判断fromPos与toPos的大小决定数据移动的方向
            if (fromPos < toPos) {
                //依次将后面的数据往前移动
                for (int i = fromPos; i < toPos; i++) {
                    // Adjacent swaps walk the dragged item one slot at a time. A move from 1 to 3
                    // swaps (1,2) then (2,3), so the item lands at 3 and the items formerly at 2
                    // and 3 shift to 1 and 2, matching the single notifyItemMoved below.
                    Collections.swap(labellist, i, i + 1);
                }
            } else {
                //依次将前面的数据往后移动
                for (int i = fromPos; i > toPos; i--) {
                    Collections.swap(labellist, i, i - 1);
                }
            }
            //移动数据集
            adapter.notifyItemMoved(fromPos, toPos);

            //返回值需要是true
            return true;
        }

        //侧滑时触发回调
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        //当长按拖动Item项时开启
        @Override
        public boolean isLongPressDragEnabled() {
            // A drag starts from a long press anywhere on a row.
            return true;
        }


        /**
         * 当拖拽移动变化时
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Tints the row while it is being dragged; clearView restores white when the gesture
            // ends.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                //选择按下时的颜色
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#1A000000"));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        /**
         * 在拖拽变化结束后
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            // Runs after every drag gesture ends, even one that left the order unchanged, so the
            // server request below is sent each time while online.
            adapter.notifyDataSetChanged();
            //更新后排序后
            if (netUtils.isNetwork(context)) {
                //更新排序数据 更新至服务器
                String sortData = "";
                // Sort values are renumbered from the bottom: the last row gets 10000 and each row
                // above it 10 less. With three labels, rows 2, 1 and 0 get 10000, 9990 and 9980,
                // and sortData becomes "uid2,10000|uid1,9990|uid0,9980" with no trailing
                // separator. The new values are written to the in-memory models and the local table
                // before the server answers.
                for (int j = labellist.size() - 1; j >= 0; j--) {
                    if (labellist.get(j).sort != 10000 - (labellist.size() - 1 - j) * 10) {
                        labellist.get(j).sort = 10000 - (labellist.size() - 1 - j) * 10;
                        LabelModelDb.Update(context, labellist.get(j), null);
                    }
                    sortData += labellist.get(j).uid + "," + String.valueOf(labellist.get(j).sort) + (j != 0 ? "|" : "");
                }

                // sortData is empty only when the list is empty.
                if (!sortData.equals("")) {
                    //更新排序至服务器
                    HLabel.SortLabel(sortData, context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            JSONObject responseOjson = (JSONObject) responseObj;
                            try {
                                // A false status from the server leads to DataLoad.deleteAllLoad
                                // and a new loadServiceData call, which fetches only while
                                // DataLoad.IsLoadLabel is false.
                                if (!responseOjson.getBoolean("status")) {
                                    HToast.showText(context, "标签数据已重新刷新,请重试");
                                    DataLoad.deleteAllLoad();
                                    //重新加载数据
                                    loadServiceData();
                                }
                            } catch (Exception e) {
                                // showToast posts through mHandler, which also dismisses any
                                // loading toast before showing the text.
                                showToast(2, "排序出错了");
                                HError.AddError(context, "", "LabelActivity_Sort_Error_02", e.toString());
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            showToast(2, "排序出错了");
                            HError.AddError(context, "", "LabelActivity_Sort_Error_01");
                        }
                    });
                }
            } else {
                HToast.showText(context, "网络异常,请检查网络");
            }
        }
    });

    /**
     * 跳转启动方法
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LabelActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_label);
        context = this;
        //通过布局ID，找到控件
        navleftview = findViewById(R.id.navleftview);
        navleftview.setOnClickListener(this);

        viewright = findViewById(R.id.viewright);
        viewright.setOnClickListener(this);

        labelListView = findViewById(R.id.labelListView);
        // Local data is read synchronously here; the server check started in onResume may replace
        // it later.
        labellist = DataLoad.getLabelListNow(context);
        nodata_layout = findViewById(R.id.nodata_layout);
        if (labellist.size() > 0) {
            nodata_layout.setVisibility(View.GONE);
        } else {
            nodata_layout.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager mgr = new LinearLayoutManager(context);
        mgr.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new LabelListAdapter(context, labellist);
        labelListView.setLayoutManager(mgr);
        labelListView.setAdapter(adapter);
        // Attaching connects the drag callback to this view; that callback works on labellist, the
        // same list the adapter was given.
        helper.attachToRecyclerView(labelListView);
        //条目点击监听
        adapter.setOnItemClickListener(new LabelListAdapter.OnItemClickListener() {
            @Override
            public void onitemClick(int postion) {
                // postion indexes labellist, which onMove keeps in the same order as the displayed
                // rows.
                LabelModel labelModel = labellist.get(postion);
                if (labelModel != null) {
                    LabelEditActivity.start(context, labelModel.id);
                }
            }
        });
    }

    /**
     * 页面生命周期
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has just read the local list, so the first resume only clears isFirstLoad,
        // while later resumes, such as returning from LabelEditActivity, read it again. The server
        // check runs on every resume.
        if (!isFirstLoad) {
            reloaddata();
        } else {
            isFirstLoad = false;
        }
        loadServiceData();
    }

    HToastLoading htoastloading;

    /**
     * Created while the activity is built, so handleMessage runs on that thread's looper. What 1
     * shows a loading toast with msg.obj as its text; what 2 dismisses any loading toast and shows
     * msg.obj as a plain toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (htoastloading != null) {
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
            }
        }
    };

    /**
     * 页面加载完成之后检查数据
     */
    private void loadServiceData() {
        if (netUtils.isNetwork(context)) {//网络ok
            //更新标签信息
            if (!DataLoad.IsLoadLabel) {
                HLabel.GetDataList(context, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject responseOjson = (JSONObject) responseObj;
                        try {
                            if (responseOjson.getBoolean("status")) {
                                JSONArray labelData = responseOjson.getJSONArray("data");
                                //同步至本地数据库
                                NetDB.NetToSelf(context, null, labelData, null, null, new DisposeDataListener() {
                                    @Override
                                    public void onSuccess(Object responseObj) {
                                        if (!(boolean) responseObj) {
                                            //重新加载数据
                                            reloaddata();
                                        }
                                        DataLoad.IsLoadLabel = true;
                                    }

                                    @Override
                                    public void onFailure(Object reasonObj) {
                                    }
                                });
                            } else {
                                // A false status records the server's Message under an error key;
                                // the screen keeps showing local data.
                                HError.AddError(context, "", "LabelActivity_Error_03", responseOjson.getString("Message"));
                            }
                        } catch (Exception e) {
                            HError.AddError(context, "", "LabelActivity_Error_02", e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        HError.AddError(context, "", "LabelActivity_Error_01");
                    }
                });
            }
        } else {
            HToast.showText(context, "网络异常,请检查网络");
        }
    }

    /**
     * 重新刷新数据
     */
    private void reloaddata() {
        // Replaces the list reference and hands it to the adapter, so the drag callback, click
        // listener and adapter keep sharing one list.
        labellist = DataLoad.getLabelListNow(context);
        if (labellist.size() > 0) {
            nodata_layout.setVisibility(View.GONE);
        } else {
            nodata_layout.setVisibility(View.VISIBLE);
        }
        adapter.SetData(labellist);
        adapter.notifyDataSetChanged();
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navleftview://返回按钮
                finish();
                break;
            case R.id.viewright://新增按钮
                //带参跳转
                LabelEditActivity.start(context, "");
                break;

        }
    }

    //带参hanlder  利用handler来切换UI线程操作UI控件
    private void showToast(int handlertype, String text) {
        // obtainMessage takes a pooled Message bound to mHandler; what selects the branch in
        // handleMessage and obj carries the text.
        Message msg = mHandler.obtainMessage();
        msg.what = handlertype;
        msg.obj = text;
        mHandler.sendMessage(msg);
    }

}
