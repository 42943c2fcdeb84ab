/*
 * Shows a bottom sheet listing the rooms from DataLoad.getRoomListNow, with a leading 不限 entry
 * whose id is "-1", and highlights the room passed in as roomid. Picking a row goes to the first
 * listener's onselect, and tapping the add area goes to the second listener's onselectadd. The
 * dialog registers with EventBus when built and unregisters in onStop. While registered, it
 * reloads its rows when a RoomInfoEvent carrying "dialogRoomSuccess" arrives.
 */
package com.quarotra.arrangeandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.event.RoomInfoEvent;
import com.quarotra.arrangeandroid.page.adapter.index.RoomListDialogAdapter;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//继承Dialog父类
public class RoomListDialog extends Dialog {

    private          TextView          btnadd;
    private       RecyclerView                 listView;
    private RoomListDialogAdapter adapter;
    private List<RoomModel> roomlist = new ArrayList<>();

    //设置接口对象
    private onClickListener listener;
    private onClickListener addlistener;

    Context context;
    String roomid;
    /**
     * listener receives row picks and addlistener receives add taps; either may be null, and then
     * that kind of tap does nothing.
     */
    public void setOnItemClickListener(onClickListener listener,onClickListener addlistener) {
        this.listener = listener;
        this.addlistener = addlistener;
    }

    public RoomListDialog(Context context, String _roomid) {
        super(context, R.style.DialogStyleBottom);
        this.context=context;
        this.roomid = _roomid;

        initViews(context);

        //注册
        EventBus.getDefault().register(this);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getWindowManager();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置dialog到屏幕的样式
        window.setAttributes(params);
    }

    //EventBus 回调
    @Subscribe
    public void onEventMainThread(RoomInfoEvent info) {
        if (info.res.equals("dialogRoomSuccess")){
            // Re-reads the rooms and prepends 不限 again, as initViews does, so index 0 stays the
            // unrestricted choice.
            this.roomlist = DataLoad.getRoomListNow(context);

            //不限
            RoomModel roomModel = new RoomModel();
            roomModel.id="-1";
            roomModel.title="不限";
            this.roomlist.add(0,roomModel);

            adapter.SetData(roomlist,roomid); //载入data
            adapter.notifyDataSetChanged();
        }
    }

    //关闭时注销,每次打开都是新建的弹窗
    @Override
    protected void onStop() {
        super.onStop();
        // After this the instance receives no more refreshes, since registration happens only in
        // the constructor.
        EventBus.getDefault().unregister(this);
    }

    //初始化控件等
    public void initViews(Context context) {

        // The list must be built, with 不限 at index 0, before the adapter below is created with it.
        this.roomlist = DataLoad.getRoomListNow(context);

        //不限
        RoomModel roomModel = new RoomModel();
        roomModel.id="-1";
        roomModel.title="不限";
        this.roomlist.add(0,roomModel);

        //将布局设置给Dialog
        View view = View.inflate(context, R.layout.dialog_roomselect, null);
        //获取控件
        TextView txttitle =view.findViewById(R.id.txttitle);
        txttitle.setText("选择房间");

        RelativeLayout rightLayout=view.findViewById(R.id.rightLayout);
        TextView txtadd=view.findViewById(R.id.txtadd);
        // The whole right layout and the text inside it both send onselectadd; neither handler
        // dismisses the dialog.
        rightLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (addlistener != null) {
                    addlistener.onselectadd();
                }
            }
        });
        txtadd.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (addlistener != null) {
                    addlistener.onselectadd();
                }
            }
        });

        listView =  view.findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //步骤2     设置布局  横向布局还是 竖向布局
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        //创建自定义适配器
        adapter = new RoomListDialogAdapter(context ,this.roomlist,roomid);
        //步骤3      设置布局样式
        listView.setLayoutManager(layoutManager);
        //步骤4  绑定适配器
        listView.setAdapter(adapter);

        adapter.setClickListener(new RoomListDialogAdapter.OnItemClickListener() {
            @Override
            public void onSelect(String id, String title) {
                // Only forwards the row's id and title; any dismissal after a pick is left to the
                // listener.
                if (listener != null) {
                    listener.onselect(id, title);
                }
            }
        });

        setContentView(view);
    }

    /**
     * Rebinds the current list and roomid without re-reading DataLoad, unlike the event handler.
     */
    public void loadData(){
        adapter.SetData(roomlist,roomid); //载入data
        adapter.notifyDataSetChanged();
    }

    //回调表示
    public interface onClickListener {
        void onselect(String id, String title);
        void onselectadd();
    }
}
