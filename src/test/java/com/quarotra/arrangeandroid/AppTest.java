package com.quarotra.arrangeandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quarotra.arrangeandroid.event.WechatLoginEvent;
import com.quarotra.arrangeandroid.network.HConfig;
import com.quarotra.arrangeandroid.network.HSetting;
import com.quarotra.arrangeandroid.network.HToken;
import com.quarotra.arrangeandroid.page.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The base of the app's tests: the backend stand-in, the app's start, and waits on its replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static BackendServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) server = BackendServer.start(0);
        System.setProperty("arrange.server", "http://127.0.0.1:" + server.port());
        // the app keeps its singletons in statics; each test starts from a fresh install
        for (Class<?> c : new Class<?>[]{HToken.class, HConfig.class, HSetting.class}) forget(c);
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Drops a singleton, as a new process starts without it. */
    static void forget(Class<?> c) {
        try {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** Launches the app from the manifest's launcher intent, as the home screen does. */
    public static MainActivity launch() {
        return launcher().get();
    }

    /** The same launch, kept as a controller for the tests that pause, recreate or destroy the app. */
    public static ActivityController<MainActivity> launcher() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quarotra.arrangeandroid");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Runs the main looper until the condition holds (the app's server replies come back there). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Starts the activity that the app last asked to start. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no started activity", intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in as the WeChat app answers LoginActivity, and waits until the login has loaded. */
    public static void login(String openid) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        EventBus.getDefault().post(new WechatLoginEvent("success", openid, "用户" + openid, ""));
        waitFor(() -> login.get().isFinishing());
        login.pause().stop().destroy();
    }

    static android.content.Context app() { return RuntimeEnvironment.getApplication(); }

    /** The first view below v that shows exactly this text. */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** All texts the view shows, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
