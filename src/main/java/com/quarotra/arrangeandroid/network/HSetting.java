/*
 * Keeps one in-memory copy of the user's display and push settings, loaded from the "XXSETTING"
 * preferences file, and sends setting changes to the server. Every static getter goes through
 * getInstance, so the first call to any of them loads the preferences. setData overwrites the
 * fields from a SettingModel in memory and Save writes them back, so a caller persists a model by
 * calling setData and then Save. EditSetting and addSetting post the values passed in as
 * arguments, not the stored fields; they take only the uid from the held instance and the login
 * token from HToken.
 */
package com.quarotra.arrangeandroid.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarotra.arrangeandroid.sqlDb.Setting.SettingModel;
import com.quarotra.baselibrary.net.HBaseNet;
import com.quarotra.baselibrary.net.listener.DisposeDataListener;
import com.quarotra.baselibrary.net.request.RequestParams;

public class HSetting{
    /**
     * Shared by every static method; getInstance and setData are the only places that create it.
     */
    private static HSetting instance=null;
    /**
     * Synchronized so that concurrent first calls build a single instance; the Context is used
     * only to create it and is ignored afterwards.
     */
    public static synchronized HSetting getInstance(Context context){
        if(instance==null) instance=new HSetting(context);
        return instance;
    }
    /**
     * 保存设置
     * @param type 0保存推送 1保存其余 其他值全部保存
     * @param context
     */
    public static void Save(int type,Context context){
        try {
            // Reads from instance without creating it, so getInstance or setData must have run
            // first; any exception is caught and nothing is written.
            SharedPreferences.Editor sp=context.getSharedPreferences("XXSETTING",Context.MODE_PRIVATE).edit();
            // The three identity strings are written for every type and only the int fields vary:
            // type 0 writes pushdate, type 1 writes the other four ints, and any other value such
            // as 2 writes all five.
            sp.putString("id",instance.id);
            sp.putString("uid",instance.uid);
            sp.putString("memberid",instance.memberid);
            if(type==0){
                sp.putInt("pushdate",instance.pushdate);
            }else if(type==1){
                sp.putInt("pattern",instance.pattern);
                sp.putInt("firstshow",instance.firstshow);
                sp.putInt("isshowfile",instance.isshowfile);
                sp.putInt("surplustime",instance.surplustime);
            }else{
                sp.putInt("pushdate",instance.pushdate);
                sp.putInt("pattern",instance.pattern);
                sp.putInt("firstshow",instance.firstshow);
                sp.putInt("isshowfile",instance.isshowfile);
                sp.putInt("surplustime",instance.surplustime);
            }
            // commit writes to storage synchronously on the calling thread.
            sp.commit();//存入数据
        }catch (Exception ex){
        }
    }
    public static int getPattern(Context context){
        return getInstance(context).pattern;
    }
    public static int getFirstShow(Context context){
        return getInstance(context).firstshow;
    }
    public static int getIsShowFile(Context context){
        return getInstance(context).isshowfile;
    }
    public static int isSurplusTime(Context context){
        return getInstance(context).surplustime;
    }
    public static int getPushDate(Context context){
        return getInstance(context).pushdate;
    }
    public static String getUid(Context context){
        return getInstance(context).uid;
    }
    public static String getId(Context context){
        return getInstance(context).id;
    }
    /**
     * Keys missing from preferences fall back to "" for strings and 0 for ints, so a fresh install
     * reads as all-zero settings with empty ids.
     */
    private HSetting(Context context){
        SharedPreferences sp=context.getSharedPreferences("XXSETTING",Context.MODE_PRIVATE);
        this.id=sp.getString("id","");
        this.uid=sp.getString("uid","");
        this.memberid=sp.getString("memberid","");
        this.pattern=sp.getInt("pattern",0);
        this.firstshow=sp.getInt("firstshow",0);
        this.isshowfile=sp.getInt("isshowfile",0);
        this.surplustime=sp.getInt("surplustime",0);
        this.pushdate=sp.getInt("pushdate",0);
    }
    /**
     * Loads the instance from preferences first if needed, then replaces every field from the
     * model in memory only; nothing reaches preferences until Save is called.
     */
    public static void setData(SettingModel model,Context context){
        try {
            if(instance==null) instance=new HSetting(context);
            instance.id=model.id;
            instance.memberid=model.memberid;
            instance.uid=model.uid;
            instance.pattern=model.pattern;
            instance.firstshow=model.firstShow;
            instance.surplustime=model.surplusTime;
            instance.isshowfile=model.isShowFile;
            instance.pushdate=model.pushDate;
        }catch (Exception ex){
        }
    }


    public String id;
    public String uid;
    public String memberid;
    /**
     * 界面展示模式，默认：0
     */
    public int pattern;
    /**
     * 首页显示的日期
     */
    public int firstshow;
    /**
     * 是否显示日程附件
     */
    public int isshowfile;
    /**
     * 查看过期日程时间
     */
    public int surplustime;
    /**
     * 推送设置
     */
    public int pushdate;





    //region 新增/编辑个人设置
    /**
     * 新增/编辑个人设置
     * @param pushDate
     * @param pattern
     * @param firstShow
     * @param isShowFile
     * @param surplusTime
     * @param type
     * @param context
     * @param httpStart
     */
    public static void EditSetting(int pushDate,int pattern,int firstShow,int isShowFile,int surplusTime,int type,Context context, DisposeDataListener httpStart){
        // Parameter keys are the same lowercase names used as preference keys, and ints are sent
        // as decimal strings, so a pattern of 2 becomes "2".
        RequestParams params = new RequestParams();
        // uid comes from this class's cached settings, not from HToken, so it is "" until settings
        // have been stored or set.
        params.put("uid",getUid(context));
        params.put("pattern", String.valueOf(pattern));
        params.put("firstshow", String.valueOf(firstShow));
        params.put("isshowfile", String.valueOf(isShowFile));
        params.put("surplustime", String.valueOf(surplusTime));
        params.put("pushdate", String.valueOf(pushDate));
        params.put("type", String.valueOf(type));
        RequestParams headers = new RequestParams();
        // The token is read from HToken's cached state at the moment of the call.
        headers.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest("https://api.planner.example/setting/update", params, headers, httpStart);
    }
    /**
     * Builds the same parameters and header as EditSetting; only the endpoint differs.
     */
    public static void addSetting(int pushDate,int pattern,int firstShow,int isShowFile,int surplusTime,int type,Context context, DisposeDataListener httpStart){
        RequestParams params = new RequestParams();
        params.put("uid",getUid(context));
        params.put("pattern", String.valueOf(pattern));
        params.put("firstshow", String.valueOf(firstShow));
        params.put("isshowfile", String.valueOf(isShowFile));
        params.put("surplustime", String.valueOf(surplusTime));
        params.put("pushdate", String.valueOf(pushDate));
        params.put("type", String.valueOf(type));
        RequestParams headers = new RequestParams();
        headers.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest("https://api.planner.example/setting/add", params, headers, httpStart);
    }
    //endregion
}
