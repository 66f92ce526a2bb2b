/*
 * Drives the login, logout and password-change screens through Robolectric against the test
 * server, using the base class's helpers to open screens, type, click and move on to started
 * activities. Each test checks the visible outcome (toasts, whether a screen finishes, which
 * activity starts next) and also what SpUtils holds afterwards, because later screens and the
 * splash read the session from there. The private touch helper covers the one case where a
 * disabled button must be tapped like a finger. shopManager is the common path to the screen that
 * holds logout and password change.
 */
package com.evtaria.chashangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evtaria.chashangtong.activity.ChangePwdActivity;
import com.evtaria.chashangtong.activity.GuideActivity;
import com.evtaria.chashangtong.activity.LoginActivity;
import com.evtaria.chashangtong.activity.MainActivity;
import com.evtaria.chashangtong.activity.ReliefDetailActivity;
import com.evtaria.chashangtong.activity.ShopManagerActivity;
import com.evtaria.chashangtong.fragment.MineFragment;
import com.evtaria.chashangtong.utils.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import teaserver.Seed;

/** Log in, log out, change password. */
public class SessionTest extends AppTest {

    /** A finger tap: unlike performClick, it does nothing on a disabled view. */
    private static void touch(View v) {
        // Down and up share the down time t, and the up comes 10 ms later, so the view sees one
        // short tap at (1, 1) and not a long press.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // A click that comes from touch is posted to the main looper rather than run at once. The
        // looper is idled so any click handler has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShopManagerActivity shopManager(MainActivity main) {
        // Tapping rl_shop on the main screen must start ShopManagerActivity, which is returned so
        // tests can reach logout and password change.
        click(main, R.id.rl_shop);
        return follow(main, ShopManagerActivity.class);
    }

    @Test
    public void loginStoresTheSellerAndOpensMine() throws Exception {
        MainActivity main = login();
        SpUtils sp = SpUtils.getInstance();
        // The stored session fields are compared with the seed data, so a change to the seeded
        // seller must be made here too.
        assertEquals(Seed.SELLER_ID, sp.getUserId());
        assertEquals(PHONE, sp.getUserphone());
        // only a salted hash of the password is stored
        assertFalse(sp.getUserPassword().isEmpty() || sp.getUserPassword().contains(PASSWORD));
        assertEquals("山水茶庄", sp.getUserName());
        assertEquals("专注高山生态茶，产地直供。", sp.getUserIntro());
        assertEquals("13800000000", sp.getUserAccount());
        // Only the end of the path is checked for the logo and QR picture, so these asserts hold
        // whatever host and port the test server uses.
        assertTrue(sp.getUserAvatar().endsWith("/img/seed-logo.jpg"));
        assertTrue(sp.getZxing().endsWith("/img/seed-qr.jpg"));
        // The valid time only has to be non-empty here; ShopProfileTest compares it with the
        // server's login reply.
        assertFalse(sp.getUserVaildTime().isEmpty());
        // The Mine fragment must be the one in the content area and also visible, not merely
        // added.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MineFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content).isVisible());
        assertEquals("山水茶庄", ((TextView) main.findViewById(R.id.tv_shopName)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndClearsIt() throws Exception {
        // A refused login must show the server's own message, empty the password field, keep the
        // login screen open and store no user id.
        LoginActivity login = logIn(PHONE, "654321");
        assertEquals("手机号或密码错误", toast());
        assertEquals("", ((EditText) login.findViewById(R.id.edt_password)).getText().toString());
        assertFalse(login.isFinishing());
        // An empty user id is also what the logout test expects once the session is gone.
        assertEquals("", SpUtils.getInstance().getUserId());
    }

    @Test
    public void emptyFieldOrUntickedBoxSendsNothing() throws Exception {
        // a request shows the "正在登录..." dialog before it goes out
        LoginActivity login = open(LoginActivity.class);
        // First attempt: phone filled, password left empty.
        type(login, R.id.edt_phone, PHONE);
        click(login, R.id.btn_login);
        // Second attempt: password filled, phone cleared.
        type(login, R.id.edt_phone, "");
        type(login, R.id.edt_password, PASSWORD);
        click(login, R.id.btn_login);
        // Third attempt: both fields filled but the checkbox unticked.
        type(login, R.id.edt_phone, PHONE);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(false);
        click(login, R.id.btn_login);
        // A null latest dialog means none of the three attempts got as far as the request dialog,
        // and no screen was started either.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void agreementAndJoinLinksOpenTheirPages() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // The rule link must start a page with type "1" titled with relief1, and the join link one
        // with type "5" titled with relief5. Each intent is opened to check the title the page
        // picks from that type.
        click(login, R.id.rule);
        Intent rule = shadowOf(login).getNextStartedActivity();
        assertEquals("1", rule.getStringExtra("type"));
        ReliefDetailActivity page = open(ReliefDetailActivity.class, rule);
        assertEquals(page.getString(R.string.relief1), ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("加入茶商通", ((TextView) login.findViewById(R.id.add)).getText().toString());
        click(login, R.id.add);
        Intent join = shadowOf(login).getNextStartedActivity();
        assertEquals("5", join.getStringExtra("type"));
        page = open(ReliefDetailActivity.class, join);
        assertEquals(page.getString(R.string.relief5), ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void logoutClearsTheSessionAndTheNextStartGoesToLogin() throws Exception {
        // Before any login the splash leads to the guide. The same check at the end must lead to
        // login, which shows that logout changed what the next start sees.
        assertEquals(GuideActivity.class.getName(), StartTest.afterThreeSeconds(StartTest.startSplash()));
        ShopManagerActivity shop = shopManager(login());
        click(shop, R.id.btn_exit);
        // Nothing is cleared until the confirmation dialog's positive button is pressed.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // performClick returns true only when the button has a click listener, so this also proves
        // the button is wired.
        assertTrue(confirm.getActionButton(DialogAction.POSITIVE).performClick());
        assertTrue(shop.isFinishing());
        // After confirming, the shop screen finishes and starts login, and both the stored id and
        // the password hash must be empty.
        follow(shop, LoginActivity.class);
        assertEquals("", SpUtils.getInstance().getUserId());
        assertEquals("", SpUtils.getInstance().getUserPassword());
        assertEquals(LoginActivity.class.getName(), StartTest.afterThreeSeconds(StartTest.startSplash()));
    }

    @Test
    public void changePasswordChecksTheOldOneAndLoginTakesTheNew() throws Exception {
        ShopManagerActivity shop = shopManager(login());
        click(shop, R.id.rl_rePw);
        final ChangePwdActivity change = follow(shop, ChangePwdActivity.class);
        // A wrong old password must be refused with the server's message, and the screen must stay
        // open.
        type(change, R.id.et_old, "111111");
        type(change, R.id.et_new, "abc789");
        click(change, R.id.btn_ok);
        assertEquals("旧密码错误", toast());
        assertFalse(change.isFinishing());

        // under six characters the button is grey and a finger tap sends nothing
        type(change, R.id.et_old, PASSWORD);
        type(change, R.id.et_new, "abc");
        touch(change.findViewById(R.id.btn_ok));
        // The pause gives any request a tap might have sent time to answer, and the idle runs that
        // answer on the main thread. A finished screen here would therefore mean a change had been
        // sent.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(change.isFinishing());

        // A six-character new password is accepted by the server, and the screen finishes by
        // itself; waitUntil polls for that.
        type(change, R.id.et_new, "abc789");
        click(change, R.id.btn_ok);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return change.isFinishing();
            }
        });
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The locally stored hash must follow the new password, not only the server's copy.
        assertTrue(SpUtils.getInstance().isUserPassword("abc789"));

        // The old password must now fail at login with the wrong-password message, and the new one
        // must reach the main screen.
        assertFalse(logIn(PHONE, PASSWORD).isFinishing());
        assertEquals("手机号或密码错误", toast());
        follow(logIn(PHONE, "abc789"), MainActivity.class);
    }
}
