// Stand-in for Tencent QQ SDK's Tencent: plain sign-in, one openid per device kept in preferences; the reply
// also gives a nickname and the avatar that the backend stand-in (at the arrange.server setting) serves.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private final SharedPreferences prefs;

    private Tencent(String appId, Context context) {
        prefs = context.getSharedPreferences("tencent_" + appId, Context.MODE_PRIVATE);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String openid = prefs.getString("openid", null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("openid", openid).apply();
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("openid", openid).put("access_token", UUID.randomUUID().toString())
                    .put("nickname", "QQ用户" + openid.substring(0, 6))
                    .put("figureurl_qq_2", System.getProperty("arrange.server", "http://backend.example") + "/file/avatar.png"));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
        return 0;
    }
}
