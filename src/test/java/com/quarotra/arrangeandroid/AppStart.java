package com.quarotra.arrangeandroid;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The README's start: the backend stand-in, then MainActivity from the launcher intent; prints the first screen. */
public class AppStart extends AppTest {
    @Test
    public void start() {
        System.out.println("backend stand-in: http://127.0.0.1:" + server.port());
        MainActivity main = launch();
        System.out.println("MainActivity shows: " + texts(main.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) System.out.println("on top of it: " + texts(dialog.getWindow().getDecorView()));
    }
}
