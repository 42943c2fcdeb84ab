/*
 * Shows a bottom-anchored, full-width sheet for choosing a single label to filter by, with an
 * extra first row titled "不限" and id "-1" ahead of the stored labels. Row taps go straight to
 * onClickListener.onselect with the id and title, while rightLayout and txtadd both ask for a new
 * label through onselectadd. The constructor builds the views, then registers with EventBus so a
 * LabelInfoEvent can reload the list after an add; onStop unregisters. Typing runs a search over
 * stored labels, and loadData puts the full list back with the caller's labelid.
 */
package com.quarotra.arrangeandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.event.LabelInfoEvent;
import com.quarotra.arrangeandroid.page.adapter.index.LabelListScreenDialogAdapter;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelSql;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LabelListScreenDialog extends Dialog {

    private EditText editKey;
    private TextView btnadd;
    private RecyclerView listView;
    private LabelListScreenDialogAdapter adapter;
    private List<LabelModel> labellist = new ArrayList<>();
    private onClickListener listener,addlistener;
    Context context;
    /**
     * Id of the label the caller has chosen. It goes to the adapter along with the full list;
     * search results get an empty id instead.
     */
    String labelid;
    /**
     * labelid is stored before initViews because initViews passes it to the adapter.
     */
    public LabelListScreenDialog(Context context,String labelid){
        super(context, R.style.DialogStyleBottom);
        this.context = context;
        this.labelid = labelid;
        initViews(context);

        EventBus.getDefault().register(this);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getWindowManager();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT; //设置dialog宽度为屏幕宽度
        window.setAttributes(params);
    }

    public void setOnItemClickListener(onClickListener listener, onClickListener addlistener){
        this.listener = listener;
        this.addlistener = addlistener;
    }

    /**
     * 事件返回处理
     * @param event
     */
    @Subscribe
    public void onEventMainThread(LabelInfoEvent event)
    {
        // Reloading replaces labellist, so the "不限" row is prepended again to keep the same shape
        // as in initViews, and the caller's labelid is re-applied. event.res must be non-null.
        if(event.res.equals("dialogLabelSuccess")){ //新增标签返回的
            labellist = DataLoad.getLabelListNow(context);
            LabelModel labelModel = new LabelModel();
            labelModel.id = "-1";
            labelModel.title = "不限";
            labellist.add(0,labelModel);
            adapter.SetData(labellist,labelid);
            adapter.notifyDataSetChanged();
        }
    }

    //关闭时注销,每次打开都是新建的弹窗
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Only a down touch outside a focused EditText hides the keyboard; the touch is passed
            // on either way.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // All comparisons are strict, so a touch on the field's border counts as outside.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    public void initViews(Context context){

        // Index 0 is the "不限" row with id "-1"; the stored labels follow in the order
        // getLabelListNow returns them.
        labellist = DataLoad.getLabelListNow(context);
        LabelModel labelModel = new LabelModel();
        labelModel.id = "-1";
        labelModel.title = "不限";
        labellist.add(0,labelModel);
        View view = View.inflate(context, R.layout.dialog_labelscreenselect, null);
        TextView txttitle = view.findViewById(R.id.txttitle);
        txttitle.setText("选择标签");
        editKey = view.findViewById(R.id.editKey);
        TextView btnadd = view.findViewById(R.id.txtadd);
        RelativeLayout rightLayout = view.findViewById(R.id.rightLayout);
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(addlistener != null){
                    addlistener.onselectadd();
                }
            }
        });
        // The rightLayout area and the txtadd text both lead to the same onselectadd callback.
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(addlistener != null){
                    addlistener.onselectadd();
                }
            }
        });

        listView = view.findViewById(R.id.listView);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new LabelListScreenDialogAdapter(context, labellist,labelid);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adapter);
        adapter.setClickListener(new LabelListScreenDialogAdapter.OnItemClickListener() {
            @Override
            public void onSelect(String labelid,String labelname) {
                // The dialog keeps no selection of its own. The tapped id and title go to the
                // listener, and the tap does nothing if no listener is set.
                if(listener != null){
                    listener.onselect(labelid,labelname);
                }
            }
        });

        editKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String key = editable.toString();
                if(editable.toString().length()==0){
                    key = "";
                }
                LabelSql labelSql = new LabelSql();
                List<LabelModel> searchlabellist = labelSql.getSearchSql(context,key);
                // Search results get an empty selected id and no "不限" row; loadData restores the
                // full list with labelid.
                adapter.SetData(searchlabellist,"");
                adapter.notifyDataSetChanged();
            }
        });
        setContentView(view);
    }

    /**
     * Uses labellist as last built by initViews or the event handler, so the "不限" row is included.
     */
    public void loadData(){
        adapter.SetData(labellist,labelid);
        adapter.notifyDataSetChanged();
    }

    public interface onClickListener{
        void onselectadd();
        void onselect(String labelid,String labelname);
    }
}
