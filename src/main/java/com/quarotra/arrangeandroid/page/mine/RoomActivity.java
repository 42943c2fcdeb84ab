/*
 * Lists the rooms from DataLoad, lets the user reorder them by long-press dragging, and syncs both
 * the list and the new order with the server through HRoom. roomlist is the single list that the
 * adapter displays, the drag callback reorders and the item click indexes, so every reload must
 * hand the new list to the adapter through SetData. onResume re-reads local data on each resume
 * after the first, then calls loadServiceData, which skips the request once DataLoad.IsLoadRoom is
 * set. When a drag ends, clearView renumbers the sort values, stores the changed rows with
 * RoomModelDb.Update and sends the whole order in one request.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.network.HError;
import com.quarotra.arrangeandroid.network.HRoom;
import com.quarotra.arrangeandroid.page.adapter.mine.RoomListAdapter;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.NetDB;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModelDb;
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

public class RoomActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context)
    {
        Intent starter = new Intent(context,RoomActivity.class);
        context.startActivity(starter);
    }

    private RelativeLayout navleftview;
    private RecyclerView roomListView;
    private RoomListAdapter adapter;
    private Context context;
    /**
     * Replaced rather than changed in place by onCreate and reloaddata; onCreate discards this
     * initial empty list.
     */
    private List<RoomModel> roomlist = new ArrayList<>();
    private RelativeLayout viewright;
    private RelativeLayout nodata_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_room);
        context = this;


        navleftview = findViewById(R.id.navleftview);
        navleftview.setOnClickListener(this);


        viewright = findViewById(R.id.viewright);
        viewright.setOnClickListener(this);

        roomListView = findViewById(R.id.roomListView);
        roomlist = DataLoad.getRoomListNow(context);

        nodata_layout = findViewById(R.id.nodata_layout);
        // An empty list shows the no-data layout and any room hides it. reloaddata repeats this
        // check.
        if(roomlist.size() > 0)
        {
            nodata_layout.setVisibility(View.GONE);
        }
        else
        {

            nodata_layout.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        adapter = new RoomListAdapter(context,roomlist);
        roomListView.setLayoutManager(manager);
        roomListView.setAdapter(adapter);


        // Attaching the helper enables long-press dragging. helper is an instance field
        // initializer, so it already exists when onCreate runs.
        helper.attachToRecyclerView(roomListView);
        adapter.setOnItemClickListener(new RoomListAdapter.OnItemClickListener() {
            @Override
            public void onitemClick(int position)
            {
                // position indexes the current roomlist, which the drag swaps keep in displayed
                // order.
                RoomModel model = roomlist.get(position);
                if(model != null)
                {
                    // Existing rooms open RoomEditActivity with their id; the viewright button
                    // passes an empty string instead.
                    RoomEditActivity.start(context,model.id);
                }
            }
        });

    }



    @Override
    protected void onResume() {
        super.onResume();
        // isFirstLoad skips the reload on the first resume, because onCreate has just read the
        // same data. Later resumes, such as returning from RoomEditActivity, read it again.
        if(!isFirstLoad)
        {
            reloaddata();
        }
        else
        {
            isFirstLoad = false;
        }
        // Runs on every resume, but loadServiceData sends a request only while DataLoad.IsLoadRoom
        // is false.
        loadServiceData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

            case R.id.navleftview:
                finish();
                break;



            case R.id.viewright:
                RoomEditActivity.start(context,"");
                break;

        }
    }

    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public boolean isLongPressDragEnabled() {
            //支持拖拽
            return true;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            //网格支持上下左右的拖拽，列表只支持上下
            int flag;
            // GridLayoutManager is checked first because it extends LinearLayoutManager. This
            // screen uses a plain LinearLayoutManager, so only up and down drags apply.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                flag = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                flag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                flag = 0;
            }
            // The second argument, 0, gives no swipe directions.
            return makeMovementFlags(flag, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int dragPosition = viewHolder.getAdapterPosition();
            int targetPosition = target.getAdapterPosition();
            // Moving one step at a time shifts the items in between. Dragging from 0 to 2 swaps
            // (0,1) then (1,2), so [A,B,C] becomes [B,C,A], which matches what notifyItemMoved
            // shows.
            if (dragPosition < targetPosition) {
                for (int i = dragPosition; i < targetPosition ; i++) {
                    // 数组中的交换，数组的交换是为了界面样式保持一致（自定义）
                    Collections.swap(roomlist, i, i + 1);
                }
            } else {
                for (int i = dragPosition; i > targetPosition; i--) {
                    // 数组中的交换，数组的交换是为了界面样式保持一致（自定义）
                    Collections.swap(roomlist, i, i - 1);
                }
            }

            adapter.notifyItemMoved(dragPosition, targetPosition);
            // Returning true tells ItemTouchHelper the move was applied, so the drag continues
            // from the new position.
            return true;
        }

        // 未启用侧滑，无需处理
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        }

        /**
         * 拖拽view时，改变view背景色
         * @param viewHolder
         * @param actionState
         */
        @Override
        public void onSelectedChanged(@NonNull RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                //拖拽时改变item的背景颜色
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#1A000000"));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);

            //拖拽放开时恢复背景颜色
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            // Rebinds every row once the drop is complete.
            adapter.notifyDataSetChanged();





            // Without a network the new order stays only in memory; no sort values are rewritten
            // or stored.
            if( netUtils.isNetwork(context) ){
                String alldata = "";
                // Walks from the last row to the first. Row i gets 10000 - (n-1-i)*10, so with n =
                // 3, rows 2, 1 and 0 get 10000, 9990 and 9980, and the top row has the lowest
                // value. Only rows whose sort changed are written through RoomModelDb.Update.
                for(int i = roomlist.size() - 1; i >= 0; i--) {

                    //更新
                    if(roomlist.get(i).sort != 10000 - (roomlist.size()-1 - i)*10)
                    {
                        roomlist.get(i).sort = 10000 - (roomlist.size()-1 - i)*10;
                        RoomModelDb.Update(context,roomlist.get(i),null);
                    }
                    //组合
                    alldata += roomlist.get(i).uid + ","+ String.valueOf(roomlist.get(i).sort) + (i != 0? "|" : "");
                }

                // alldata lists uid,sort pairs from the last row to the first, joined by a
                // vertical bar with none after row 0, for example u2,10000|u1,9990|u0,9980. It is
                // empty only when roomlist is empty.
                if(!alldata.equals(""))
                {
                    HRoom.SortRoom(alldata, context, new DisposeDataListener() {

                        @Override
                        public void onSuccess(Object responseObj) {
                            final JSONObject responseJson = (JSONObject) responseObj;
                            try {
                                // A true status needs nothing more, since the local rows were
                                // already updated above.
                                if(responseJson.getBoolean("status"))
                                {
                                }
                                else
                                {
                                    // After a false status, DataLoad.deleteAllLoad runs before
                                    // loadServiceData, which fetches again only if IsLoadRoom is
                                    // false at that point.
                                    HToast.showText(context,"房间数据已重新刷新,请重试");
                                    DataLoad.deleteAllLoad();
                                    loadServiceData();
                                }
                            }
                            catch (Exception e)
                            {
                                // showToast(2, …) goes through mHandler, which also dismisses any
                                // loading dialog.
                                showToast(2,"排序出错了");
                                HError.AddError(context, "", "RoomActivity_Sort_Error_02", e.toString());
                            }

                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            showToast(2,"排序出错了");
                            HError.AddError(context, "", "RoomActivity_Sort_Error_01");

                        }
                    });
                }


            }
            else
            {
                HToast.showText(context,"网络异常,请检查网络");
            }
        }
    });

    /**
     * Fetches the room list at most once while DataLoad.IsLoadRoom stays false. On a true status
     * the data array goes to NetDB.NetToSelf; on a false status, an exception or a failure, only
     * an error record is written through HError and roomlist is left as it is.
     */
    private void loadServiceData() {
        if( netUtils.isNetwork(context) ){

            if(!DataLoad.IsLoadRoom)
            {
                HRoom.GetDataList(context, new DisposeDataListener() {

                    @Override
                    public void onSuccess(Object responseObj) {
                        final JSONObject responseJson = (JSONObject) responseObj;
                        try {
                            if(responseJson.getBoolean("status"))
                            {
                                JSONArray jsonArray = responseJson.getJSONArray("data");
                                NetDB.NetToSelf(context, jsonArray, null, null, null, new DisposeDataListener() {

                                    @Override
                                    public void onSuccess(Object responseObj) {
                                        // The callback's boolean decides the reload: false makes
                                        // reloaddata re-read DataLoad and refresh the adapter,
                                        // while true leaves the list untouched.
                                        boolean result = (boolean)responseObj;
                                        if( !result )
                                        {
                                            reloaddata();
                                        }
                                        // Set for either result, so later resumes skip the
                                        // request. An onFailure from NetToSelf leaves the flag
                                        // unset, and the next resume tries again.
                                        DataLoad.IsLoadRoom = true;
                                    }

                                    @Override
                                    public void onFailure(Object reasonObj) {
                                    }
                                });
                            }
                            else
                            {

                                HError.AddError(context, "", "RoomActivity_Error_03",responseJson.getString("Message"));

                            }
                        }
                        catch (Exception e)
                        {
                            HError.AddError(context, "", "RoomActivity_Error_02",e.toString());
                        }

                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                        HError.AddError(context, "", "RoomActivity_Error_01");

                    }
                });
            }

        }
        else
        {
            // Shown on every resume while offline, because onResume always calls this method.
            HToast.showText(context,"网络异常,请检查网络");
        }

    }


    /**
     * Called from onResume and from the NetToSelf callback.
     */
    private void reloaddata()
    {
        // A new list object; SetData hands it to the adapter so the display, the drag swaps and
        // the item clicks all share it again.
        roomlist = DataLoad.getRoomListNow(context);
        if(roomlist.size() > 0)
        {
            nodata_layout.setVisibility(View.GONE);
        }
        else
        {
            nodata_layout.setVisibility(View.VISIBLE);
        }
        adapter.SetData(roomlist);
        adapter.notifyDataSetChanged();
    }


    HToastLoading htoastloading;
    /**
     * The no-argument constructor ties it to the thread that created the activity. what=1 shows a
     * loading dialog; what=2 dismisses any dialog and shows msg.obj as a toast.
     */
    private Handler mHandler = new Handler(){

        public void handleMessage(Message msg){

            switch(msg.what)
            {

                case 1:
                {
                    if(htoastloading != null)
                    {
                        htoastloading = null;
                    }
                    htoastloading = new HToastLoading(context,msg.obj.toString());
                    htoastloading.show();
                }
                break;

                case 2:
                    if(htoastloading != null)
                    {
                        htoastloading.dismiss();
                        htoastloading = null;
                    }
                    HToast.showText(context,msg.obj.toString());
                    break;

            }
        }

    };

    /**
     * flag becomes msg.what, so mHandler acts only on 1 or 2; the sort callbacks pass 2.
     */
    private void showToast(int flag,String content)
    {
        Message message1 = mHandler.obtainMessage();
        message1.what = flag;
        message1.obj = content;
        mHandler.sendMessage(message1);
    }
}
