/*
 * Shows the signed-in user's submitted questions with their answers in a vertical list. The list
 * is fetched once per activity instance, on the first onResume, through HMsg.MyMsgList. Each row
 * of the reply's data array becomes a MyQuestionModel, and the adapter is attached only when the
 * array has at least one row. The back arrow and the btndo button both close the screen.
 */
package com.quarotra.arrangeandroid.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotra.arrangeandroid.R;
import com.quarotra.arrangeandroid.network.HMsg;
import com.quarotra.arrangeandroid.page.adapter.mine.MyQuestionListAdapter;
import com.quarotra.arrangeandroid.sqlDb.BaseModel.MyQuestionModel;
import com.quarotra.arrangeandroid.utils.netUtils;
import com.quarotra.baselibrary.assembly.navigation.NavigationBarView;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.basepage.BaseActivity;
import com.quarotra.baselibrary.basepage.StatusBarCompat;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.utils.statusBarUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyQuestionActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private Context context;
    private MyQuestionListAdapter adapter;

    /**
     * Filled only by reloaddata; the adapter holds this same list instance.
     */
    private ArrayList<MyQuestionModel> queslist=new ArrayList<>();
    private RecyclerView quesListView;

    private Button btndo;

    /**
     * Convenience launcher so callers need only a Context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MyQuestionActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is styled before setContentView, and initView runs only after the layout
        // exists because it looks up views in it.
        statusBarUtil.statusBarLightMode(this);// 亮色状态栏
        StatusBarCompat.SetFull(MyQuestionActivity.this);//透明状态栏
        setContentView(R.layout.activity_myques);

        activity=this;
        context=this;

        initView();
    }

    private void initView(){
        view_navigationbar= (NavigationBarView) super.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("我的建议","#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });


        btndo=super.findViewById(R.id.btndo);
        btndo.setOnClickListener(this);


        quesListView=(RecyclerView)findViewById(R.id.quesListView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // isload is set before the request starts, so a failed or empty fetch is not retried on
        // later resumes of this instance.
        if(!isload){
            isload=true;
            reloaddata();
        }

    }
    boolean isload=false;
    private void reloaddata(){
        // Without a network only a toast is shown and no request is made.
        if(!netUtils.isNetwork(context)){
            HToast.showText(context,"网络异常,请检查网络");
        }else{

            HMsg.MyMsgList(context,new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject jobject= (JSONObject) responseObj;
                    try {
                        if(jobject.getBoolean("status")){
                            JSONArray jarray=jobject.getJSONArray("data");
                            if(jarray.length()>0){
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject jrow=jarray.getJSONObject(i);

                                    MyQuestionModel qm=new MyQuestionModel();
                                    qm.id=jrow.getString("id");
                                    qm.msginfo=jrow.getString("msginfo");
                                    qm.ansinfo=jrow.getString("ansinfo");
                                    // The server timestamp's "T" separator becomes a space, so a
                                    // value shaped yyyy-MM-ddTHH:mm:ss is shown as yyyy-MM-dd
                                    // HH:mm:ss.
                                    qm.date=jrow.getString("createdate").replace("T"," ");

                                    qm.isans=jrow.getInt("isans");

                                    queslist.add(qm);

                                }

                                // Layout manager and adapter are created after all rows are added,
                                // so the list draws once with the full data; an empty array leaves
                                // the RecyclerView without an adapter.
                                LinearLayoutManager manager = new LinearLayoutManager(context);
                                manager.setOrientation(LinearLayoutManager.VERTICAL);

                                adapter = new MyQuestionListAdapter(context, queslist);
                                quesListView.setLayoutManager(manager);
                                quesListView.setAdapter(adapter);
                            }


                        }

                    }catch (Exception e){}
                }
                @Override
                public void onFailure(Object reasonObj) { }
            });

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btndo:
                activity.finish();
                break;
        }
    }
}
