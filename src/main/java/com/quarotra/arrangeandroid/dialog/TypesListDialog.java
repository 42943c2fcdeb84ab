/*
 * Shows a bottom, full-width type picker. Its list comes from DataLoad.getTypesListNow, with an
 * extra first entry of id "-1", and its search box replaces the list with TypesSql results as the
 * text changes. Item taps reach listener.onselect with an id, name and type, while the header's
 * right area and the add text both call addlistener.onselectadd. The dialog registers with
 * EventBus in its constructor and unregisters in onStop, and a "dialogTypesSuccess" TypesInfoEvent
 * reloads the list. A touch outside a focused EditText hides the soft keyboard.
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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.event.TypesInfoEvent;
import com.quarotra.arrangeandroid.page.adapter.index.TypesListDialogAdapter;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesSql;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TypesListDialog extends Dialog{
    private RecyclerView listView;
    private TypesListDialogAdapter adapter;
    private onClickListener listener;
    private onClickListener addlistener;
    private TextView btnadd;
    private TextView editKey;

    /**
     * Both listeners are set together. Either one may be null, and then the matching taps are
     * ignored.
     */
    public void setOnItemClickListener(onClickListener listener, onClickListener addlistener) {
        this.listener = listener;
        this.addlistener = addlistener;
    }

    Context context;
    String typesid;
    /**
     * Registration happens once here, while unregistration happens in onStop. An instance
     * therefore receives events only until its first stop, which matches creating a new dialog for
     * each opening.
     */
    public TypesListDialog(Context context, String typesid) {
        super(context, R.style.DialogStyleBottom);
        this.context = context;
        this.typesid = typesid;
        initViews(context);
        EventBus.getDefault().register(this);
        Window window = this.getWindow();//宽高可设置具体大小
        window.setGravity(Gravity.BOTTOM);
        window.getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Holds the list shown when no search is active, with the "-1" entry at index 0. initViews and
     * the event handler rebuild it.
     */
    private List<TypesModel> typeslist = new ArrayList<>();

    @Subscribe
    public void onEventMainThread(TypesInfoEvent event){
        String activitymessage = event.res;
        // Event text other than "dialogTypesSuccess" is ignored. The reload inserts the "-1" entry
        // again at index 0 so it stays first, and passes typesid again as the selected id.
        if(activitymessage.equals("dialogTypesSuccess")) {
            typeslist = DataLoad.getTypesListNow(context);
            TypesModel newemodel = new TypesModel();
            newemodel.id = "-1";
            newemodel.title = "不限";
            typeslist.add(0, newemodel);
            adapter.SetData(typeslist, typesid);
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
        // Only ACTION_DOWN is checked, so the keyboard hides at the start of a tap. The event is
        // then always passed to super, so the tapped view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // The EditText's window location gives its rectangle. For an EditText at (40, 300) sized
        // 200x60, the bounds are left 40, top 300, right 240 and bottom 360.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. With the
            // example above, a touch at (100, 320) returns false and one at (100, 400) returns
            // true.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // When focus is not on an EditText, the keyboard is left alone.
        return false;
    }




    public void initViews(Context context) {
        // The list is loaded before the layout is inflated, because the adapter further down is
        // created from it.
        typeslist = DataLoad.getTypesListNow(context);
        TypesModel newemodel = new TypesModel();
        newemodel.id = "-1";
        newemodel.title = "不限";
        typeslist.add(0,newemodel);
        View view = View.inflate(context, R.layout.dialog_typesselect, null);
        TextView txttitle = (TextView) view.findViewById(R.id.txttitle);
        TextView txtadd = (TextView) view.findViewById(R.id.txtadd);
        RelativeLayout rightLayout = (RelativeLayout) view.findViewById(R.id.rightLayout);
        editKey = (EditText) view.findViewById(R.id.editKey);
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(addlistener != null){
                    addlistener.onselectadd();
                }
            }
        });
        txtadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(addlistener != null){
                    addlistener.onselectadd();
                }
            }
        });
        txttitle.setText("选择类型");
        listView = (RecyclerView) view.findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        adapter = new TypesListDialogAdapter(context, typeslist, typesid);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        adapter.setClickListener(new TypesListDialogAdapter.OnItemClickListener() {
            @Override
            public void onSelect(String id, String name, int type) {
                if(listener != null){
                    listener.onselect(id,name,type);
                }
            }
        });
        editKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit runs a new query. The results are shown without the "-1" entry and
                // with an empty selected id. Clearing the text still queries with an empty keyword
                // instead of restoring typeslist.
                String keyword = editable.toString();
                if(editable.toString().length() == 0) {
                    keyword = "";
                }
                TypesSql typesSql = new TypesSql();

                List<TypesModel> typeslistc = typesSql.getSearchSql(context,keyword);
                adapter.SetData(typeslistc, "");
                adapter.notifyDataSetChanged();
            }
        });
        setContentView(view);
    }

    /**
     * Puts the unsearched typeslist and the original typesid back into the adapter, for example
     * after a search has replaced its data.
     */
    public void loadData(){
        adapter.SetData(typeslist, typesid);
        adapter.notifyDataSetChanged();
    }

    public interface onClickListener{
        public void onselect(String id,String name,int type);
        public void onselectadd();
    }
}
