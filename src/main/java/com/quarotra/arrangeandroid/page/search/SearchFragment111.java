/*
 * A search screen that queries goods from the local database by keyword and by the selected
 * category label, and shows the matches in a RecyclerView. Every text change and each of five
 * keyboard actions runs loadData, which reads goodsTypes as the category filter and gives the
 * result list to the adapter. Recent keywords live in SearchModelDb and appear as rows in
 * notesLayout, newest first and capped at ten. Tapping a row refills the box, and deleting a row
 * removes both the stored record and the row. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy, and a successful UserInfoEvent reruns the current search.
 */
package com.quarotra.arrangeandroid.page.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.event.UserInfoEvent;
import com.quarotra.arrangeandroid.network.HSetting;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.page.LoginActivity;
import com.quarotra.arrangeandroid.page.adapter.index.GoodsListAdapter;
import com.quarotra.arrangeandroid.page.index.GoodsDetailsActivity;
import com.quarotra.arrangeandroid.page.index.ScanActivity;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Goods.SearchModelDb;
import com.quarotra.arrangeandroid.sqlDb.Types.TypesModel;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.assembly.toast.HToastLoading;
import com.quarotra.baselibrary.utils.dateUtils;
import com.quarotra.baselibrary.utils.sizeUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchFragment111 extends Fragment implements View.OnClickListener {
    private Context context;
    /**
     * The item click handler reads from this field, so it must be the same list the adapter shows;
     * loadData and the event handler keep them in step by passing each new list to SetData.
     */
    private List<GoodsModel> goodslist = new ArrayList<>();//商品列表
    private GoodsListAdapter adapter;//适配器
    private RecyclerView goodsListView;
    private RefreshLayout refreshLayout;//加载控件
    private int page = 1;//页数
    private int allCount = 0;//总数
    private int allpage = 0;//总页数
    private TextView txtclose;//关闭
    private ImageView closeImg;
    private EditText editKey;
    /**
     * Category filter handed to LoadGoodsSearch; an empty string means all categories, and
     * handleButtonClick sets it from the clicked label's tag.
     */
    private String goodsTypes="";
    private TextView txtResult,txtrecently;//提示文字
    private ImageView takeImg;//扫一扫
    private LinearLayout closeLayout,notesLayout,labelLayout,noDataLayout,resutlLayout,label_layout,drug_layout,goods_layout,book_layout,allLayout;
    private View rootView;
    /**
     * Loading dialog shown by mHandler message 1 and dismissed then nulled by message 2.
     */
    HToastLoading Htoastloading;
    private List<TypesModel> categories=null;
    private int typeId=0;
    /**
     * Keywords as returned by SearchModelDb.GetList; the last element is treated as the newest, so
     * notesLayout row i matches list index size-1-i.
     */
    private List<String> notesList;
    /**
     * Text colors for the selected and unselected category labels, resolved again on each label
     * click.
     */
    private ColorStateList newCsl = null,oldCsl=null;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity context used by every database call, view builder and navigation call in this
        // fragment.
        context=getActivity();
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the event bus stops delivering to this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        rootView.setFitsSystemWindows(true);
        // Must run after inflation, because init finds every view through rootView.
        init();
        return rootView;
    }
    /**
     * 加载所有
     */
    public void loadAllData(){
        // Reads login and VIP state from HToken; the push date is read only when logged in, and
        // the VIP date difference is computed only for VIP users.
        boolean isLogin=HToken.isLogin(context);
        boolean isvip=HToken.isVip(context);
        if(isLogin){
            if(HSetting.getPushDate(context)!=0){
                HSetting.getPushDate(context);
            }
            if(isvip){
                dateUtils.DiffDay(HToken.getVipdate(context),"");
            }
        }
    }
    /**
     * 更改token获取商品
     */
    @Subscribe
    public void onEventMainThread(UserInfoEvent userInfoEvent) {
        // Only a "success" result reacts; any other value leaves the list as it is.
        if(userInfoEvent.res.equals("success")){
            if(HToken.isLogin(context)){
                // Runs before LoadGoodsSearch so the search happens after the goods reload.
                DataLoad.LoadGoods(context,"");

                // refreshLayout may be null here, so the no-more-data flag is reset only when it
                // exists and the page counter has reached the total page count.
                if(page >= allpage && refreshLayout != null){
                    refreshLayout.setNoMoreData(false);
                }
                page=0;
                // Reuses the current box text and category, so the list matches what the user
                // typed before the login change; editKey and adapter come from init, so this needs
                // the view to have been created.
                goodslist= DataLoad.LoadGoodsSearch(context,editKey.getText().toString(),goodsTypes);
                if(goodslist.size()>0){
                    noDataLayout.setVisibility(View.GONE);
                }else{
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                adapter.SetData(goodslist);
                adapter.notifyDataSetChanged();
            }else{
                // When logged out, the list is emptied and the no-data view is shown.
                noDataLayout.setVisibility(View.VISIBLE);
                goodslist.clear();
                adapter.SetData(goodslist);
                adapter.notifyDataSetChanged();
            }

        }
    }
    /**
     * 初始化
     */
    private void init(){
        goodsListView=(RecyclerView)rootView.findViewById(R.id.goodsListView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter=new GoodsListAdapter(context, goodslist);
        goodsListView.setLayoutManager(manager);
        goodsListView.setAdapter(adapter);
        // Position maps straight into goodslist, which holds because the adapter was given the
        // same list.
        adapter.setOnItemClickListener(new GoodsListAdapter.OnItemClickListener() {
            @Override
            public void onitemClick(int position) {
                GoodsModel goodsModel=goodslist.get(position);
                GoodsDetailsActivity.start(context,goodsModel);
            }
        });
        txtclose=(TextView)rootView.findViewById(R.id.txtclose);
        txtclose.setOnClickListener(this);
        label_layout=(LinearLayout)rootView.findViewById(R.id.label_layout);
        editKey=rootView.findViewById(R.id.editKey);
        closeLayout=(LinearLayout)rootView.findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(this);
        takeImg=(ImageView)rootView.findViewById(R.id.takeImg);
        takeImg.setOnClickListener(this);
        txtResult=(TextView)rootView.findViewById(R.id.txtresult);
        txtrecently=(TextView)rootView.findViewById(R.id.txtrecently);
        notesLayout=(LinearLayout)rootView.findViewById(R.id.notes_layout);
        labelLayout=(LinearLayout)rootView.findViewById(R.id.label_layout);
        noDataLayout=(LinearLayout)rootView.findViewById(R.id.nodata_layout);
        closeImg=(ImageView) rootView.findViewById(R.id.closeImg);
        closeImg.setOnClickListener(this);
        resutlLayout=(LinearLayout)rootView.findViewById(R.id.resutl_layout);
        // Category labels are built before the history rows so both panels are filled when the
        // view first appears.
        loadTypes();
        notesList= SearchModelDb.GetList(context);
        if(notesList.size()>0){
            // 最多显示最近的10条搜索记录
            int k=10;
            int i = notesList.size() - 1;
            while(i >= 0) {
                if (k <= 0)
                    break;
                addView(notesList.get(i).toString(),false);
                i--;
                k--;
            }
        }

        // Any of the five listed actions runs the search, hides the clear icon and the close bar,
        // and may record the keyword.
        editKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH: //搜索键
                    case EditorInfo.IME_ACTION_DONE:   //完成键
                    case EditorInfo.IME_ACTION_GO:     //前往键
                    case EditorInfo.IME_ACTION_SEND:   //发送键
                    case EditorInfo.IME_ACTION_NEXT:   //下一步键
                        loadData(editKey.getText().toString());
                        closeImg.setVisibility(View.GONE);
                        takeImg.setVisibility(View.VISIBLE);
                        closeLayout.setVisibility(View.GONE);
                        // Empty keywords are searched but never recorded.
                        if(!editKey.getText().toString().equals("")){
                            String notes= SearchModelDb.GetModel(editKey.getText().toString(),context);
                            // An empty result from GetModel is taken to mean the keyword is not
                            // stored yet, so a repeated keyword is not inserted twice.
                            if(notes.equals("")){
                                Boolean iscom=SearchModelDb.Insert(context,editKey.getText().toString(),null);
                                if(iscom){
                                    // The new row goes to index 0 so the newest keyword appears at
                                    // the top.
                                    addView(editKey.getText().toString(),true);
                                    notesList= SearchModelDb.GetList(context);
                                    // 只保留最近的10条搜索记录
                                    if(notesList.size()>0){
                                        // Walks from the newest entry, keeping the first ten it
                                        // visits and deleting the rest from both the database and
                                        // the list. Example: with 12 entries, j=11..2 are kept
                                        // (k=0..9), and j=1 and j=0 are deleted. Going backward
                                        // keeps the remaining indices valid after each removal.
                                        int j=notesList.size()-1;
                                        int k=0;
                                        while(j >= 0){
                                            if(k>9){
                                                SearchModelDb.Delete(context,notesList.get(j).toString(),null);
                                                notesList.remove(j);
                                            }
                                            j--;
                                            k++;
                                        }
                                    }
                                    // After a top insert, 11 rows means ten old rows plus the new
                                    // one, so the bottom row at index 10, the oldest, is dropped
                                    // to mirror the database trim.
                                    int childCount = notesLayout.getChildCount();
                                    if(childCount==11){
                                        notesLayout.removeViewAt(10);
                                    }
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
                // Returning false lets the editor continue its default handling of the action.
                return false;
            }
        });
        // Programmatic setText calls, such as tapping a history row or pressing close, also reach
        // afterTextChanged, so they trigger the same search or reset.
        editKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Non-empty text switches from the history panel to the results panel and searches
                // on each change.
                if(editable.toString().length()>0){
                    txtrecently.setVisibility(View.GONE);
                    notesLayout.setVisibility(View.GONE);
                    labelLayout.setVisibility(View.VISIBLE);
                    closeImg.setVisibility(View.VISIBLE);
                    takeImg.setVisibility(View.GONE);
                    resutlLayout.setVisibility(View.VISIBLE);
                    loadData(editKey.getText().toString());
                }else{
                    closeImg.setVisibility(View.GONE);
                    takeImg.setVisibility(View.VISIBLE);
                    txtrecently.setVisibility(View.VISIBLE);
                    notesLayout.setVisibility(View.VISIBLE);
                    labelLayout.setVisibility(View.GONE);
                    resutlLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    txtResult.setText("");
                    listClear();
                }

            }
        });
        editKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus while logged out opens LoginActivity, but the search panel is
                // still shown behind it.
                if(hasFocus){
                    boolean isLogin=HToken.isLogin(context);
                    if(!isLogin){
                        LoginActivity.start(context);
                    }
                    closeLayout.setVisibility(View.VISIBLE);
                    if( editKey.getText().length()>0){
                        labelLayout.setVisibility(View.VISIBLE);
                        txtrecently.setVisibility(View.GONE);
                        notesLayout.setVisibility(View.GONE);
                    }else{
                        txtrecently.setVisibility(View.VISIBLE);
                        notesLayout.setVisibility(View.VISIBLE);
                        labelLayout.setVisibility(View.GONE);
                    }

                }else{
                    // On focus loss, the list is cleared only when the box is empty, so typed
                    // results stay visible.
                    if(editKey.getText().length()==0){
                        txtrecently.setVisibility(View.VISIBLE);
                        notesLayout.setVisibility(View.VISIBLE);
                        labelLayout.setVisibility(View.GONE);
                        listClear();
                    }
                    //隐藏输入法面板
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the edit box's window token whenever focus
                    // leaves the box.
                    imm.hideSoftInputFromWindow(editKey.getWindowToken(),0);
                }
            }
        });
    }
    /**
     * 加载分类
     */
    private void loadTypes(){
        // If typesList is null or empty, no labels are added, not even the "all" label.
        categories= DataLoad.typesList;
        if(categories!=null && categories.size()>0) {
           // The "all" label carries tag "-1", which handleButtonClick turns into an empty
           // goodsTypes.
           addlabel("全部", "-1");
            for (int i = 0; i < categories.size(); i++) {
                addlabel(categories.get(i).title, categories.get(i).id);
            }
        }
    }
    /**
     * 添加分类标签
     */
    private void addlabel(String title,String tag){

        // Builds one label chip 30dp high with 10dp right and bottom margins; the outer layout and
        // its TextView carry the same tag, which handleButtonClick relies on.
        LinearLayout childLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, sizeUtil.dpToPx(context,30 ));
        lp.rightMargin=sizeUtil.dpToPx(context, 10);
        lp.bottomMargin=sizeUtil.dpToPx(context, 10);
        childLayout.setBackgroundResource(R.drawable.search_bg_btn);
        childLayout.setPadding(sizeUtil.dpToPx(context, 10), 0, sizeUtil.dpToPx(context, 10), 0);
        childLayout.setLayoutParams(lp);
        TextView childText = new TextView(context);
        LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity=Gravity.CENTER_VERTICAL;
        childText.setText(title);
        // Letter spacing is set only on API 21 and above, where the setter exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            childText.setLetterSpacing(0.05f);
        }
        childText.setTextColor(context.getResources().getColor(R.color.btncolor));
        childText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        childText.setLayoutParams(lp2);
        // The TextView tag is compared against the clicked chip's tag to decide which label is
        // highlighted.
        childText.setTag(tag);
        childLayout.addView(childText);
        childLayout.setTag(tag);
        label_layout.addView(childLayout);
        // The click is set on the outer layout, so handleButtonClick receives the chip layout, and
        // its parent is label_layout.
        childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleButtonClick(view);
            }
        });
    }
    /**
     * 添加一条搜索记录
     * @param key 搜索关键字
     * @param isTop 是否插入到最前面
     */
    private void addView(String key,boolean isTop) {
        // Builds one history row of a left icon, the keyword text (weight 1, filling the space)
        // and a delete icon; below API 23 csl stays null, so no tint is applied.
        ColorStateList csl = null;
        // 创建一个水平线性布局的内层layout
        LinearLayout childLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,sizeUtil.dip2px(context, 30) );
        lp.setMargins(0,sizeUtil.dip2px(context, 12),0,0);
        childLayout.setLayoutParams(lp);
        ImageView childImageView = new ImageView(context);
        childImageView.setImageResource(R.mipmap.times);
        LinearLayout.LayoutParams lp3=new LinearLayout.LayoutParams(sizeUtil.dip2px(context, 17), sizeUtil.dip2px(context, 17));
        lp3.gravity=Gravity.CENTER_VERTICAL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            csl = context.getColorStateList(R.color.black);
        }
        childImageView.setImageTintList(csl);
        childImageView.setLayoutParams(lp3);
        childLayout.addView(childImageView);
        // 创建一个文本内容
        TextView childText = new TextView(context);
        LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity=Gravity.CENTER_VERTICAL;
        lp2.leftMargin=sizeUtil.dip2px(context, 10);
        // The keyword is stored as the tag on both the text and the delete icon, and their click
        // handlers read it back from the tag.
        childText.setTag(key);
        lp2.weight=1;
        childText.setLayoutParams(lp2);
        childText.setText(key);
        childText.setTextSize(13);
        childText.setTextColor(getResources().getColor(R.color.black));
        childText.setLetterSpacing(0.05f);
        childLayout.addView(childText);
        childText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String word=view.getTag().toString();
                // Setting the text fires the TextWatcher, which runs the search; the cursor is
                // then moved to the end.
                editKey.setText(word);
                editKey.setSelection(word.length());
            }
        });
        ImageView childCloseImageView = new ImageView(context);
        LinearLayout.LayoutParams lp4=new LinearLayout.LayoutParams(sizeUtil.dip2px(context, 22), sizeUtil.dip2px(context, 22));
        lp4.gravity=Gravity.CENTER_VERTICAL;
        childCloseImageView.setImageResource(R.mipmap.icon_close);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            csl = context.getColorStateList(R.color.seachcolor);
        }
        childCloseImageView.setImageTintList(csl);
        childCloseImageView.setLayoutParams(lp4);
        childCloseImageView.setTag(key);
        childLayout.addView(childCloseImageView);
        childCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  String notes=view.getTag().toString();
                  // Only when the database delete succeeds are the list entry and the row removed.
                  Boolean isok=SearchModelDb.Delete(context,notes,null);
                  if(isok){
                      int i = 0;
                      int k=notesList.size()-1;
                      // i counts rows from the top while k walks the list from its end, using the
                      // row and list order mapping. Example: list [a,b,c] shows rows c,b,a;
                      // deleting "a" checks k=2, then 1, then 0, reaching i=2, and removes row 2.
                      while(k >= 0){
                          if(notesList.get(k).toString().equals(notes)){
                              notesList.remove(k);
                              notesLayout.removeViewAt(i);
                              break;
                          }
                          i++;
                          k--;
                      }
                  }
            }
        });
        // isTop is used for a freshly inserted keyword; initial loading appends rows in
        // newest-first order.
        if(isTop) {
            notesLayout.addView(childLayout, 0);
        }else{
            notesLayout.addView(childLayout);
        }
    }
    /**
     * 按关键字和分类搜索商品
     * @param key 搜索关键字
     */
    private void loadData(String key) {
        // Replaces goodslist with a new search result and gives it to the adapter, so the item
        // click handler reads the same list.
        goodslist = DataLoad.LoadGoodsSearch(context,key,goodsTypes);
        adapter.SetData(goodslist);
        resutlLayout.setVisibility(View.VISIBLE);
        // Shows the match count, for example "已找到  3  个搜索结果" for three matches, and shows it even
        // when the count is zero.
        String title="已找到  "+goodslist.size()+"  个搜索结果";
        txtResult.setText(title);
        if(goodslist.size()>0){
            adapter.notifyDataSetChanged();
            noDataLayout.setVisibility(View.GONE);
        }else{
            noDataLayout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Handler处理消息
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if(Htoastloading!=null){
                        Htoastloading=null;
                    }
                    Htoastloading=new HToastLoading(context,msg.obj.toString());
                    Htoastloading.show();
                    break;
                case 2:
                    //隐藏动画
                    if(Htoastloading!=null){
                        Htoastloading.dismiss();Htoastloading=null;
                    }
                    // A toast is shown only when the message carries non-empty text.
                    if(msg.obj!=null){
                        if(!msg.obj.equals("")){
                            HToast.showText(context, msg.obj.toString());
                        }
                    }
                    break;
            }
        }
    };
    private void showToast(int what,String text){
        // obtainMessage takes a Message from the shared pool; the dialog work then runs inside
        // handleMessage.
        Message msg=mHandler.obtainMessage();
        msg.what=what;
        msg.obj=text;
        mHandler.sendMessage(msg);
    }
    //列表内容清空
    private void listClear(){
        // Clears the current list object in place rather than replacing it, then notifies the
        // adapter.
        goodslist.clear();
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){
            case R.id.txtclose:
            case R.id.close_layout://退出
                closeLayout.setVisibility(View.GONE);
                if(editKey.hasFocus()){
                    // Clearing focus fires the focus listener, which hides the keyboard.
                    editKey.clearFocus();
                }
                txtrecently.setVisibility(View.VISIBLE);
                notesLayout.setVisibility(View.VISIBLE);
                labelLayout.setVisibility(View.GONE);
                closeImg.setVisibility(View.GONE);
                takeImg.setVisibility(View.VISIBLE);
                resutlLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                txtResult.setText("");
                // Setting empty text also runs the TextWatcher's empty branch, which repeats this
                // reset.
                editKey.setText("");
                listClear();
                break;
            case R.id.takeImg:
            case R.id.takeLayout:
                ScanActivity.start(context);
                break;
            case R.id.closeImg:
                // Unlike close, this keeps focus and the close bar, so the user can type a new
                // keyword.
                editKey.setText("");
                closeImg.setVisibility(View.GONE);
                takeImg.setVisibility(View.VISIBLE);
                resutlLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                txtResult.setText("");
                break;
        }
    }
    /**
     * 选中分类标签并重新搜索
     * @param view 被点击的标签
     */
    private void handleButtonClick(View view) {
        // view is the clicked chip layout, so its parent is the label container, and every chip's
        // TextView is restyled by comparing tags.
        LinearLayout layout = (LinearLayout) view.getParent();
        String tag=view.getTag().toString();
        // getColorStateList on Context exists from API 23; older devices use the Resources method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            newCsl = context.getColorStateList(R.color.black);
            oldCsl = context.getColorStateList(R.color.btncolor);
        } else {
            newCsl = context.getResources().getColorStateList(R.color.black);
            oldCsl = context.getResources().getColorStateList(R.color.btncolor);
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            View childView = layout.getChildAt(i);
            if (childView instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) childView;
                for (int j = 0; j < linearLayout.getChildCount(); j++) {
                    View innerChildView = linearLayout.getChildAt(j);
                    if (innerChildView instanceof TextView) {
                        TextView innerTextView = (TextView) innerChildView;
                        // 选中的标签加粗变色，其余恢复默认
                        String childTag=innerTextView.getTag().toString();
                        if(tag.equals(childTag)){
                            innerTextView.setTextColor(newCsl);
                            innerTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }else{
                            innerTextView.setTextColor(oldCsl);
                            innerTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                    }
                }
            }
        }
        // Maps the "all" tag "-1" to an empty filter, then reruns the search with the current
        // text, even when the text is empty.
        goodsTypes=tag.equals("-1")?"":tag;
        loadData(editKey.getText().toString());
    }
    private void setType(int typeid){
    }

}
