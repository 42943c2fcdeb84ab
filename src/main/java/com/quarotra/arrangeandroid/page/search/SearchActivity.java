/*
 * Runs a goods search screen: text typed into the search box, or a tapped history row, is sent
 * with the selected label id to DataLoad.LoadGoodsSearch, and the matches get computed expiry text
 * and are shown through GoodsListAdapter. Search history is read from SearchModelDb into notesList
 * and drawn as rows in notesLayout in reverse list order; the keyboard action adds new keys and
 * trims storage to ten. Label chips built from DataLoad.labelList set the shared labelID filter
 * that every later loadData call reads. The text watcher, focus listener, clear buttons and
 * closeEvent switch between the history, label, result and no-data panels, and an EventBus
 * subscription reloads results.
 */
package com.quarotra.arrangeandroid.page.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.event.GoodsInfoEvent;
import com.quarotra.arrangeandroid.model.GoodsEndDataModel;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.page.LoginActivity;
import com.quarotra.arrangeandroid.page.adapter.index.GoodsListAdapter;
import com.quarotra.arrangeandroid.page.index.GoodsDetailsActivity;
import com.quarotra.arrangeandroid.page.index.ScanActivity;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.arrangeandroid.sqlDb.Goods.GoodsModel;
import com.quarotra.arrangeandroid.sqlDb.Goods.SearchModelDb;
import com.quarotra.arrangeandroid.sqlDb.Label.LabelModel;
import com.quarotra.arrangeandroid.utils.BeanCopyUtil;
import com.quarotra.arrangeandroid.utils.DateUtils;
import com.quarotra.baselibrary.assembly.navigation.NavigationBarView;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.assembly.toast.HToastLoading;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.utils.StringUtils;
import com.quarotra.baselibrary.utils.dateUtils;
import com.quarotra.baselibrary.utils.sizeUtil;
import com.quarotra.baselibrary.utils.statusBarUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Public navigation bar, looked up in init; its back callback finishes the activity.
     */
    public NavigationBarView view_navigationbar;

    /**
     * Both references point at this activity and are set in onCreate before init runs, because the
     * listeners and the adapter built in init use them.
     */
    private Activity activity;
    private Context context;

    private EditText editKey;//输入框
    private ImageView closeImg;//去掉X
    private ImageView takeImg;//拍照
    private TextView txtclose;//取消
    private LinearLayout closeLayout;

    private RecyclerView goodsListView;//内容列表
    private GoodsListAdapter adapter;

    private LinearLayout labelLayout;

    private TextView txtrecently;
    private LinearLayout notesLayout;//搜索记录表
    /**
     * In-memory copy of the stored history keys; rows in notesLayout are drawn from its end
     * backwards, so row index k matches list index size-1-k.
     */
    private List<String> notesList;

    private LinearLayout resutlLayout;
    private TextView txtResult;//结果数

    private LinearLayout noDataLayout;//无数据层

    /**
     * Result list shared with the item click listener, which indexes it by adapter position, so it
     * must hold the same items the adapter shows; loadData replaces it and listClear empties it.
     */
    private List<GoodsModel> goodslist = new ArrayList<>();

    private List<LabelModel> _labelList = null;

    /**
     * Label filter passed to every search; an empty string means no label was chosen, either
     * because "all" (tag "-1") was tapped or because a history row was picked.
     */
    private String labelID = "";
    /**
     * Highlight and normal colours for label chips, reloaded on each chip tap in
     * handleButtonClick.
     */
    private ColorStateList newCsl = null;
    private ColorStateList oldCsl = null;

    /**
     * Current loading toast, replaced or dismissed by mHandler.
     */
    HToastLoading Htoastloading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏字体为黑色
        statusBarUtil.statusBarLightMode(this);
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_search);
        //注册
        EventBus.getDefault().register(this);
        context = this;
        activity = this;

        init();
    }

    private void init() {
        view_navigationbar = super.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("搜索", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");//左箭头颜色
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });


        goodsListView = findViewById(R.id.goodsListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置适配器
        adapter = new GoodsListAdapter(context, goodslist);
        goodsListView.setLayoutManager(linearLayoutManager);
        goodsListView.setAdapter(adapter);

        //事件处理
        adapter.setOnItemClickListener(new GoodsListAdapter.OnItemClickListener() {
            @Override
            public void onitemClick(int position) {
                // Reads from the field rather than the adapter, so it depends on loadData keeping
                // the field and the adapter data in step.
                GoodsModel model = goodslist.get(position);
                GoodsDetailsActivity.start(context, model);
            }
        });

        txtclose = findViewById(R.id.txtclose);
        txtclose.setOnClickListener(this);

        editKey = findViewById(R.id.editKey);
        closeLayout = findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(this);

        takeImg = findViewById(R.id.takeImg);

        takeImg.setOnClickListener(this);


        txtResult = findViewById(R.id.txtresult);
        txtrecently = findViewById(R.id.txtrecently);
        notesLayout = findViewById(R.id.notes_layout);//搜索历史
        labelLayout = findViewById(R.id.label_layout);//标签
        noDataLayout = findViewById(R.id.nodata_layout);//无数据

        closeImg = findViewById(R.id.closeImg);
        closeImg.setOnClickListener(this);

        resutlLayout = findViewById(R.id.resutl_layout);

        loadTypes();//加载标签

        // Storage is read once here; the editor action and the row delete handlers keep notesList
        // in line with the database afterwards.
        notesList = SearchModelDb.GetList(context);

        //加载搜索历史(最多10条)
        if (notesList.size() > 0) {
            int k = 0;
            // Walks from the last entry down so the newest-looking entry comes first, and adds at
            // most 10 rows to the bottom; with 14 entries, indices 13 to 4 are shown and 3 to 0
            // are skipped.
            for (int i = notesList.size() - 1; i >= 0; i--) {
                if (k < 10) {
                    addView(notesList.get(i).toString(), false);
                    k++;
                }
            }
        }

        //输入框回车搜索
        editKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of these five IME actions counts as "submit"; returning false at the end
                // lets the system still run its default handling for the action.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_DONE:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_NEXT:
                        // An empty box neither searches nor records history.
                        if (editKey.getText().toString().equals("")) {
                            return false;
                        }

                        loadData(editKey.getText().toString());
                        closeImg.setVisibility(View.GONE);
                        takeImg.setVisibility(View.VISIBLE);
                        closeLayout.setVisibility(View.GONE);

                        if (!editKey.getText().toString().equals("")) {
                            // A key is stored only when the lookup returns an empty string, so
                            // repeated searches do not create duplicate rows.
                            if (SearchModelDb.GetModel(editKey.getText().toString(), context).equals("")) {
                                if (SearchModelDb.Insert(context, editKey.getText().toString(), null)) {
                                    // The new row goes to the top, in line with the reversed
                                    // drawing order used when the page loads.
                                    addView(editKey.getText().toString(), true);

                                    notesList = SearchModelDb.GetList(context);
                                    if (notesList.size() > 0) {
                                        int k = 0;
                                        // After reloading, counts from the end and deletes every
                                        // entry past the tenth; with 11 stored keys, k reaches 10
                                        // at index 0, so notesList[0] is deleted from storage and
                                        // from the list. Removing index i while stepping downwards
                                        // does not shift the entries still to be visited.
                                        for (int i = notesList.size() - 1; i >= 0; i--) {
                                            if (k > 9) {
                                                SearchModelDb.Delete(context, notesList.get(i).toString(), null);
                                                notesList.remove(i);
                                            }
                                            k++;
                                        }
                                    }

                                    //如果大于10条时，移除尾部
                                    if (notesLayout.getChildCount() == 11) {
                                        notesLayout.removeViewAt(10);
                                    }
                                }

                            }
                        }

                        break;
                    default:

                }
                return false;
            }
        });

        //输入框输入监控
        editKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves text runs a fresh search, so results update live while
                // typing; an emptied box hides the result panels, shows history again and clears
                // the list.
                if (s.toString().length() > 0) {
                    txtrecently.setVisibility(View.GONE);
                    notesLayout.setVisibility(View.GONE);
                    labelLayout.setVisibility(View.VISIBLE);

                    closeImg.setVisibility(View.VISIBLE);
                    takeImg.setVisibility(View.GONE);

                    resutlLayout.setVisibility(View.VISIBLE);

                    loadData(editKey.getText().toString());
                } else {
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

        //输入框获取焦点事件
        editKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus without a login opens the login page, but the panels below are
                    // still switched.
                    if (HToken.isLogin(context) == false) {
                        LoginActivity.start(context);
                    }

                    closeLayout.setVisibility(View.VISIBLE);
                    if (editKey.getText().length() > 0) {
                        labelLayout.setVisibility(View.VISIBLE);
                        txtrecently.setVisibility(View.GONE);
                        notesLayout.setVisibility(View.GONE);
                    } else {
                        txtrecently.setVisibility(View.VISIBLE);
                        notesLayout.setVisibility(View.VISIBLE);
                        labelLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Losing focus with an empty box returns to the history view; the keyboard is
                    // hidden whether or not text remains.
                    if (editKey.getText().length() == 0) {
                        txtrecently.setVisibility(View.VISIBLE);
                        notesLayout.setVisibility(View.VISIBLE);
                        labelLayout.setVisibility(View.GONE);
                        listClear();
                    }

                    //失去焦点，隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editKey.getWindowToken(), 0);
                }
            }
        });


    }

    /**
     * 补充页面上的临期类型和日期
     */
    private List<GoodsModel> getlist(List<GoodsModel> goodslist) {
        // Fills in expiry fields for each item. It changes the given models in place and returns a
        // new list holding the same objects.
        List<GoodsModel> _objList = new ArrayList<>();
        for (int i = 0; i < goodslist.size(); i++) {
            int productiontype = goodslist.get(i).productiontype;//生产类型，0快捷，1精确
            int qualityduration = goodslist.get(i).qualityduration;
            int productionUnit = goodslist.get(i).productionunit;
            String productionDate = goodslist.get(i).productiondate;

            String defEndTime = "";
            // Quick production type: the end date is the production date plus qualityduration in
            // productionunit, and only when a duration above 0 and a production date exist;
            // otherwise defEndTime stays empty. Any other type uses the stored enddate as is.
            if (productiontype == 0) { //快捷
                if (qualityduration > 0 && !StringUtils.isNull(productionDate)) {
                    defEndTime = dateUtils.addDate(productionUnit, qualityduration, productionDate);
                }
            } else { //精确
                defEndTime = goodslist.get(i).enddate;
            }

            // The helper turns the end date into display text and a type code, which are written
            // back onto the model for the adapter.
            GoodsEndDataModel endModel = DateUtils.getEnnDateStr(defEndTime);

            //名和展示名
            goodslist.get(i).endDateStr = endModel.text;
            goodslist.get(i).endTypes = endModel.types;

            _objList.add(goodslist.get(i));
        }
        return _objList;
    }

    @Subscribe
    public void onEventMainThread(GoodsInfoEvent event) {
        if (event.res.equals("success")) {
            if (HToken.isLogin(context)) {
                loadData(editKey.getText().toString());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 点击空白位置隐藏软键盘
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view, event)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    // 根据当前焦点是否是EditText并且触摸点的位置是否在EditText所在的范围来判断是否应该隐藏键盘
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // window bounds; the comparisons are strict, so with left 20 and width 200 a touch at x
        // 220 counts as outside.
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // Clearing focus first fires the focus listener, which also hides the keyboard and
        // restores history when the box is empty; the close bar is hidden as well.
        editKey.clearFocus();
        closeLayout.setVisibility(View.GONE);

        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * 加载分类
     */
    private void loadTypes() {
        // Labels come from the shared DataLoad.labelList; the deep copy is used only for the size
        // check, and the chips are built from the original list.
        _labelList = DataLoad.labelList;

        Type type = new TypeToken<List<LabelModel>>() {
        }.getType();
        List<LabelModel> cloneList = BeanCopyUtil.deepCopyList(_labelList, type); // 深度拷贝

        // With no labels, not even the "all" chip is added; "-1" is the tag that handleButtonClick
        // maps back to an empty filter.
        if (cloneList.size() > 0) {
            addlabel("全部", "-1");

            for (int i = 0; i < _labelList.size(); i++) {
                addlabel(_labelList.get(i).title, _labelList.get(i).id);
            }
        }

    }

    //创建标签
    private void addlabel(String toptitle, String topid) {
        // Each chip is a 30dp-high container with 10dp right and bottom margins and 10dp side
        // padding, holding one text view.
        LinearLayout linearLayout = new LinearLayout(context);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                sizeUtil.dpToPx(context, 30));

        params1.rightMargin = sizeUtil.dpToPx(context, 10); //间距
        params1.bottomMargin = sizeUtil.dpToPx(context, 10); //间距

        linearLayout.setBackgroundResource(R.drawable.search_bg_btn);

        linearLayout.setPadding(sizeUtil.dpToPx(context, 10), 0, sizeUtil.dpToPx(context, 10), 0);
        linearLayout.setLayoutParams(params1);

        //////////////////////////////////////////////////////////////////////////

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER_VERTICAL;

        textView.setText(toptitle);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            textView.setLetterSpacing(0.05f);//字间距
        }

        textView.setTextColor(context.getResources().getColor(R.color.btncolor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setLayoutParams(params2);

        // The id is stored on both the text view and its container: handleButtonClick reads the
        // container tag and compares it with each text view tag.
        textView.setTag(topid);
        linearLayout.addView(textView);
        //////////////////////////////////////////////////////////////////////////

        linearLayout.setTag(topid);
        labelLayout.addView(linearLayout);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click target is the container, so its parent is labelLayout.
                handleButtonClick(v);
            }
        });

    }

    private void handleButtonClick(View v) {
        // The parent cast assumes the chip sits in a LinearLayout, which is true for chips added
        // by addlabel.
        LinearLayout parentLayout = (LinearLayout) v.getParent();
        String currentTag = v.getTag().toString();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            newCsl = context.getColorStateList(R.color.black);
            oldCsl = context.getColorStateList(R.color.btncolor);
        } else {
            newCsl = context.getResources().getColorStateList(R.color.black);
            oldCsl = context.getResources().getColorStateList(R.color.btncolor);
        }


        // Restyles every chip in one pass: the tapped one becomes black and bold, all others go
        // back to btncolor and normal weight, so only one chip looks selected.
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            View childView = parentLayout.getChildAt(i);

            if (childView instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) childView;
                for (int j = 0; j < linearLayout.getChildCount(); j++) {
                    View childChildView = linearLayout.getChildAt(j);

                    if (childChildView instanceof TextView) {
                        TextView textView = (TextView) childChildView;

                        if (currentTag.equals(textView.getTag().toString())) {
                            textView.setTextColor(newCsl);
                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            textView.setTextColor(oldCsl);
                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }

                    }
                }

            }

        }

        // The chosen filter applies at once to the current key and to every later search.
        labelID = currentTag.equals("-1") ? "" : currentTag;

        loadData(editKey.getText().toString());
    }

    /**
     * 手动添加历史记录
     */
    private void addView(String txt, boolean isFrist) {
        //单条记录行
        LinearLayout linearLayout = new LinearLayout(context);
        // One history row: a 17dp icon, the key text with weight 1 so it fills the middle, and a
        // 22dp delete icon pushed to the right end.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                sizeUtil.dip2px(context, 30));
        params.setMargins(0, sizeUtil.dip2px(context, 12), 0, 0);
        linearLayout.setLayoutParams(params);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.times);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                sizeUtil.dip2px(context, 17.0f),
                sizeUtil.dip2px(context, 17.0f));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        // Below API 23 the tint is removed and the drawable keeps its own colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ColorStateList csl = context.getColorStateList(R.color.black);
            imageView.setImageTintList(csl);
        } else {
            imageView.setImageTintList(null);
        }

        imageView.setLayoutParams(layoutParams);

        linearLayout.addView(imageView);

        //文字展示
        TextView label = new TextView(context);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llParams.gravity = Gravity.CENTER_VERTICAL;
        llParams.leftMargin = sizeUtil.dip2px(context,10.0f);

        label.setTag(txt);
        llParams.weight = 1;

        label.setLayoutParams(llParams);
        label.setText(txt);

        label.setTextSize(13);
        label.setTextColor(getResources().getColor(R.color.black));
        label.setLetterSpacing(0.05f);
        linearLayout.addView(label);

        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the label filter, then sets the box text; the text watcher reacts to that
                // change and runs the search. Moving the cursor to the end keeps further typing
                // after the key.
                String currentTag = v.getTag().toString();
                labelID = "";
                editKey.setText(currentTag);
                editKey.setSelection(currentTag.length());
            }
        });

        //关闭图标按钮
        ImageView closeImage = new ImageView(context);
        LinearLayout.LayoutParams lncParams = new LinearLayout.LayoutParams(
                sizeUtil.dip2px(context, 22.0f),
                sizeUtil.dip2px(context, 22.0f));
        lncParams.gravity = Gravity.CENTER_VERTICAL;
        closeImage.setImageResource(R.mipmap.icon_close);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ColorStateList csl = context.getColorStateList(R.color.seachcolor);
            closeImage.setImageTintList(csl);
        } else {
            closeImage.setImageTintList(null);
        }

        closeImage.setLayoutParams(lncParams);
        closeImage.setTag(txt);

        linearLayout.addView(closeImage);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentTag = v.getTag().toString();

                // Only after a successful storage delete, the list is scanned from its end while k
                // counts rows from the top, because rows are drawn in reverse order. With
                // notesList [a, b, c] shown as c, b, a, deleting b matches at i=1 with k=1, so row
                // 1 is removed. The first match ends the scan.
                if (SearchModelDb.Delete(context, currentTag, null)) {
                    int k = 0;
                    for (int i = notesList.size() - 1; i >= 0; i--) {
                        if (notesList.get(i).toString().equals(currentTag)) {
                            notesList.remove(i);

                            //内容清除
                            notesLayout.removeViewAt(k);
                            return;
                        }
                        k++;
                    }
                }

            }
        });

        // True puts a newly searched key at the top; false appends while the page loads, which
        // keeps the reversed order.
        if (isFrist) {
            notesLayout.addView(linearLayout, 0);//顶部添加
        } else {
            notesLayout.addView(linearLayout);//底部添加
        }

    }

    /**
     * 加载内容
     */
    private void loadData(String key) {
        // The local list shadows the field; results depend on both the key and the current
        // labelID.
        List<GoodsModel> goodslist = DataLoad.LoadGoodsSearch(context, key, labelID);

        resutlLayout.setVisibility(View.VISIBLE);

        // The count is shown even when it is zero, next to the no-data panel.
        String result = "已找到  " + goodslist.size() + "  个搜索结果";

        txtResult.setText(result);

        if (goodslist.size() > 0) {
            //清空集合
            this.goodslist.clear();
            //获取填充内容
            this.goodslist = getlist(goodslist);

            adapter.SetData(this.goodslist);
            adapter.notifyDataSetChanged();

            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            listClear();
        }
    }


    /**
     * 信息提示
     */
    private void showToast(int code, String txt) {
        // Posts to mHandler so the toast work runs on the handler's thread: code 1 shows a loading
        // toast with txt, code 2 dismisses it and shows txt as a plain toast when txt is not
        // empty.
        Message msg = mHandler.obtainMessage();
        msg.what = code;
        msg.obj = txt;
        mHandler.sendMessage(msg);
    }

    //消息提示
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (Htoastloading != null) {
                        // The old reference is dropped without calling dismiss before a new
                        // loading toast is made.
                        Htoastloading = null;
                    }

                    Htoastloading = new HToastLoading(context, msg.obj.toString());
                    Htoastloading.show();
                    break;
                case 2: //取消loading
                    if (Htoastloading != null) {
                        Htoastloading.dismiss();
                        Htoastloading = null;
                    }

                    if (msg.obj != null && !msg.obj.equals("")) {
                        HToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };


    /**
     * 列表数据清空
     */
    private void listClear() {
        // Empties the list object the field holds now and refreshes the adapter.
        goodslist.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register in onCreate so the bus stops delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 启动当前页面
     */
    public static void start(Context context) {
        // Plain launch with no extras; the screen reads all its data from local storage.
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        switch (viewID) {
            case R.id.closeImg:
                // Emptying the text also fires the text watcher's empty branch, which clears the
                // list and shows history again; the lines below repeat part of that reset.
                editKey.setText("");
                closeImg.setVisibility(View.GONE);
                takeImg.setVisibility(View.VISIBLE);
                resutlLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                txtResult.setText("");
                break;
            case R.id.takeImg:
                //扫描
                ScanActivity.start(context);
                break;
            case R.id.txtclose:
                // The cancel text and the close bar lead to the same full reset.
                closeEvent();
                break;
            case R.id.close_layout:
                closeEvent();
                break;
        }
    }

    private void closeEvent() {
        closeLayout.setVisibility(View.GONE);

        // Clearing focus runs the focus listener, which hides the keyboard.
        if (editKey.hasFocus()) {
            editKey.clearFocus();
        }

        txtrecently.setVisibility(View.VISIBLE);
        notesLayout.setVisibility(View.VISIBLE);

        closeImg.setVisibility(View.GONE);
        takeImg.setVisibility(View.VISIBLE);
        resutlLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        txtResult.setText("");
        // Setting empty text makes the watcher reset the panels as well, so the history view
        // appears even if focus was already gone.
        editKey.setText("");

        //清空
        listClear();
    }
}
