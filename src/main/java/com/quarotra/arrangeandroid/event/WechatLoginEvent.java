/*
 * Carries a result string plus openid, nickname and headimgurl; the one-argument constructor
 * leaves those three fields null.
 */
package com.quarotra.arrangeandroid.event;

public class WechatLoginEvent {

    public String res;

    public String openid;

    public String nickname;

    public String headimgurl;

    //构造器
    public WechatLoginEvent(String res, String openid, String nickname, String headimgurl) {
        this.res = res;
        this.openid = openid;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
    }


    public WechatLoginEvent(String res) {
        this.res = res;
    }

}
