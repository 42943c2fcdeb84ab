/*
 * Shows a left-edge drawer with the user's login and VIP state, four time filter buttons with
 * goods counts, and two collapsible lists of rooms and of types, and reports each choice to an
 * OnItemClickListener. The current filter is kept in static DataLoad fields: the MenuTimeState,
 * MenuTypesState and MenuRoomState flags and screenModel.state, types and roomId. Because of this,
 * a dialog built later, or a second bindData call, restores the same highlights and open list.
 * Click handlers first update those fields and the local highlights through setAllBg, bindTimeBg,
 * updateRoomList and updateSysTypesList, then call the listener. Every handler does nothing,
 * highlight included, while no listener is set.
 */
package com.quarotra.arrangeandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.model.StaticModel;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.page.adapter.index.MenuRoomListAdapter;
import com.quarotra.arrangeandroid.page.adapter.index.MenuTypesListAdapter;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsSql;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsTotalModel;
import com.quarotra.arrangeandroid.sqlDb.Room.RoomModel;
import com.quarotra.arrangeandroid.sqlDb.Types.SysTypesModel;

import java.util.ArrayList;
import java.util.List;

//继承Dialog父类
public class MenuDialog extends Dialog {

    /**
     * Header widgets filled by bindData from HToken; viptip and btnvipbox both send onVip, and
     * userbox sends onLogin.
     */
    private ImageView headimg;
    private TextView txtnickname;
    private TextView viptip;
    private LinearLayout btnvipbox,userbox;
    private RelativeLayout btnClose;
    /**
     * Each time filter is a layout whose background bindTimeBg swaps, plus a text that loaGoodsNum
     * fills with a count: default holds the total, then normal, to and expire.
     */
    private LinearLayout menu_default_layout;
    private TextView menu_default_txt;

    private LinearLayout menu_normal_layout;
    private TextView menu_normal_txt;

    private LinearLayout menu_to_layout;
    private TextView menu_to_txt;

    private LinearLayout menu_expire_layout;
    private TextView menu_expire_txt;

    private RecyclerView  listView;

    private MenuRoomListAdapter adapter;

    /**
     * Handed to the room adapter; loadRoom refills it with the same RoomModel references held in
     * DataLoad.roomlist, so isselect flags set here are also seen through DataLoad.roomlist.
     */
    private List<RoomModel> roomlist = new ArrayList<>();

    private MenuTypesListAdapter adapterTypes;
    private RecyclerView typesListView;

    /**
     * Replaced by a new list in loadSysTypes on every bindData, after which updateSysTypesList
     * marks entries in that new list.
     */
    private List<SysTypesModel> sysTypesList = new ArrayList<>();

    private boolean sysTypesStates=false;

    //设置接口对象
    private OnItemClickListener listener;

    /**
     * Used later by bindData, bindTimeBg and loaGoodsNum; the constructor assigns it before
     * initViews because initViews already calls bindData.
     */
    Context context;
    /**
     * Must be set before the user can change anything: every click handler in initViews returns
     * without effect, highlight included, while listener is null.
     */
    public void setClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public MenuDialog(Context context) {
        // DialogStyleLeft plus the LEFT gravity, WRAP_CONTENT width and MATCH_PARENT height below
        // make the dialog a full-height panel on the left edge.
        super(context, R.style.DialogStyleLeft);
        this.context=context;

        // initViews runs before the window attributes are set; it inflates and wires every view
        // and also performs the first bindData pass.
        initViews(context);

        Window window = this.getWindow();
        window.setGravity(Gravity.LEFT);

        window.getWindowManager();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width=WindowManager.LayoutParams.WRAP_CONTENT;
        params.height=WindowManager.LayoutParams.MATCH_PARENT;

        //设置dialog到屏幕的样式
        window.setAttributes(params);
    }

    //初始化控件等
    public void initViews(Context context) {
        //将布局设置给Dialog
        View view = View.inflate(context, R.layout.dialog_menu, null);

        userbox = view.findViewById(R.id.userbox);
        userbox.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLogin();
                }
            }
        });

        headimg =view.findViewById(R.id.headimg);
        txtnickname =view.findViewById(R.id.txtnickname);
        viptip =view.findViewById(R.id.viptip);
        viptip.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVip();
                }
            }
        });
        btnvipbox=view.findViewById(R.id.btnvipbox);
        btnvipbox.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVip();
                }
            }
        });
        btnClose=view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        //时间状态筛选按钮
        menu_default_layout=view.findViewById(R.id.menu_default_layout);
        menu_default_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // onTime fires before setAllBg, so the listener still sees the previous
                    // screenModel.state in DataLoad. setAllBg then turns the time flag on and the
                    // room and types flags off, and updateRoomList(-1, "") clears every room mark.
                    // The lists keep their current visibility until the next bindData reads those
                    // flags.
                    listener.onTime(-1);
                    setAllBg(-1,-10,"");
                    bindTimeBg(-1);
                    updateRoomList(-1,"");
                }
            }
        });
        menu_normal_layout=view.findViewById(R.id.menu_normal_layout);
        menu_normal_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // Codes sent to onTime match those used by setAllBg and bindTimeBg: -1
                    // default, 0 normal, 1 expire, 2 to.
                    listener.onTime(0);
                    setAllBg(0,-10,"");
                    bindTimeBg(0);
                    updateRoomList(-1,"");
                }
            }
        });
        menu_expire_layout=view.findViewById(R.id.menu_expire_layout);
        menu_expire_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The expire button sends 1 and the to button sends 2; bindTimeBg maps 1 and 2
                    // back to these same two layouts.
                    listener.onTime(1);
                    setAllBg(1,-10,"");
                    bindTimeBg(1);
                    updateRoomList(-1,"");
                }
            }
        });
        menu_to_layout=view.findViewById(R.id.menu_to_layout);
        menu_to_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTime(2);
                    setAllBg(2,-10,"");
                    bindTimeBg(2);
                    updateRoomList(-1,"");
                }
            }
        });

        //room listview
        listView =  view.findViewById(R.id.roomListView);
        //步骤1     创建LinearLayoutManager对象  第一个参数  上下文对象
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //步骤2     设置布局  横向布局还是 竖向布局
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        //创建自定义适配器
        adapter = new MenuRoomListAdapter(context ,roomlist);
        //步骤3      设置布局样式
        listView.setLayoutManager(layoutManager);
        //步骤4  绑定适配器
        listView.setAdapter(adapter);

        //types listview
        typesListView =  view.findViewById(R.id.typesListView);
        //步骤1     创建LinearLayoutManager对象  第一个参数  上下文对象
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
        //步骤2     设置布局  横向布局还是 竖向布局
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        //创建自定义适配器
        adapterTypes = new MenuTypesListAdapter(context ,sysTypesList);
        //步骤3      设置布局样式
        typesListView.setLayoutManager(layoutManager1);
        //步骤4  绑定适配器
        typesListView.setAdapter(adapterTypes);


        //条件筛选 按钮事件
        //点击房间条码
        adapter.setClickListener(new MenuRoomListAdapter.OnItemClickListener() {
            @Override
            public void onCheckRoom(String roomid, String goodsNo,int position) {
                if (listener != null) {
                    // updateRoomList clears all rows, marks this position and sets
                    // screenModel.state to -10. bindTimeBg(-10) falls to its last branch and
                    // unhighlights all four time buttons. The listener is called last, so it sees
                    // the updated DataLoad state.
                    updateRoomList(position,"");
                    bindTimeBg(-10);

                    //清除sysTypesList 按钮指定
                    updateSysTypesList(-1);

                    listener.onCheckRoom(roomid,goodsNo,position);
                }
            }
        });

        //房间条码
        final LinearLayout menu_tepes_layout=view.findViewById(R.id.menu_tepes_layout); //类型title
        final ImageView menu_types_right=view.findViewById(R.id.menu_types_right); //类型右按钮

        final LinearLayout menu_room_layout=view.findViewById(R.id.menu_room_layout); //房间title
        final ImageView menu_room_right=view.findViewById(R.id.menu_room_right); //房间右按钮

        menu_room_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Toggles the room list open or closed from DataLoad.MenuRoomState and closes
                    // the types list, so at most one list is open after this tap. Room and type
                    // marks are cleared first. Unlike the types title, screenModel.roomId is left
                    // as it is.
                    bindTimeBg(-10);
                    //清除sysTypesList 按钮指定
                    updateRoomList(-1,"");
                    updateSysTypesList(-1);

                    if(DataLoad.MenuRoomState ){
                        menu_room_right.setImageResource(R.mipmap.icon_right);
                        listView.setVisibility(View.GONE);
                        DataLoad.MenuRoomState=false;
                    }else{
                        menu_room_right.setImageResource(R.mipmap.icon_below);
                        listView.setVisibility(View.VISIBLE);
                        DataLoad.MenuRoomState=true;
                    }

                    menu_types_right.setImageResource(R.mipmap.icon_right);
                    typesListView.setVisibility(View.GONE);
                    DataLoad.MenuTypesState=false;

                    listener.onClearRoom();
                }
            }
        });

        //点击类型
        adapterTypes.setClickListener(new MenuTypesListAdapter.OnItemClickListener() {
            @Override
            public void onCheckTypes(int type, String typesTit,int position) {
                if (listener != null) {
                    // updateRoomList(-10, "") clears every room mark, since any negative position
                    // selects nothing. updateSysTypesList then marks this position and sets
                    // screenModel.state to -10, and bindTimeBg(-10) drops the time highlight.
                    updateRoomList(-10,"");
                    bindTimeBg(-10);

                    //更新sysTypesList选中效果
                    updateSysTypesList(position);
                    listener.onCheckTypes(type, typesTit,position);
                }
            }
        });

        //点击房间类型对话框
        menu_tepes_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Mirror of the room title handler: toggles the types list from
                    // DataLoad.MenuTypesState, closes the room list, and also blanks
                    // screenModel.roomId before calling onClearTypes.
                    bindTimeBg(-10);

                    //清除sysTypesList 按钮指定
                    updateRoomList(-10,"");
                    updateSysTypesList(-1);

                    if(DataLoad.MenuTypesState ){
                        menu_types_right.setImageResource(R.mipmap.icon_right);
                        typesListView.setVisibility(View.GONE);
                        DataLoad.MenuTypesState=false;
                    }else{
                        menu_types_right.setImageResource(R.mipmap.icon_below);
                        typesListView.setVisibility(View.VISIBLE);
                        DataLoad.MenuTypesState=true;
                    }

                    menu_room_right.setImageResource(R.mipmap.icon_right);
                    listView.setVisibility(View.GONE);
                    DataLoad.MenuRoomState=false;

                    DataLoad.screenModel.roomId="";
                    listener.onClearTypes();
                }
            }
        });

        //初始化数量
        menu_default_txt=view.findViewById(R.id.menu_default_txt);
        menu_normal_txt=view.findViewById(R.id.menu_normal_txt);
        menu_to_txt=view.findViewById(R.id.menu_to_txt);
        menu_expire_txt=view.findViewById(R.id.menu_expire_txt);


        // bindData can run before setContentView because every view it touches has already been
        // found on the inflated tree.
        bindData();

        setContentView(view);
    }

    //房间条码
    private void updateRoomList(int _pos,String roomid){

        for (int i=0;i<roomlist.size();i++){
            if (!roomid.equals("")){
                if (roomid.equals(roomlist.get(i).uid)){
                    roomlist.get(i).isselect=1;
                    DataLoad.screenModel.state=-10;
                }
            }else{
                roomlist.get(i).isselect=0;
            }
        }

        //选中指定
        if (_pos>-1){
            // _pos must be below roomlist.size(); the room click handler passes the adapter's row
            // position, and the other callers pass -1 or -10.
            roomlist.get(_pos).isselect=1;
            DataLoad.screenModel.state=-10;
        }
        adapter.SetData(roomlist); //载入data

        adapter.notifyDataSetChanged();

    }

    /**
     * Clears every types mark, then marks _pos if it is 0 or more and sets screenModel.state to
     * -10; -1 only clears. bindData passes screenModel.types here, so that value acts as an index
     * into sysTypesList.
     */
    private void updateSysTypesList(int _pos){

        for (int i=0;i<sysTypesList.size();i++){
            sysTypesList.get(i).isselect=0;
        }

        //选中指定
        if (_pos>-1){
            sysTypesList.get(_pos).isselect=1;
            DataLoad.screenModel.state=-10;
        }
        adapterTypes.SetData(sysTypesList); //载入data

        adapterTypes.notifyDataSetChanged();
    }

    /**
     * Gives bg_mine_menu_round to at most one button and bg_mine_round_box to the rest: -1
     * default, 0 normal, 1 expire, 2 to. Any other value, such as -10, leaves all four plain.
     */
    private void bindTimeBg(int pos){
        if(pos==-1){
            menu_normal_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_round_box));
            menu_to_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_round_box));
            menu_expire_layout .setBackground(context.getResources().getDrawable(R.drawable.bg_mine_round_box));
            menu_default_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_menu_round));
        }else if(pos==0){
            menu_normal_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_menu_round));
            menu_to_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_round_box));
            menu_expire_layout .setBackground(context.getResources().getDrawable(R.drawable.bg_mine_round_box));
            menu_default_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_round_box));
        }else if(pos==1){
            menu_normal_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_round_box));
            menu_to_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_round_box));
            menu_expire_layout .setBackground(context.getResources().getDrawable(R.drawable.bg_mine_menu_round));
            menu_default_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_round_box));
        }else if(pos==2){
            menu_normal_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_round_box));
            menu_to_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_menu_round));
            menu_expire_layout .setBackground(context.getResources().getDrawable(R.drawable.bg_mine_round_box));
            menu_default_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_round_box));
        }else{
            menu_normal_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_round_box));
            menu_to_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_round_box));
            menu_expire_layout .setBackground(context.getResources().getDrawable(R.drawable.bg_mine_round_box));
            menu_default_layout.setBackground(context.getResources().getDrawable(R.drawable.bg_mine_round_box));
        }
    }

    //state control
    private void setAllBg(int pos,int typespos,String roomid ){
        // Writes the filter state into DataLoad in three blocks run in order, so a later matching
        // block overrides flags set by an earlier one. pos -1 to 2 sets the time flag and state,
        // typespos 0 to 3 sets the types flag and types, and a non-empty roomid sets the room flag
        // and roomId. Values outside those ranges leave their fields untouched. Example:
        // setAllBg(1, -10, "") gives MenuTimeState true, the other flags false, state 1, and types
        // unchanged.
        if (!roomid.equals("")){
            DataLoad.MenuTimeState=false;
            DataLoad.MenuTypesState= false;
            DataLoad.MenuRoomState=true;
            DataLoad.screenModel.roomId=roomid;
        }

        if(pos==-1){
            DataLoad.MenuTimeState=true;
            DataLoad.MenuTypesState= false;
            DataLoad.MenuRoomState=false;

            DataLoad.screenModel.state=pos;
        }else if(pos==0){
            DataLoad.MenuTimeState=true;
            DataLoad.MenuTypesState= false;
            DataLoad.MenuRoomState=false;
            DataLoad.screenModel.state=pos;
        }else if(pos==1){
            DataLoad.MenuTimeState=true;
            DataLoad.MenuTypesState= false;
            DataLoad.MenuRoomState=false;
            DataLoad.screenModel.state=pos;
        }else if(pos==2){
            DataLoad.MenuTimeState=true;
            DataLoad.MenuTypesState= false;
            DataLoad.MenuRoomState=false;
            DataLoad.screenModel.state=pos;
        }

        if(typespos==0){
            DataLoad.MenuTimeState=false;
            DataLoad.MenuTypesState= true;
            DataLoad.MenuRoomState=false;
            DataLoad.screenModel.types=typespos;
        }else if(typespos==1){
            DataLoad.MenuTimeState=false;
            DataLoad.MenuTypesState= true;
            DataLoad.MenuRoomState=false;

            DataLoad.screenModel.types=typespos;
        }else if(typespos==2){
            DataLoad.MenuTimeState=false;
            DataLoad.MenuTypesState= true;
            DataLoad.MenuRoomState=false;
            DataLoad.screenModel.types=typespos;
        }else if(typespos==3){
            DataLoad.MenuTimeState=false;
            DataLoad.MenuTypesState= true;
            DataLoad.MenuRoomState=false;
            DataLoad.screenModel.types=typespos;
        }
    }

    /**
     * Public so a caller can refresh the dialog; it rebuilds everything from HToken, DataLoad,
     * StaticModel and the goods query. A logged-out user sees the sign-in text, the plain VIP
     * badge and the buy box; a logged-in VIP gets the VIP badge and no buy box.
     */
    public void bindData(){

        //menu
        //登录信息
        boolean blogin =HToken.isLogin(context);
        boolean isvip = HToken.isVip(context);

        //btn box
        bindTimeBg(DataLoad.screenModel.state);

        //people
        if(blogin){
            txtnickname.setText(HToken.getInstance(context).nickname);
            viptip.setVisibility(View.VISIBLE);
            if(isvip){
                viptip.setBackgroundResource(R.drawable.bg_vip);
                btnvipbox.setVisibility(View.GONE);
            }else{
                viptip.setBackgroundResource(R.drawable.bg_vip_normal);
                btnvipbox.setVisibility(View.VISIBLE);
            }
        }else{
            viptip.setBackgroundResource(R.drawable.bg_vip_normal);
            txtnickname.setText("登入/注册");
            viptip.setVisibility(View.VISIBLE);
            btnvipbox.setVisibility(View.VISIBLE);
        }

        //headimg
        String imgUrl = HToken.getInstance(context).headimg;
        // equals is called on the stored headimg, so it must not be null; an empty URL or a
        // logged-out user falls back to the bundled default image.
        if(blogin && !imgUrl.equals("")){
            Glide.with(context).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(headimg);

        }else{
            Glide.with(context).load(R.mipmap.icon_def_headimg).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(headimg);
        }

        //载入room
        loadRoom();

        //载入SysTypes
        loadSysTypes();

        //载入数量
        loaGoodsNum();

        // Reopens whichever list DataLoad says was open. The room list re-marks rows whose uid
        // equals screenModel.roomId, with -10 so no index is forced, and the types list is
        // restored by the index screenModel.types.
        if(DataLoad.MenuRoomState ){
            updateRoomList(-10,DataLoad.screenModel.roomId);
            listView.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.GONE);
        }

        if(DataLoad.MenuTypesState){
            updateSysTypesList(DataLoad.screenModel.types);
            typesListView.setVisibility(View.VISIBLE);
        }else{
            typesListView.setVisibility(View.GONE);
        }

    }

    //载入数量
    private void loaGoodsNum(){
        // Runs the GoodsSql query on the calling thread on every bindData and shows the four
        // totals as plain numbers.
        GoodsSql goodsSql = new GoodsSql();
        GoodsTotalModel model = goodsSql.getDataSql(context);

        menu_default_txt.setText(String.valueOf(model.totalCount));
        menu_normal_txt.setText(String.valueOf(model.normalCount));
        menu_to_txt.setText(String.valueOf(model.toCount));
        menu_expire_txt.setText(String.valueOf(model.expireCount));
    }

    //载入data 房间
    private void loadRoom(){
        // A null or empty DataLoad.roomlist leaves the previous rows in place rather than clearing
        // them.
        if(DataLoad.roomlist !=null && DataLoad.roomlist.size() > 0){
            roomlist.clear();
            HToken.getMemberid(context);

            for (RoomModel model:DataLoad.roomlist) {
                roomlist.add(model);
            }
        }
        adapter.SetData(roomlist); //载入data

        adapter.notifyDataSetChanged();
    }

    //加载sysTypesList
    private void loadSysTypes(){
        StaticModel staticModel = new StaticModel();
        sysTypesList = staticModel.getSysTypesList();

        // The field now points at a new list, so it has to be handed over through SetData; the
        // list given to the adapter's constructor is no longer the one being marked.
        adapterTypes.SetData(sysTypesList); //载入data

        adapterTypes.notifyDataSetChanged();
    }

    /**
     * Where a tap changes the selection, the dialog updates its highlights and DataLoad before
     * calling back, except onTime, which fires first. onClearRoom and onClearTypes follow a tap on
     * the room or types title.
     */
    public interface OnItemClickListener {
        void onTime(int pos);
        void onVip();
        void onLogin();
        void onCancel();
        void onCheckRoom(String roomid, String goodsNo,int position);
        void onCheckTypes(int types, String TypesTitle,int position);
        void onClearRoom();
        void onClearTypes();
    }
}
