/*
 * Holds the logged-in account (ids, profile, token, VIP status and dates) as a single in-memory
 * object mirrored in the "XXTOKEN" preferences file. The first getInstance call loads it from
 * preferences, setData fills it from a server JSON object, and Save writes every field back, so
 * login handling calls setData and then Save. The single-field setters change a field and persist
 * it at once through Save. Login state is derived from the token: an empty token means logged out,
 * and the VIP and date getters then return false or "".
 */
package com.quarotra.arrangeandroid.network;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

/**
 * 登录MODEL
 */
public class HToken {
    private static HToken instance;
    /**
     * Synchronized lazy creation; after the first call the Context argument is ignored.
     */
    public static synchronized HToken getInstance(Context context){
        if(instance==null) instance=new HToken(context);
        return instance;
    }
    public static void Save(Context context){
        try {
            SharedPreferences.Editor sp=context.getSharedPreferences("XXTOKEN",Context.MODE_PRIVATE).edit();
            // appkey is forced to "1" on every save, so after any Save both the cached and the
            // stored value are "1".
            instance.appkey="1";
            sp.putString("appkey",instance.appkey);
            sp.putString("id",instance.id);
            sp.putString("uid",instance.uid);
            sp.putString("mobile",instance.mobile);
            sp.putString("nickname",instance.nickname);
            sp.putString("headimg",instance.headimg);
            sp.putString("mobregistrationId",instance.mobregistrationId);
            sp.putString("token",instance.token);
            sp.putInt("logintype",instance.logintype);
            sp.putInt("isfamily",instance.isfamily);
            sp.putBoolean("vip",instance.vip);
            sp.putString("vipdate", instance.vipdate);
            sp.putString("createdate", instance.createdate);
            sp.commit();//存入数据
        }catch (Exception ex){
        }
    }
    public static String getNickname(Context context){
        return getInstance(context).nickname;
    }
    /**
     * Each setter goes through getInstance, so the instance exists before Save reads it.
     */
    public static void setNickname(Context context,String name){
        getInstance(context).nickname=name;
        Save(context);
    }
    public static String getMobregistrationId(Context context){
        return getInstance(context).mobregistrationId;
    }
    public static void setMobregistrationId(Context context,String name){
        getInstance(context).mobregistrationId=name;
        Save(context);
    }
    public static String getHeadimg(Context context){
        return getInstance(context).headimg;
    }
    public static int getIsFamily(Context context){
        return getInstance(context).isfamily;
    }
    public static void setIsFamily(Context context,int isFamily){
        getInstance(context).isfamily=isFamily;
        Save(context);
    }
    public static String getAppKey(Context context){
        return getInstance(context).appkey;
    }
    public static void setHeadimg(Context context,String img){
        getInstance(context).headimg=img;
        Save(context);
    }
    /**
     * Checking login first means a vip flag left in preferences is not reported once the token is
     * empty.
     */
    public static boolean isVip(Context context){
        if(isLogin(context)){
            return getInstance(context).vip;
        }else return false;
    }
    public static String getVipDate(Context context){
        if(isLogin(context)){
            return getInstance(context).vipdate;
        }else return "";
    }
    public static String getCreateDate(Context context){
        if(isLogin(context)){
            return getInstance(context).createdate;
        }else return "";
    }
    /**
     * The token is "" when logged out: the constructor defaults to it and setData turns the text
     * "null" into it.
     */
    public static boolean isLogin(Context context){
        return !getInstance(context).token.equals("");
    }
    /**
     * Returns vipdate without the login check that getVipDate applies.
     */
    public static String getVipdate(Context context){
        return getInstance(context).vipdate;
    }
    public static String getToken(Context context){
        return getInstance(context).token;
    }
    public static String getMemberUid(Context context){
        return getInstance(context).uid;
    }
    public static String getMemberid(Context context){
        return getInstance(context).id;
    }
    public static String getGuid(Context context){
        // Concatenates the member id, a 20-character timestamp (milliseconds padded to six digits)
        // and a random number from 0 to 99998 with no padding; for an id of "42" and a random
        // value of 731 the result is "42", then the timestamp, then "731", so the length varies.
        return getMemberid(context)+new SimpleDateFormat("yyyyMMddHHmmssSSSSSS").format(new Date(System.currentTimeMillis()))+new Random().nextInt(99999);
    }
    private HToken(Context context){
        SharedPreferences sp=context.getSharedPreferences("XXTOKEN",Context.MODE_PRIVATE);
        this.appkey=sp.getString("appkey","");
        this.id=sp.getString("id","");
        this.uid=sp.getString("uid","");
        this.mobile=sp.getString("mobile","");
        this.nickname=sp.getString("nickname","");
        this.headimg=sp.getString("headimg","");
        this.mobregistrationId=sp.getString("mobregistrationId","");
        this.logintype=sp.getInt("logintype",0);
        // isfamily defaults to 1, while the other ints default to 0.
        this.isfamily=sp.getInt("isfamily",1);
        this.token=sp.getString("token","");
        this.vip=sp.getBoolean("vip",false);
        this.vipdate=sp.getString("vipdate","");
        this.createdate=sp.getString("createdate","");
    }

    /**
     * Writes into instance without creating it, so getInstance must have run first. Fields are
     * assigned in order, and a missing key or a wrong type throws into the empty catch, which
     * leaves earlier fields updated and later ones unchanged.
     */
    public static void setData(JSONObject obj){
        try {
            instance.id=obj.getString("id");
            instance.uid=obj.getString("uid");
            instance.nickname=obj.getString("nickname");
            // A JSON null comes back from getString as the text "null", matched in any case, and
            // is stored as "".
            if(instance.nickname.toLowerCase().equals("null")) instance.nickname="";
            instance.mobile=obj.getString("mobile");
            if(instance.mobile.toLowerCase().equals("null")) instance.mobile="";
            instance.headimg=obj.getString("headimg");
            if(instance.headimg.toLowerCase().equals("null")) instance.headimg="";
            instance.token=obj.getString("token");
            if(instance.token.toLowerCase().equals("null")) instance.token="";
            instance.mobregistrationId=obj.getString("mobregistrationId");
            if(instance.mobregistrationId.toLowerCase().equals("null")) instance.mobregistrationId="";
            instance.logintype=obj.getInt("logintype");
            instance.isfamily=obj.getInt("isfamily");
            // The server sends vip as a number, and only 1 counts as VIP.
            instance.vip=obj.getInt("vip")==1;
            // ISO date-times become a "yyyy-MM-dd HH:mm:ss" string: T is replaced by a space and
            // the value is cut to 19 characters, so a 23-character value with milliseconds loses
            // its last 4 characters.
            instance.vipdate=obj.getString("vipdate").replace("T"," ");
            if(instance.vipdate.toLowerCase().equals("null")) instance.vipdate="";
            if(instance.vipdate.length()>19){
                instance.vipdate=instance.vipdate.substring(0,19);
            }
            instance.createdate=obj.getString("createdate").replace("T"," ");
            if(instance.createdate.toLowerCase().equals("null")) instance.createdate="";
            if(instance.createdate.length()>19){
                instance.createdate=instance.createdate.substring(0,19);
            }
        }catch (Exception ex){
        }
    }

    public String appkey;
    public String id;
    public String uid;
    public String mobile;
    public String nickname;
    public String headimg;
    public String mobregistrationId;
    public int logintype;
    public int isfamily;
    public String token;
    public boolean vip;
    public String vipdate;
    public String createdate;
}
