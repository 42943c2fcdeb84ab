/*
 * Screen listing category entries for one grouping type, each of which opens the goods under it.
 * start saves the type in a static field, and onCreate uses it to choose which TotalData list to
 * load into a vertical RecyclerView; a tap passes that same type plus the entry's id and title to
 * GoodsListActivity. A Handler shows or dismisses a loading toast for messages posted through
 * showToast, and loadServiceData fetches category data over the network and hands it to NetDB
 * while DataLoad.IsLoadTypes is still false.
 */
package com.quarotra.arrangeandroid.page.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.network.HError;
import com.quarotra.arrangeandroid.network.HTypes;
import com.quarotra.arrangeandroid.page.adapter.statistics.OptionListAdapter;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.NetDB;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomTotalModel;
import com.quarotra.arrangeandroid.sqlDb.TotalData;
import com.quarotra.arrangeandroid.utils.netUtils;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.assembly.toast.HToastLoading;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.utils.statusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类列表
 */
public class OptionListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by start before launch and read in onCreate; being static, it holds the value from the
     * most recent start call for every instance.
     */
    private static int _totalType=0;//询问类型

    private RelativeLayout navleftview;
    private RelativeLayout viewright;
    private RelativeLayout nodata_layout;
    private Context context;

    private RecyclerView listView;
    private OptionListAdapter adapter;

    private List<RoomTotalModel> totallist = new ArrayList<>();

    public static void start(Context context,int type) {
        Intent starter = new Intent(context, OptionListActivity.class);
        _totalType=type;
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(OptionListActivity.this);
        setContentView(R.layout.activity_option_room);

        context=this;
        navleftview=(RelativeLayout)findViewById(R.id.backLayout);
        navleftview.setOnClickListener(this);

        listView=(RecyclerView) findViewById(R.id.optionListView);
        // Values 0 through 5 each pick one TotalData loader; any other value leaves totallist as
        // the empty list from its initializer, which the adapter then shows with no rows.
        if(_totalType==0)
            totallist= TotalData.getOptionRoomList(context);
        else if(_totalType==1)
            totallist= TotalData.getOptionLabelList(context);
        else if(_totalType==2)
            totallist= TotalData.getOptionSourceList(context);
        else if(_totalType==3)
            totallist= TotalData.getOptionSeasonList(context);
        else if(_totalType==4)
            totallist= TotalData.getOptionSizeList(context);
        else if(_totalType==5)
            totallist= TotalData.getOptionTypesList(context);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter=new OptionListAdapter(context,totallist);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OptionListAdapter.OnItemClickListener() {
            @Override
            public void onitemClick(int position) {
                // Indexes the same list held by the adapter, so the clicked position maps directly
                // to the entry; a null entry is skipped without opening anything.
                RoomTotalModel item=totallist.get(position);
                if(item!=null){
                    // The entry id becomes the query key and its title the heading on the goods
                    // screen.
                    GoodsListActivity.start(context,_totalType,item.id,item.title);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    HToastLoading htoastloading;
    /**
     * Created with the no-argument constructor while the activity is constructed, so its messages
     * are handled on the main thread's looper and showToast can be called from other threads.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 1 replaces any previous loading indicator reference with a new
                // HToastLoading that shows msg.obj as its text.
                case 1:
                    if(htoastloading!=null)htoastloading=null;
                    htoastloading=new HToastLoading(context, msg.obj.toString());
                    htoastloading.show();
                    break; //加载中...

                // what 2 dismisses the current loading indicator, if any, then shows msg.obj as a
                // plain toast; msg.obj must be non-null in both cases because toString is called
                // on it.
                case 2:
                    if(htoastloading!=null){
                        htoastloading.dismiss();
                        htoastloading=null;
                    }
                    HToast.showText(context, msg.obj.toString());
                    break;// 加载失败
            }
        }
    };
    /**
     * Requests only when the network is available and the category data has not yet been marked
     * loaded; without a network it shows a toast instead.
     */
    private void loadServiceData(){
        //如果无网络则进行提示
        if(netUtils.isNetwork(context)) {
            //分类信息未加载时从接口获取
            if(!DataLoad.IsLoadTypes){
                /*  网络访问数据 */
                HTypes.GetDataList(context, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        // A true status carries the rows in data; a false status or a parsing
                        // exception is recorded through HError with a distinct code instead.
                        JSONObject json = (JSONObject) responseObj;
                        try {
                            boolean status = json.getBoolean("status");
                            if (status) {
                                JSONArray prolist = json.getJSONArray("data");
                                // The three arguments before prolist are passed as null; the
                                // callback sets IsLoadTypes after either result, calling
                                // reloaddata first when the result is false, while onFailure
                                // leaves the flag unset.
                                NetDB.NetToSelf(context, null, null, null, prolist, new DisposeDataListener() {
                                    @Override
                                    public void onSuccess(Object responseObj) {
                                        boolean result = (boolean) responseObj;
                                        if(!result){
                                            reloaddata();//重新加载分类信息
                                        }
                                        //数据加载成功，重新设置缓存标识
                                        DataLoad.IsLoadTypes=true;
                                    }

                                    @Override
                                    public void onFailure(Object responseObj) {
                                    }
                                });
                            } else {
                                HError.AddError(context, "","TypesActivity_Error_03", json.getString("Message"));
                            }
                        } catch (Exception e) {
                            HError.AddError(context, "","TypesActivity_Error_02", e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Object responseObj) {
                        // Request failures are recorded with their own code and leave IsLoadTypes
                        // false, so a later call will try again.
                        HError.AddError(context, "","TypesActivity_Error_01");
                    }
                });
            }
        }else{
            HToast.showText(context, "网络异常,请检查网络");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backLayout:
                finish();
                break;
        }
    }

    private void reloaddata() {
    }

    /**
     * Packs the code and text into a Message from the handler's pool; use what 1 to show a loading
     * indicator and what 2 to end it with a message.
     */
    private void showToast(int what, String msg){
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

}
