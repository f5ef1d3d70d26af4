/*
 * Checks the app's version check on the three homes against the server's appRelease record.
 * release() rewrites that record before login; each home then asks the server, and dialog() lets
 * the HTTP work finish before it finds the update dialog fragment by its "update" tag. Tests read
 * the dialog's text views and click its buttons, checking which page opens, whether the dialog
 * closes, and the exit scheduled for a mandatory update.
 */
package com.calretor.plus.cvehicle.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.calretor.plus.cvehicle.AppFlow;
import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.UpDateDialogFragment;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the version check on the three homes and the update dialog's buttons. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest extends AppFlow {

    private JsonObject release(String versionCode, boolean mustUpdate) {
        // Changes the server's record in place, so it has to run before the login that triggers
        // the check.
        JsonObject release = server.data.getAsJsonObject("appRelease");
        release.addProperty("versionCode", versionCode);
        release.addProperty("isMustUpdate", mustUpdate);
        // "==" marks line breaks in the log; the dialog shows each as a newline.
        release.addProperty("releaseLog", "修复已知问题==优化定位");
        return release;
    }

    /** The home's update dialog once the check is answered, or null. */
    private static UpDateDialogFragment dialog(FragmentActivity home) throws Exception {
        httpIdle();
        return (UpDateDialogFragment) home.getSupportFragmentManager().findFragmentByTag("update");
    }

    private static TextView view(UpDateDialogFragment dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    @Test
    public void aNewerVersionOpensTheDialogWithItsLogOnEachHome() throws Exception {
        // Version "3" opens the dialog in these tests, while "2" opens none.
        release("3", false);
        for (String user : new String[]{DRIVER, FIRST_DISPATCHER, SECOND_DISPATCHER}) {
            FragmentActivity home = (FragmentActivity) login(user);
            UpDateDialogFragment dialog = dialog(home);
            assertTrue(user, dialog.getDialog().isShowing());
            assertEquals("修复已知问题\n优化定位", view(dialog, R.id.tv_content).getText().toString());
            // Clears the saved "log_bean" entry before the next user logs in.
            SharedPreferencesUtil.getInstance(home).putObject("log_bean", null);
        }
    }

    @Test
    public void theSameVersionOpensNone() throws Exception {
        release("2", false);
        assertNull(dialog((FragmentActivity) login(DRIVER)));
    }

    @Test
    public void optionalUpdateOpensTheDownloadPageOrCloses() throws Exception {
        release("3", false);
        FragmentActivity home = (FragmentActivity) login(FIRST_DISPATCHER);
        UpDateDialogFragment dialog = dialog(home);
        assertEquals("取消", view(dialog, R.id.tv_cancle).getText().toString());
        click(view(dialog, R.id.tv_cancle));
        // The optional dialog's cancel simply removes it.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("update"));
        // Opening the app again runs the check again, so the dialog returns.
        home = (FragmentActivity) startNext(launch()); // the app opened again: the saved login goes home
        dialog = dialog(home);
        // Accepting opens the download page as a VIEW intent and closes the dialog.
        click(view(dialog, R.id.tv_ok));
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.pgyer.com/APP_SHORT_ID", page.getDataString());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("update"));
    }

    @Test
    public void mandatoryUpdateExitsOnCancel() throws Exception {
        release("3", true);
        FragmentActivity home = (FragmentActivity) login(SECOND_DISPATCHER);
        UpDateDialogFragment dialog = dialog(home);
        assertEquals("退出", view(dialog, R.id.tv_cancle).getText().toString());
        click(view(dialog, R.id.tv_cancle));
        // In the mandatory case cancel shows this toast and schedules the exit instead of closing
        // the dialog.
        assertEquals("此版本需更新能后才能继续使用", ShadowToast.getTextOfLatestToast());
        // the exit (System.exit) is due 800 ms later; the test ends before it, and the looper's reset drops it
        assertEquals(SystemClock.uptimeMillis() + 800,
                shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis());
        // A mandatory dialog stays open after either button.
        assertTrue(dialog.getDialog().isShowing());
        click(view(dialog, R.id.tv_ok));
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        assertTrue(dialog.getDialog().isShowing());
    }
}
