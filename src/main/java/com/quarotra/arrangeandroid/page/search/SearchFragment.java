/*
 * Drives a search screen over locally loaded goods. Each text change in the key box reruns
 * DataLoad.LoadGoodsSearch and fills goodslist, which the adapter shows, while the result count
 * and a no-data panel are toggled to match. Submitting from the keyboard also saves the key in
 * SearchModelDb and adds a row to the recent-search list in notesLayout, and both the database and
 * the view are trimmed to ten keys. Category labels built by addlabel set goodsTypes, the filter
 * passed to every later search. The fragment stays registered on EventBus from onCreate to
 * onDestroy so that successful user-info events can refresh the results.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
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
import com.quarotra.arrangeandroid.utils.BeanCopyUtil;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.assembly.toast.HToastLoading;
import com.quarotra.baselibrary.utils.dateUtils;
import com.quarotra.baselibrary.utils.sizeUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A single click listener serves the close, scan and clear controls, and onClick routes each click
 * by view id.
 */
public class SearchFragment extends Fragment implements View.OnClickListener {

    private LinearLayout labelLayout, notesLayout, noDataLayout, resutlLayout,allLayout;
    private LinearLayout goods_layout, drug_layout, book_layout,closeLayout;
    private TextView txtclose, txtrecently, txtResult;
    private EditText editKey;
    private ImageView closeImg, takeImg;
    private View rootView;
    private RefreshLayout refreshLayout;
    /**
     * The adapter gets this list at construction. loadData and listClear change it in place, so
     * notifyDataSetChanged shows the change. The event handler reassigns it and relies on SetData
     * to pass the new list to the adapter.
     */
    private List<GoodsModel> goodslist = new ArrayList<>();
    /**
     * Holds the saved search keys from SearchModelDb.GetList. The last element is treated as the
     * newest key, so rows are built by walking from the end.
     */
    private List<String> notesList;
    private RecyclerView goodsListView;
    private GoodsListAdapter adapter;
    private int page = 1, allCount = 0, allpage = 0;
    /**
     * Category filter passed to every search, where empty means no category. handleButtonClick
     * sets it from a label tag and maps the tag -1 to empty.
     */
    private String goodsTypes = "";
    private int typeId = 0;
    private List<TypesModel> categories = null;
    /**
     * Colors for selected and unselected labels, loaded again on every label click.
     */
    private ColorStateList newCsl = null;
    private ColorStateList oldCsl = null;
    private Context context;
    /**
     * Loading toast owned by mHandler: message 1 creates and shows it, and message 2 dismisses it
     * and clears the field.
     */
    HToastLoading Htoastloading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here because init and every listener build views and query HToken with it, so
        // onCreateView depends on onCreate having run first.
        context = getActivity();
        // Paired with the unregister in onDestroy. The subscriber reads editKey, adapter and
        // noDataLayout, which exist only after onCreateView has called init.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        rootView.setFitsSystemWindows(true);
        init();
        return rootView;
    }

    /**
     * Reads login and VIP state from HToken. The push date is read only for a logged-in user, and
     * the VIP day difference only for a VIP. Both are held in locals.
     */
    public void loadAllData() {
        boolean isLogin = HToken.isLogin(context);
        boolean isVip = HToken.isVip(context);
        if (isLogin) {
            long time = HSetting.getPushDate(context);
            if (time != 0) {
                time = HSetting.getPushDate(context);
            }
            if (isVip) {
                String allday = dateUtils.DiffDay(HToken.getVipdate(context), "");
            }
        }
    }

    /**
     * On a success event with a logged-in user and a non-empty key, reloads the matches for the
     * current goodsTypes. Without a login it empties the list and shows the no-data panel. Any
     * other res value is ignored, and a null res would throw on equals.
     */
    @Subscribe
    public void onEventMainThread(UserInfoEvent event) {
        if (event.res.equals("success")) {
            if (HToken.isLogin(context)) {
                // An empty key leaves the current list and panels as they are.
                if (editKey.getText().toString().equals("")) {
                    return;
                }
                goodslist.clear();
                // goodslist now points to a new list. SetData below keeps the adapter on the same
                // rows that the item-click listener reads through this field.
                goodslist = DataLoad.LoadGoodsSearch(context, editKey.getText().toString(), goodsTypes);
                if (goodslist.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                adapter.SetData(goodslist);
                adapter.notifyDataSetChanged();
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                goodslist.clear();
                adapter.SetData(goodslist);
                adapter.notifyDataSetChanged();
            }

        }
    }
    /**
     * Handler built with the looper of the constructing thread and fed by showToast. Message 1
     * shows a loading toast with msg.obj as its text. Message 2 dismisses it and then shows
     * msg.obj as a plain toast unless the text is null or empty.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 1:
                    // A previous loading toast is only dropped from the field, without dismiss,
                    // before the new one takes its place.
                    if (Htoastloading != null) {
                        Htoastloading = null;
                    }
                    Htoastloading = new HToastLoading(context, msg.obj.toString());
                    Htoastloading.show();
                    break;
                case 2:
                    if (Htoastloading != null) {
                        Htoastloading.dismiss();
                        Htoastloading = null;
                    }
                    if (msg.obj != null) {
                        if (!msg.obj.equals("")) {
                            HToast.showText(context,msg.obj.toString());
                        }
                    }
                    break;

            }
        }
    };

    /**
     * Wires every view from rootView, so it must run after inflation. It then builds the history
     * rows and attaches the editor, text and focus listeners that drive searching.
     */
    private void init() {

        goodsListView = rootView.findViewById(R.id.goodsListView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);

        adapter = new GoodsListAdapter(context, goodslist);
        goodsListView.setLayoutManager(manager);
        goodsListView.setAdapter(adapter);
        // Clicks index goodslist by adapter position, so the adapter must be showing this same
        // list.
        adapter.setOnItemClickListener(new GoodsListAdapter.OnItemClickListener() {
            @Override
            public void onitemClick(int position) {
                GoodsModel goodsModel = goodslist.get(position);
                GoodsDetailsActivity.start(context, goodsModel);
            }
        });
        txtclose = rootView.findViewById(R.id.txtclose);
        txtclose.setOnClickListener(this);
        editKey = rootView.findViewById(R.id.editKey);
        closeLayout=rootView.findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(this);
        takeImg = rootView.findViewById(R.id.takeImg);
        takeImg.setOnClickListener(this);
        txtResult = rootView.findViewById(R.id.txtresult);
        txtrecently = rootView.findViewById(R.id.txtrecently);
        notesLayout = rootView.findViewById(R.id.notes_layout);
        labelLayout = rootView.findViewById(R.id.label_layout);
        noDataLayout = rootView.findViewById(R.id.nodata_layout);
        closeImg = rootView.findViewById(R.id.closeImg);
        closeImg.setOnClickListener(this);
        resutlLayout = rootView.findViewById(R.id.resutl_layout);
        //添加历史记录
        int notecount = 0;
        notesList = SearchModelDb.GetList(context);
        if (notesList.size() > 0) {
            // Walks from the end so the newest key is added first, and only the first ten keys
            // visited get rows. With 14 saved keys, indexes 13 down to 4 are shown.
            for (int i = notesList.size() - 1; i >= 0; i--) {
                if (notecount < 10) {
                    addView(notesList.get(i).toString(), false);
                }
                notecount++;
            }
        }
        editKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of these five editor actions counts as a submit. The method returns false in
                // every case, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    // Submitting an empty box does nothing.
                    if (editKey.getText().toString().equals("")) {
                        return false;
                    }
                    loadData(editKey.getText().toString());
                    closeImg.setVisibility(View.GONE);
                    takeImg.setVisibility(View.VISIBLE);
                    closeLayout.setVisibility(View.GONE);
                    if (!editKey.getText().toString().equals("")) {
                        // Only a key for which GetModel returns an empty string is inserted, so a
                        // key that is already saved is not stored or shown twice.
                        String key = SearchModelDb.GetModel(editKey.getText().toString(), context);
                        if (key.equals("")) {
                            boolean isadd = SearchModelDb.Insert(context, editKey.getText().toString(), null);
                            if (isadd) {
                                // The new row goes on top, which keeps the newest-first order that
                                // init builds.
                                addView(editKey.getText().toString(), true);
                                notesList = SearchModelDb.GetList(context);
                                int notecount = 0;
                                if (notesList.size() > 0) {
                                    // Keeps the ten newest keys. Walking back from the end, every
                                    // key after the tenth visited is deleted from the database and
                                    // the list. With 11 saved keys, only index 0 is removed.
                                    for (int i = notesList.size() - 1; i >= 0; i--) {
                                        if (notecount > 9) {
                                            SearchModelDb.Delete(context, notesList.get(i).toString(), null);
                                            notesList.remove(i);
                                        }
                                        notecount++;
                                    }
                                }
                                // After a new row is inserted on top, a full list has 11 rows.
                                // Removing index 10 drops the oldest row so the view matches the
                                // trimmed database.
                                if (notesLayout.getChildCount() == 11) {
                                    notesLayout.removeViewAt(10);
                                }
                            }

                        }
                    }


                    return false;
                }
                return false;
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
            public void afterTextChanged(Editable s) {
                // Every keystroke that leaves text runs a new search, so the results follow the
                // current key. Clearing the text brings the history view back and empties the
                // results.
                if (s.toString().length() > 0) {
                    txtrecently.setVisibility(View.GONE);
                    notesLayout.setVisibility(View.GONE);
                    closeImg.setVisibility(View.VISIBLE);
                    takeImg.setVisibility(View.GONE);
                    resutlLayout.setVisibility(View.VISIBLE);
                    loadData(editKey.getText().toString());
                } else {
                    closeImg.setVisibility(View.GONE);
                    takeImg.setVisibility(View.VISIBLE);
                    txtrecently.setVisibility(View.VISIBLE);
                    notesLayout.setVisibility(View.VISIBLE);
                    resutlLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    txtResult.setText("");
                    listClear();
                }
            }
        });
        editKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the box starts the login screen when no user is logged in, but still
                // shows the close control. The history shows only when the box is empty.
                if (hasFocus){
                    if (!HToken.isLogin(context)){
                        LoginActivity.start(context);
                    }
                    closeLayout.setVisibility(View.VISIBLE);
                    if (editKey.getText().length() > 0) {
                        txtrecently.setVisibility(View.GONE);
                        notesLayout.setVisibility(View.GONE);
                    } else {
                        txtrecently.setVisibility(View.VISIBLE);
                        notesLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Losing focus with an empty box brings the history back and clears the
                    // results. The keyboard is hidden in both cases, and getActivity must be
                    // non-null here.
                    if(editKey.getText().length()==0){
                        txtrecently.setVisibility(View.VISIBLE);
                        notesLayout.setVisibility(View.VISIBLE);
                        listClear();
                    }
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(editKey.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Builds the category labels: first a label tagged -1 for no filter, then one label per entry
     * in DataLoad.typesList. The deep copy is checked only for size, while the titles and ids are
     * read from categories.
     */
    private void loadTypes() {
        categories = DataLoad.typesList;
        Type listType = new TypeToken<List<TypesModel>>() {
        }.getType();
        List<TypesModel> cloneList = BeanCopyUtil.deepCopyList(categories, listType);
        if (cloneList.size() > 0) {
            addlabel("全部", "-1");
            for (int i = 0; i < categories.size(); i++) {
                addlabel(categories.get(i).title, categories.get(i).id);
            }
        }

    }

    /**
     * The label and its TextView both carry typeid as their tag, because handleButtonClick
     * compares the clicked label's tag with each child TextView's tag.
     */
    private void addlabel(String text, String typeid) {
        LinearLayout label = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, sizeUtil.dpToPx(context, 30));
        param.rightMargin = sizeUtil.dpToPx(context, 10);
        param.bottomMargin = sizeUtil.dpToPx(context, 10);
        label.setBackgroundResource(R.drawable.search_bg_btn);
        label.setPadding(sizeUtil.dpToPx(context, 10), 0, sizeUtil.dpToPx(context, 10), 0);
        label.setLayoutParams(param);
        TextView txt = new TextView(context);
        LinearLayout.LayoutParams txtparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtparam.gravity = Gravity.CENTER_VERTICAL;
        txt.setText(text);
        // setLetterSpacing needs API 21, hence the check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            txt.setLetterSpacing(0.05f);
        }
        txt.setTextColor(context.getResources().getColor(R.color.btncolor));
        txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        txt.setLayoutParams(txtparam);
        txt.setTag(typeid);
        label.addView(txt);
        label.setTag(typeid);
        labelLayout.addView(label);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonClick(v);
            }
        });

    }

    /**
     * Builds one history row with an icon, the key text and a delete icon, and both the text and
     * the delete icon carry the key as their tag. isTop true inserts the row at index 0 and false
     * appends it, which is how the list stays newest first.
     */
    private void addView(String text, boolean isTop) {
        LinearLayout linearItem = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sizeUtil.dip2px(context, 30));
        params.setMargins(0, sizeUtil.dip2px(context, 12), 0, 0);
        linearItem.setLayoutParams(params);
        ImageView img = new ImageView(context);
        LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(sizeUtil.dip2px(context, 17), sizeUtil.dip2px(context, 17));
        imgparams.gravity = Gravity.CENTER_VERTICAL;
        img.setImageResource(R.mipmap.times);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            img.setImageTintList(context.getColorStateList(R.color.black));
        }
        img.setLayoutParams(imgparams);
        linearItem.addView(img);
        TextView txt = new TextView(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER_VERTICAL;
        param.leftMargin = sizeUtil.dip2px(context, 10);
        txt.setTag(text);
        param.weight = 1;
        txt.setLayoutParams(param);
        txt.setText(text);
        txt.setTextSize(13);
        txt.setTextColor(getResources().getColor(R.color.black));
        txt.setLetterSpacing(0.05f);
        linearItem.addView(txt);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the box with the tapped key and moves the cursor to the end. The text
                // watcher then runs the search.
                String tag = v.getTag().toString();
                editKey.setText(tag);
                editKey.setSelection(tag.length());
            }
        });
        ImageView closeimg = new ImageView(context);
        LinearLayout.LayoutParams closeparams = new LinearLayout.LayoutParams(sizeUtil.dip2px(context, 22), sizeUtil.dip2px(context, 22));
        closeparams.gravity = Gravity.CENTER_VERTICAL;
        closeimg.setImageResource(R.mipmap.icon_close);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            closeimg.setImageTintList(context.getColorStateList(R.color.seachcolor));
        }
        closeimg.setLayoutParams(closeparams);
        closeimg.setTag(text);
        linearItem.addView(closeimg);
        closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = v.getTag().toString();
                // Only a successful database delete removes anything from the screen.
                boolean isdelete = SearchModelDb.Delete(context, tag, null);
                if (isdelete) {
                    int j = 0;
                    // Walks notesList from the end while j counts up from 0, so list index i maps
                    // to view index size-1-i, matching the newest-first row order. With 5 keys, a
                    // match at i=3 removes view 1. This holds only while notesList and notesLayout
                    // keep the same order.
                    for (int i = notesList.size() - 1; i >= 0; i--) {
                        if (notesList.get(i).toString().equals(tag)) {
                            notesList.remove(i);
                            notesLayout.removeViewAt(j);
                            break;
                        }
                        j++;
                    }
                }
            }
        });
        if (isTop) {
            notesLayout.addView(linearItem, 0);
        } else {
            notesLayout.addView(linearItem);
        }

    }

    /**
     * Runs the search with the current goodsTypes and puts the hit count into txtResult. The hits
     * are copied into goodslist in place so the adapter's reference stays valid. With no hits, the
     * no-data panel shows and the list is emptied.
     */
    private void loadData(String key) {
        List<GoodsModel> goods = DataLoad.LoadGoodsSearch(context, key, goodsTypes);
        resutlLayout.setVisibility(View.VISIBLE);
        String msg = "已找到  " + goods.size() + "  个搜索结果";
        txtResult.setText(msg);
        if (goods.size() > 0) {
            goodslist.clear();
            for (int i = 0; i < goods.size(); i++) {
                goodslist.add(goods.get(i));
            }
            adapter.notifyDataSetChanged();
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            listClear();
        }

    }

    /**
     * Posts a message to mHandler, where which picks show (1) or dismiss (2) and msg becomes the
     * toast text.
     */
    private void showToast(int which,String msg) {
        Message msgToast = mHandler.obtainMessage();
        msgToast.what = which;
        msgToast.obj = msg;
        mHandler.sendMessage(msgToast);
    }
    /**
     * Empties the shared list in place and refreshes the adapter, leaving the panels to the
     * caller.
     */
    private void listClear() {
        goodslist.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Both close controls fully reset the screen and hide the category labels.
        switch (view.getId()) {
            case R.id.txtclose:
            case R.id.close_layout:
                closeLayout.setVisibility(View.GONE);
                // Clearing focus fires the focus listener, which hides the keyboard.
                if(editKey.hasFocus()){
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
                // Setting empty text also fires the text watcher, whose empty branch clears the
                // results again.
                editKey.setText("");
                listClear();
                break;
            case R.id.takeImg:
            case R.id.takeLayout:
                ScanActivity.start(context);
                break;
            case R.id.closeImg:
                // Clears only the text and result panels. The text watcher then brings back the
                // history view and empties the list.
                editKey.setText("");
                closeImg.setVisibility(View.GONE);
                takeImg.setVisibility(View.VISIBLE);
                resutlLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                txtResult.setText("");
                break;
            default:
        }

    }
    /**
     * Highlights the clicked label. The clicked view's parent holds every label, and each label's
     * TextView turns bold black when its tag equals the clicked tag, or normal otherwise. The tag
     * then becomes the filter, and the current key is searched again.
     */
    private void handleButtonClick(View v) {
        // 获取父容器中的所有LinearLayout
        LinearLayout parent = (LinearLayout) v.getParent();
        String tag = v.getTag().toString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            newCsl = context.getColorStateList(R.color.black);
            oldCsl = context.getColorStateList(R.color.btncolor);
        } else {
            newCsl = context.getResources().getColorStateList(R.color.black);
            oldCsl = context.getResources().getColorStateList(R.color.btncolor);
        }
        // 遍历所有LinearLayout，设置选中与未选中按钮的样式
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof LinearLayout) {
                LinearLayout childLayout = (LinearLayout) child;
                for (int i1 = 0; i1 < childLayout.getChildCount(); i1++) {
                    View childLayoutChild = childLayout.getChildAt(i1);
                    if (childLayoutChild instanceof TextView) {
                        TextView childText = (TextView) childLayoutChild;
                        if (tag.equals(childText.getTag().toString())) {
                            childText.setTextColor(newCsl);
                            childText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            childText.setTextColor(oldCsl);
                            childText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }

                    }
                }

            }
        }
        // -1 is the tag of the first label from loadTypes and is mapped to the empty filter.
        if (tag.equals("-1")) {
            tag = "";
        }
        goodsTypes = tag;
        loadData(editKey.getText().toString());
    }

    private void setType(int id) {
    }


}
