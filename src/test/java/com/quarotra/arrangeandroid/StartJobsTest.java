/*
 * Robolectric tests of app start-up and the main screen's tab bar. The first test walks a first
 * launch: the consent dialog shows two links that each open WebViewActivity with an http url, and
 * its yes button closes it, saves the islimit flag and fills the static DataLoad.roomlist. A
 * second launch must reuse that state without a new dialog. The no button must end the process
 * with status 0 and save nothing. The tab test drives HConfig, the fragment manager, EventBus
 * registration and an activity recreate, checking colours, selection, which fragment is visible
 * and the notice badge.
 */
package com.quarotra.arrangeandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.quarotra.arrangeandroid.network.HConfig;
import com.quarotra.arrangeandroid.page.index.IndexFragment;
import com.quarotra.arrangeandroid.page.mine.MineFragment;
import com.quarotra.arrangeandroid.sqlDb.DataLoad;
import com.quarotra.baselibrary.page.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

public class StartJobsTest extends AppTest {

    /**
     * The consent choice is read back from the XXCONFIG preferences; an unset flag reads as false,
     * so false means no yes was recorded.
     */
    static boolean savedLimit() { return app().getSharedPreferences("XXCONFIG", Context.MODE_PRIVATE).getBoolean("islimit", false); }

    @Test
    public void firstStartConsentYesLoadsDataAndLinksOpenPages() {
        // Cleared first so that a non-null list afterwards proves this launch loaded it, not an
        // earlier test.
        DataLoad.roomlist = null;
        launch();
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        TextView info = limit.findViewById(R.id.infotext);
        // Every ClickableSpan over the whole text is collected; exactly two links are expected.
        ClickableSpan[] links = ((Spanned) info.getText()).getSpans(0, info.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(info);
            // getNextStartedActivity removes the intent from the shadow's queue, so each loop pass
            // sees only the page its own link started.
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("url").startsWith("http"));
        }
        limit.findViewById(R.id.btnyes).performClick();
        assertFalse(limit.isShowing());
        assertTrue(savedLimit());
        assertNotNull(DataLoad.roomlist);
        // a later launch skips the dialog and still has the local data
        DataLoad.roomlist = null;
        launch();
        // The latest dialog is still the first launch's one, which shows the second launch created
        // no new consent dialog.
        assertSame(limit, ShadowDialog.getLatestDialog());
        assertNotNull(DataLoad.roomlist);
    }

    @Test
    public void consentNoExits() {
        launch();
        Dialog limit = ShadowDialog.getLatestDialog();
        // A one-element array lets the anonymous SecurityManager write the exit status; -1 remains
        // if System.exit is never called.
        int[] status = {-1};
        // checkPermission is allowed so that other calls, including removing this manager in
        // finally, are not refused; checkExit records the status and throws so that the JVM keeps
        // running.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int s) { status[0] = s; throw new SecurityException("exit"); }
        });
        try {
            limit.findViewById(R.id.btnno).performClick();
        } catch (SecurityException expected) {
        } finally {
            // The manager is removed even when the click throws, so later tests and the JVM exit
            // are unaffected.
            System.setSecurityManager(null);
        }
        assertEquals(0, status[0]);
        assertFalse(limit.isShowing());
        assertFalse(savedLimit());
    }

    /** Counts the four tab fragments, checking that only the given one is shown. */
    static int tabs(MainActivity main, Class<?> shown) {
        int n = 0;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.getClass().getPackage().getName().startsWith("com.quarotra.arrangeandroid.page")) {
                // The class name is the failure message; a fragment must be hidden exactly when it
                // is not the expected one.
                assertEquals(f.getClass().getName(), f.getClass() != shown, f.isHidden());
                n++;
            }
        return n;
    }

    @Test
    public void fourTabsSwitchAndRecolourAndBadge() {
        // Both values are saved before the activity exists so the launch reads them; a count of 2
        // must make the tipnotice badge visible.
        HConfig.getInstance(app()).islimit = true;
        HConfig.getInstance(app()).noticecount = 2;
        HConfig.Save(app());
        ActivityController<MainActivity> c = launcher();
        MainActivity main = c.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tipnotice).getVisibility());
        int theme = ContextCompat.getColor(main, R.color.themecolor), normal = ContextCompat.getColor(main, R.color.colornormal);
        // Each pair is a clickable tab layout and its label, used to click the tab and to check
        // the label's colour.
        int[][] tabs = {{R.id.tab_layout_mine, R.id.txt_mine}, {R.id.tab_layout_statistics, R.id.txt_statistics},
                {R.id.tab_layout_search, R.id.txt_search}, {R.id.tab_layout_compute, R.id.txt_compute}};
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            // Idling the main looper runs the fragment switch posted by the click before anything
            // is checked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int[] other : tabs)
                assertEquals(other == tab ? theme : normal, ((TextView) main.findViewById(other[1])).getCurrentTextColor());
            assertTrue(main.findViewById(tab[0]).isSelected());
        }
        // The last click was the compute tab, and the test expects IndexFragment to be the one
        // visible fragment among four.
        assertEquals(4, tabs(main, IndexFragment.class));
        main.findViewById(R.id.tab_layout_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(4, tabs(main, MineFragment.class));
        // a recreated activity (rotation) reuses its restored tabs and shows the index tab
        Fragment index = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof IndexFragment).findFirst().get();
        c.recreate();
        assertFalse(EventBus.getDefault().isRegistered(index));
        // Still four tab fragments, not eight, after recreate; the restored ones are reused and
        // the index tab is shown.
        assertEquals(4, tabs(c.get(), IndexFragment.class));
        c.get().findViewById(R.id.tab_layout_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(4, tabs(c.get(), MineFragment.class));
        // Only the in-memory singleton is changed, without Save, and the fresh launch is expected
        // to hide the badge for a count of 0.
        HConfig.getInstance(app()).noticecount = 0;
        assertEquals(View.GONE, launch().findViewById(R.id.tipnotice).getVisibility());
    }
}
