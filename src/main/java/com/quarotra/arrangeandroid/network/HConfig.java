/*
 * Keeps four app settings (the limit and notice flags, the notice count and the login type) in one
 * lazily created object loaded from the XXCONFIG preferences. Fields are edited in memory, and
 * Save writes all four back in a single commit. setLoginType changes one field and then saves
 * straight away.
 */
package com.quarotra.arrangeandroid.network;

import android.content.Context;
import android.content.SharedPreferences;

public class HConfig {
    private static HConfig instance;
    public static synchronized HConfig getInstance(Context context){
        // The object is loaded from the first context passed in; later contexts only supply the
        // preferences file used when saving.
        if(instance==null) instance=new HConfig(context);
        return instance;
    }
    public static void Save(Context context){
        HConfig c=getInstance(context);
        SharedPreferences.Editor sp=context.getSharedPreferences("XXCONFIG",Context.MODE_PRIVATE).edit();
        sp.putBoolean("islimit",c.islimit);
        sp.putBoolean("isnotice",c.isnotice);
        sp.putInt("noticecount",c.noticecount);
        sp.putString("logintype",c.logintype);
        // commit writes synchronously and all four values are stored together, so call Save after
        // changing any public field or the change is lost on restart.
        sp.commit();
    }
    public static int getNoticecount(Context context){
        return getInstance(context).noticecount;
    }
    public static void setLoginType(Context context,String type){
        getInstance(context).logintype=type;
        Save(context);
    }
    /**
     * Defaults when a key is absent: islimit false, isnotice true, noticecount 0, logintype empty.
     */
    private HConfig(Context context){
        SharedPreferences sp=context.getSharedPreferences("XXCONFIG",Context.MODE_PRIVATE);
        this.islimit=sp.getBoolean("islimit",false);
        this.isnotice=sp.getBoolean("isnotice",true);
        this.noticecount=sp.getInt("noticecount",0);
        this.logintype=sp.getString("logintype","");
    }

    public boolean islimit;
    public boolean isnotice;
    public int noticecount;
    public String logintype;
}
