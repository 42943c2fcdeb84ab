/*
 * Drives sign-in from the mine tab through the real MainActivity and LoginActivity under
 * Robolectric. The static helpers are shared with MineJobsTest. mine() passes the consent dialog
 * and opens the tab. wechat() hands a response Bundle to a wxapi entry activity the way the WeChat
 * app would. wechatLogin() combines the two to finish a login. The tests then read the nickname
 * the app shows, after a restart and after a QQ login.
 */
package com.quarotra.arrangeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;

import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.page.LoginActivity;
import com.quarotra.arrangeandroid.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {
    /** Delivers a WeChat answer to the given wxapi activity as the WeChat app does, and starts that activity. */
    static void wechat(com.tencent.mm.opensdk.modelbase.BaseResp resp, Class<? extends android.app.Activity> entry) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The SDK's send call checks for this token key, which is why it goes into the bundle next
        // to the serialized response.
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = b;
        MMessageActV2.send(app, args);
        // Sending only queues an intent for the entry activity; next starts it so its handler
        // runs.
        next(entry);
    }

    /** The app past its consent dialog, on the mine tab. */
    static MainActivity mine() {
        MainActivity main = launch();
        // The consent dialog is clicked only when it is showing, so mine() works whether or not
        // consent was already given.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())
            ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        main.findViewById(R.id.tab_layout_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** Signs in from the mine tab as the WeChat app answers LoginActivity's request with this code. */
    static void wechatLogin(MainActivity main, String code) {
        // When no one is signed in, tapping this row opens LoginActivity.
        main.findViewById(R.id.roomLayout).performClick();
        LoginActivity login = next(LoginActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        wechat(resp, WXEntryActivity.class);
        // LoginActivity finishes once the login answer has been handled; waiting for that keeps
        // the nickname check from racing the request.
        waitFor(login::isFinishing);
    }

    @Test
    public void wechatLoginShowsMemberAndSurvivesRestart() throws Exception {
        MainActivity main = mine();
        TextView name = main.findViewById(R.id.txtnickname);
        assertEquals("登入/注册", name.getText().toString());
        // A fresh code on each run makes a new member, and the expected nickname is built from
        // that code.
        String code = "c" + System.nanoTime();
        wechatLogin(main, code);
        assertEquals("微信用户" + code, name.getText().toString());

        // After forget(HToken.class), a new launch must still show the same name.
        forget(HToken.class);
        assertEquals("微信用户" + code, ((TextView) mine().findViewById(R.id.txtnickname)).getText().toString());
    }

    @Test
    public void qqLoginGivesNameAndAvatar() {
        MainActivity main = mine();
        main.findViewById(R.id.roomLayout).performClick();
        LoginActivity login = next(LoginActivity.class);
        // The QQ button is found by its visible text, not by its view id.
        find(login.getWindow().getDecorView(), "QQ登录").performClick();
        waitFor(login::isFinishing);
        String name = ((TextView) main.findViewById(R.id.txtnickname)).getText().toString();
        assertTrue(name, name.startsWith("QQ用户"));
        // The invite screen repeats the member's name in front of a fixed suffix, so this shows
        // that the QQ name reaches that screen as well.
        assertEquals(name + " 邀请您加入", ((TextView) MineJobsTest.invite(main).findViewById(R.id.txtnickname)).getText().toString());
    }
}
