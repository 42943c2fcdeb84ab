/*
 * Shows a bottom-anchored, full-width sheet where the user picks up to three labels from the
 * stored label list, searches that list by keyword, or asks to add a new label. The constructor
 * takes the caller's current picks and count, builds the views through initViews, then registers
 * with EventBus so a LabelInfoEvent can reload the list after a label is added; onStop
 * unregisters. Tapping a row toggles that label in reslabelList and flips isselect on the shared
 * DataLoad.labelList. The submit button hands reslabelList back through onClickListener.onselect.
 * Touching outside a focused EditText hides the soft keyboard.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.event.LabelInfoEvent;
import com.quarotra.arrangeandroid.page.adapter.index.LabelListDialogAdapter;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelSql;
import com.quarotra.arrangeandroid.utils.BeanCopyUtil;
import com.quarotra.baselibrary.assembly.toast.HToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 标签列表选择
 */
public class LabelListDialog extends Dialog {

    private EditText editKey;
    private TextView btnadd;
    private RecyclerView listView;
    private LabelListDialogAdapter adapter;
    /**
     * Rows given to the adapter when the dialog opens and after a label is added; row taps and
     * searches show other lists instead.
     */
    private List<LabelModel> labellist = new ArrayList<>();
    /**
     * listener receives the submit result and addlistener the request to add a label; both may be
     * null and are checked before each use.
     */
    private onClickListener listener,addlistener;
    Context context;
    String labelid;
    /**
     * Count of labels the caller reports as already chosen. It is only ever lowered, by one per
     * removal in the row handler, and it joins reslabelList.size() in the three-label limit check.
     */
    private int resNum = 0;
    /**
     * Labels picked so far, matched by title when toggled; it starts empty unless the constructor
     * receives a non-empty list.
     */
    private List<LabelModel> reslabelList = new ArrayList<>();

    /**
     * reslabelList must be non-null, since size() is called on it; an empty list leaves the
     * field's own empty ArrayList in place.
     */
    public LabelListDialog(Context context, List<LabelModel> reslabelList, int resNum){
        super(context, R.style.DialogStyleBottom);
        this.context = context;
        this.labelid = labelid;
        this.resNum = resNum;
        if (reslabelList.size()>0){
            // The Gson TypeToken carries the List<LabelModel> element type into
            // BeanCopyUtil.deepCopyList, which generic erasure would otherwise lose.
            this.reslabelList = BeanCopyUtil.deepCopyList(reslabelList,new TypeToken<List<LabelModel>>(){}.getType());
        }

        // Runs after reslabelList is set because initViews branches on its size to decide how
        // labellist is built.
        initViews(context);

        // Pairs with the unregister in onStop, so this instance receives events from construction
        // until it stops.
        EventBus.getDefault().register(this);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getWindowManager();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT; //设置dialog宽度为屏幕宽度
        window.setAttributes(params);
    }

    /**
     * May be called after construction because the click handlers built in initViews read these
     * fields at click time.
     */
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
        // Only the "dialogLabelSuccess" result is handled, and event.res must be non-null for
        // equals to run. The list is reloaded and handed to the adapter with a null selection
        // list. With @Subscribe and no threadMode, EventBus calls this on the posting thread
        // whatever the method is named.
        if(event.res.equals("dialogLabelSuccess")){ //新增标签返回的
            labellist = DataLoad.getLabelListNow(context);
            adapter.SetData(labellist,null);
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
        // Only ACTION_DOWN is checked, and the event always goes on to super, so the touch still
        // reaches the dialog's views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside it; any
     * other focus, including none, returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Bounds are strict, so a touch exactly on an edge counts as outside. Example: left
            // 40, top 100, width 200, height 50 give right 240 and bottom 150; a touch at (100,
            // 120) is inside and keeps the keyboard, while (100, 200) fails y < 150 and hides it.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    public void initViews(Context context){

        List<LabelModel> llist = DataLoad.getLabelListNow(context);
        // With no prior picks, every stored label gets isselect 0 before it is listed; otherwise
        // labellist is built by BeanCopyUtil.deepCopyList from llist, and the stored isselect
        // values stay as they are.
        if (reslabelList.size()==0){
            for(LabelModel entity:llist){
                entity.isselect = 0;
                labellist.add(entity);
            }
        }else{
            labellist = BeanCopyUtil.deepCopyList(llist,new TypeToken<List<LabelModel>>(){}.getType());

        }


        View view = View.inflate(context, R.layout.dialog_labelselect, null);
        TextView txttitle = view.findViewById(R.id.txttitle);
        txttitle.setText("选择标签");
        editKey = view.findViewById(R.id.editKey);
        Button btnSubmit = view.findViewById(R.id.btnSubmit);

        RelativeLayout rightLayout = view.findViewById(R.id.rightLayout);
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(addlistener != null){
                    addlistener.onselectadd();
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    // Passes the dialog's own reslabelList and its size; the dialog does not
                    // dismiss itself here.
                    listener.onselect(reslabelList,reslabelList.size());
                }
            }
        });

        listView = view.findViewById(R.id.listView);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The adapter starts on labellist; later SetData calls swap in DataLoad.labelList or the
        // search results.
        adapter = new LabelListDialogAdapter(context, labellist);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adapter);
        adapter.setClickListener(new LabelListDialogAdapter.OnItemClickListener() {
            @Override
            public void onSelect(String labelid, String labelname) {
                // Labels are matched by title, not id. A label already in reslabelList is removed
                // and resNum is lowered; any other label is added if the limit allows.
                boolean isremove = false;
                for (int i=0;i<reslabelList.size();i++){
                    if(reslabelList.get(i).title.equals(labelname)){
                        reslabelList.remove(i);
                        resNum = resNum -1;
                        isremove = true;
                    }
                }
             //判断选择数量是否超过上限
                if(reslabelList.size()>2||resNum>2){
                    HToast.showText(context,"标签最多选择3个！");
                }else{
                    if(!isremove){
                        LabelModel label = new LabelModel();
                        label.title = labelname;
                        label.id = labelid;
                        reslabelList.add(label);
                    }

                    // Flips isselect on every entry of the shared DataLoad.labelList that has this
                    // title, so any other code reading that list sees the change.
                    for (int i = 0;i< DataLoad.labelList.size();i++){
                        if (DataLoad.labelList.get(i).title.equals(labelname)){
                            if (DataLoad.labelList.get(i).isselect==0){
                                DataLoad.labelList.get(i).isselect = 1;
                            }else{
                                DataLoad.labelList.get(i).isselect = 0;
                            }
                        }
                    }
                    // From here on, the adapter shows DataLoad.labelList together with the picks,
                    // not labellist.
                    adapter.SetData(DataLoad.labelList,reslabelList);
                    adapter.notifyDataSetChanged();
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
                // An empty box gives an empty key. The results are shown with the current picks so
                // their marks survive the search.
                String key = editable.toString();
                if(editable.toString().length()==0){
                    key = "";
                }
                LabelSql labelSql = new LabelSql();
                List<LabelModel> searchlabellist = labelSql.getSearchSql(context,key);
                adapter.SetData(searchlabellist,reslabelList);
                adapter.notifyDataSetChanged();
            }
        });
        setContentView(view);
    }

    /**
     * onselectadd fires when rightLayout is tapped; onselect fires on submit with the picked list
     * and its size.
     */
    public interface onClickListener{
        void onselectadd();
        void onselect(List<LabelModel> list,int num);
    }
}
