package com.evtaria.chashangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.evtaria.chashangtong.activity.LoginActivity;
import com.evtaria.chashangtong.activity.MainActivity;
import com.evtaria.chashangtong.utils.SpUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import teaserver.Seed;
import teaserver.TeaServer;

/**
 * Base of the app's tests: the replacement backend from stubs/server runs in-process for the whole
 * run, the setting chashangtong.server points the app at it, and every test starts from its seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The seeded seller (stubs/server/teaserver/Seed.java). */
    protected static final String PHONE = Seed.PHONE;
    protected static final String PASSWORD = Seed.PASSWORD;

    protected static TeaServer server;

    @Before
    public void startBackend() throws Exception {
        synchronized (AppTest.class) {
            if (server == null) {
                server = TeaServer.start(0);
                System.setProperty("chashangtong.server", server.getBaseUrl());
            }
        }
        server.reset();
        // SpUtils and Glide keep the first Application they saw; each test has a new Application.
        clearStatic(SpUtils.class, "instance");
        clearStatic(Glide.class, "glide");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS);
    }

    private static void clearStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (requests answer on background threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // a few milliseconds of the main looper's clock, so that layout and drawing run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen that the activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.performClick());
    }

    /** Waits for a toast and returns its text; the next call waits for a newer one. */
    protected static String toast() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** A finger tap on a list row (childId 0) or on one of its views: the lists listen to touches. */
    protected static void tap(RecyclerView rv, int pos, int childId) {
        // apart from an earlier tap, so that two taps are no double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        View target = childId == 0 ? row : row.findViewById(childId);
        int[] at = new int[2];
        int[] list = new int[2];
        target.getLocationInWindow(at);
        rv.getLocationInWindow(list);
        float x = at[0] - list[0] + target.getWidth() / 2f;
        float y = at[1] - list[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the seeded seller in through the login screen and returns the main screen it opens. */
    protected static MainActivity login() throws Exception {
        return follow(logIn(PHONE, PASSWORD), MainActivity.class);
    }

    /** Fills the login form, taps login and waits until the screen leaves or toasts. */
    protected static LoginActivity logIn(String phone, String password) throws Exception {
        ShadowToast.reset();
        final LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_password, password);
        click(login, R.id.btn_login);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing() || ShadowToast.getLatestToast() != null;
            }
        });
        return login;
    }
}
