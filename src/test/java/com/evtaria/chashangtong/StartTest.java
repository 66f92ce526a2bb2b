/*
 * Drives the splash, guide and update-check flow under Robolectric against the test server, whose
 * latestVersion and forceUpdate fields choose what the check answers. startSplash builds a splash
 * and polls until the check has taken a branch: a new dialog is showing, or the splash's private
 * handler field is set. afterThreeSeconds then runs the main looper up to the last scheduled task.
 * It checks that nothing starts before that task and that the splash opens one activity at it. The
 * @After hook puts both server fields back, so a test that raises them leaves no update offer for
 * the next test.
 */
package com.evtaria.chashangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtaria.chashangtong.activity.GuideActivity;
import com.evtaria.chashangtong.activity.LoginActivity;
import com.evtaria.chashangtong.activity.MainActivity;
import com.evtaria.chashangtong.activity.SplashActivity;
import com.evtaria.chashangtong.http.NetAddress;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Start: splash with the update check (and download), first-start guide. */
public class StartTest extends AppTest {

    @After
    public void restoreLatestVersion() {
        // With 1 the check finds nothing newer; the tests that want an offer set 2.
        server.latestVersion = 1;
        server.forceUpdate = false;
    }

    /** Opens the splash and waits for the check's answer: an update dialog or the 3 s jump. */
    static SplashActivity startSplash() throws Exception {
        return startSplash(Robolectric.buildActivity(SplashActivity.class));
    }

    static SplashActivity startSplash(ActivityController<SplashActivity> controller) throws Exception {
        // Read before setup, so the wait below can tell a dialog from this splash apart from one
        // left by an earlier splash or test.
        final Dialog before = ShadowDialog.getLatestDialog();
        final SplashActivity splash = controller.setup().get();
        // The private handler field is read by reflection; its becoming non-null is the other way
        // the wait can end, besides a new dialog.
        final Field handler = SplashActivity.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // Either condition ends the wait, so a caller expecting a dialog must still check for it
        // afterwards.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return ShadowDialog.getLatestDialog() != before || handler.get(splash) != null;
            }
        });
        return splash;
    }

    /** Runs to the splash's delayed jump, checking that nothing opens before; returns what it opened. */
    static String afterThreeSeconds(SplashActivity splash) {
        // The jump is taken to be the main looper's last scheduled task; its due time is in uptime
        // millis, the same clock as SystemClock.uptimeMillis under the paused looper.
        long due = shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis();
        // More than 2900 ms must remain, so the jump was scheduled about three seconds out and
        // none of that wait has already run.
        assertTrue(due - SystemClock.uptimeMillis() > 2900);
        // Stops 10 ms short: with due 5000 and now 2000 it idles 2990 ms, to 4990, where no
        // activity may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(due - SystemClock.uptimeMillis() - 10));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The last 10 ms reach the due time; the jump must both finish the splash and start
        // exactly one activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(splash.isFinishing());
        // Unlike the peek above, getNextStartedActivity consumes the intent.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheGuideOnlyOnce() throws Exception {
        // The first splash in a fresh test leads to the guide; the second one leads to login, so
        // having seen the guide is remembered between splash runs.
        assertEquals(GuideActivity.class.getName(), afterThreeSeconds(startSplash()));
        assertEquals(LoginActivity.class.getName(), afterThreeSeconds(startSplash()));
    }

    @Test
    public void loggedInSellerGoesHome() throws Exception {
        // After login the splash skips both guide and login.
        login();
        assertEquals(MainActivity.class.getName(), afterThreeSeconds(startSplash()));
    }

    @Test
    public void backDuringTheWaitOpensNothing() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        SplashActivity splash = startSplash(controller);
        // The splash is finished and destroyed before its 3 s are up; idling 4 s then shows the
        // pending jump never fires.
        splash.finish();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void guideHasFivePagesWithDotsAndTheLastLeadsToLogin() throws Exception {
        GuideActivity guide = open(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        // Pages 1 to 3 are checked; on each one, only the dot whose index equals the page uses the
        // checked shape.
        assertEquals(5, pager.getAdapter().getCount());
        int[] dots = {R.id.iv_point_0, R.id.iv_point_1, R.id.iv_point_2, R.id.iv_point_3, R.id.iv_point_4};
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            for (int i = 0; i < 5; i++) {
                ImageView dot = (ImageView) guide.findViewById(dots[i]);
                assertEquals(i == page ? R.drawable.shape_guide_checked : R.drawable.shape_guide_unchecked,
                        shadowOf(dot.getDrawable()).getCreatedFromResId());
            }
        }
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ll_points).getVisibility());
        // On the fifth page (index 4) the dots hide, and one second of looper time later the guide
        // finishes by itself and starts login.
        pager.setCurrentItem(4);
        assertEquals(View.GONE, guide.findViewById(R.id.ll_points).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(guide.isFinishing());
        follow(guide, LoginActivity.class);
    }

    @Test
    public void newerVersionIsOfferedAndLaterContinues() throws Exception {
        server.latestVersion = 2;
        SplashActivity splash = startSplash();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("1. 修复已知问题\n2. 优化使用体验", shadowOf(dialog).getMessage().toString());
        // performClick returns true only when the button has a click listener; idle then runs what
        // the click posted before the 3 s jump is awaited.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing later still continues to the guide, since this is a first start.
        assertEquals(GuideActivity.class.getName(), afterThreeSeconds(splash));
    }

    @Test
    public void forcedUpdateOffersOnlyNowAndDownloadsWithProgress() throws Exception {
        server.latestVersion = 2;
        server.forceUpdate = true;
        // Fakes mounted external storage and 512 MiB of available memory (512 << 20 bytes), so the
        // download runs under both.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 512L << 20;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        final SplashActivity splash = startSplash();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A forced update hides the later button.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // the splash waits for the choice
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds is past the 3 s jump, yet the splash is not finishing.
        assertFalse(splash.isFinishing());

        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Accepting replaces the offer with a new progress dialog.
        assertTrue(progress != dialog);
        // The splash finishing marks the end of the download.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        // Full progress and 100% show the whole file arrived before it was rejected.
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.update_progress)).getProgress());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.update_text)).getText().toString());
        // the stand-in's file is no package of this app: deleted, not installed
        assertEquals("下载失败", toast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "download/seller-2.apk").exists());
        // Neither an installer nor any other activity was started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void failedCheckToastsAndContinues() throws Exception {
        // CHECK_UPDATE is a mutable static, so it is saved here and restored in finally; a failing
        // assertion would otherwise leave every later test pointing at the bad path.
        String url = NetAddress.CHECK_UPDATE;
        // The server serves nothing at this path, so the check fails.
        NetAddress.CHECK_UPDATE = server.getBaseUrl() + "/no-such-path";
        try {
            SplashActivity splash = startSplash();
            assertEquals("检查更新失败", toast());
            // A failed check still goes on to the delayed jump.
            assertEquals(GuideActivity.class.getName(), afterThreeSeconds(splash));
        } finally {
            NetAddress.CHECK_UPDATE = url;
        }
    }
}
