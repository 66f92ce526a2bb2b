/*
 * Tests the Mine tab statistics and the shop management screens for name, logo, introduction and
 * WeChat QR code. They compare what the app shows and stores in SpUtils with what the test server
 * returns. next keeps each screen's ActivityController, so back can replay a lower screen's
 * lifecycle when the screen above finishes; that is when these screens show fresh data. serverCall
 * posts straight to the backend to read the server's own state, and loginReply uses it to see what
 * a fresh login returns. A photo pick is simulated by writing a solid-colour JPEG and returning
 * its path as the picker's result, and assertServesPicked checks the uploaded copy by colour.
 */
package com.evtaria.chashangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.evtaria.chashangtong.activity.GroupDetailActivity;
import com.evtaria.chashangtong.activity.MainActivity;
import com.evtaria.chashangtong.activity.ShopIntroActivity;
import com.evtaria.chashangtong.activity.ShopManagerActivity;
import com.evtaria.chashangtong.activity.ShopNameActivity;
import com.evtaria.chashangtong.activity.ZxingActivity;
import com.evtaria.chashangtong.utils.SpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import me.iwf.photopicker.PhotoPickerActivity;
import teaserver.Seed;

/** Shop statistics and profile: Mine tab, shop management, name, logo, introduction, WeChat QR. */
public class ShopProfileTest extends AppTest {

    /**
     * A solid ARGB colour for the picked photo; later only its red (0x33) and blue (0xCC) channels
     * are compared.
     */
    private static final int PICKED = 0xFF3366CC;

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the screen the activity started last and keeps its lifecycle at hand. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // The last started intent must target cls before it is built, so wrong navigation fails
        // here rather than later.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start, post-create, resume and visible, so the
        // returned screen is fully shown.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The screen comes back to the front after the one above it finished. */
    private static void back(ActivityController<?> c) {
        // The whole pause, stop, restart, start, resume chain is replayed so the screen's restart
        // and resume handlers run as they would when returning from the screen above.
        c.pause().stop().restart().start().resume();
    }

    /** The logged-in main screen, its Mine tab loaded. */
    private static ActivityController<MainActivity> mine() throws Exception {
        // login() stores the session first. A new MainActivity is then built, so its Mine tab
        // loads with that session.
        login();
        final ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends when the money text starts with "￥", which these tests take as the
                // statistics having been shown.
                return text(c.get(), R.id.tv_money).startsWith("￥");
            }
        });
        return c;
    }

    /** Calls the backend directly (what the server holds, what login returns). */
    private static JsonObject serverCall(String method, String body) throws Exception {
        // The method name goes in the query string, and the JSON body is written to the request.
        HttpURLConnection con = (HttpURLConnection) new URL(server.getBaseUrl()
                + "/service/teabubble/shop_pass?methods=" + method).openConnection();
        // Turning on output makes HttpURLConnection send the body as a POST.
        con.setDoOutput(true);
        OutputStream os = con.getOutputStream();
        os.write(body.getBytes("UTF-8"));
        os.close();
        // Replies are wrapped, and only their "content" object is returned, so callers read fields
        // such as sellerLogo straight from it.
        JsonObject reply = new JsonParser().parse(new InputStreamReader(con.getInputStream(), "UTF-8")).getAsJsonObject();
        return reply.getAsJsonObject("content");
    }

    private static JsonObject loginReply() throws Exception {
        // Logs in directly with the test credentials, so the reply shows what the server stores
        // for the seller right now.
        return serverCall("login", "{\"phoneNum\":\"" + PHONE + "\",\"password\":\"" + PASSWORD + "\"}");
    }

    /** Taps the button, checks the picker opened and answers it with a fresh JPEG. */
    private static void pickPhoto(Activity a, int id) throws Exception {
        // Each call rewrites the same file in the app's files directory.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.jpg");
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(PICKED);
        FileOutputStream out = new FileOutputStream(f);
        // Quality 95 keeps the solid colour close to PICKED after one JPEG compression.
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        pick(a, id, f);
    }

    private static void pick(Activity a, int id, File f) {
        click(a, id);
        // The button must start PhotoPickerActivity for a result. The request is answered with
        // RESULT_OK and a one-path "SELECTED_PHOTOS" list, which reaches the activity's result
        // handler as a real pick would.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(f.getAbsolutePath());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
    }

    /** The uploaded picture is the picked one (compressed): same colour in its centre. */
    private static void assertServesPicked(String url) throws Exception {
        Bitmap b = BitmapFactory.decodeStream(new URL(url).openStream());
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // Red and blue must each be within 11 of PICKED: red 51 allows 40 to 62, and blue 204
        // allows 193 to 215. Green is not checked, and a failure prints the pixel in hex.
        assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - Color.red(PICKED)) < 12
                && Math.abs(Color.blue(c) - Color.blue(PICKED)) < 12);
    }

    /** Waits until Glide has put a loaded picture (not the placeholder) into the view. */
    private static void waitShowsPicture(final ImageView iv) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The current drawable must be Glide's bitmap drawable, so an empty view or a
                // placeholder keeps the wait going.
                return iv.getDrawable() != null && iv.getDrawable().getCurrent() instanceof GlideBitmapDrawable;
            }
        });
    }

    @Test
    public void mineTabShowsServerStatisticsAndStoredProfile() throws Exception {
        ActivityController<MainActivity> c = mine();
        MainActivity main = c.get();
        // The statistics are fetched with the stored seller id and compared field by field with
        // the Mine tab.
        JsonObject stats = serverCall("getStatisticsInfo", "{\"sellerId\":\"" + SpUtils.getInstance().getUserId() + "\"}");
        assertEquals("￥" + stats.get("sellerCash").getAsString(), text(main, R.id.tv_money));
        assertEquals(stats.get("nowdaysOrderNum").getAsString(), text(main, R.id.order));
        assertEquals(stats.get("nowdaysAccessNum").getAsString(), text(main, R.id.tv_visitor));
        assertEquals("山水茶庄", text(main, R.id.tv_shopName));
        assertEquals("山水茶庄", text(main, R.id.title));
        assertEquals(PHONE, text(main, R.id.tv_shopPhone));
        // The stored avatar must be exactly the logo URL a login returns now.
        assertEquals(loginReply().get("sellerLogo").getAsString(), SpUtils.getInstance().getUserAvatar());
        waitShowsPicture((ImageView) main.findViewById(R.id.avatar));

        // asked again on every resume; the server's refusal is shown as it came
        SpUtils.getInstance().setUserId("999");
        ShadowToast.reset();
        // back replays the lifecycle, so the resume handler sends the request again with the
        // unknown id. The money shown keeps its earlier value because the refusal does not
        // overwrite it.
        back(c);
        assertEquals("商家不存在，请重新登录", toast());
        assertEquals("￥" + stats.get("sellerCash").getAsString(), text(main, R.id.tv_money));
    }

    @Test
    public void mineTabSurvivesTurningAndLeaving() throws Exception {
        ActivityController<MainActivity> c = mine();
        // Another tab is selected before recreating. Afterwards exactly one child of the content
        // area may be visible.
        click(c.get(), R.id.ll_home);
        // turned: the restored tabs are reused, so only the Mine page shows in the content area
        c.recreate();
        ViewGroup content = (ViewGroup) c.get().findViewById(R.id.content);
        // Counts the visible children; more than one would mean restored pages drawn on top of
        // each other.
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);

        // left before the statistics arrive: the late answer must not touch the unbound views
        back(c);
        // back sends a new statistics request, and pause, stop and destroy follow at once, before
        // its answer is delivered.
        c.pause().stop().destroy();
        // The sleep gives that request time to answer, and the idle delivers it. The test passes
        // as long as handling the answer throws nothing.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shopManagementShowsSessionAndQrBadgeUntilOpened() throws Exception {
        MainActivity main = mine().get();
        click(main, R.id.rl_shop);
        ActivityController<ShopManagerActivity> c = next(main, ShopManagerActivity.class);
        ShopManagerActivity shop = c.get();
        JsonObject login = loginReply();
        assertEquals("山水茶庄", text(shop, R.id.tv_shopname));
        assertEquals(PHONE, text(shop, R.id.account));
        assertEquals(login.get("validTime").getAsString(), text(shop, R.id.validTime));
        waitShowsPicture((ImageView) shop.findViewById(R.id.avatar));
        // The QR badge shows on the shop screen until the QR screen has been opened once.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_zxing_new).getVisibility());

        click(shop, R.id.rl_shopzxing);
        next(shop, ZxingActivity.class);
        back(c);
        // Once back on the shop screen the badge is gone, and a newly opened shop screen hides it
        // too, so the seen state is stored and not only kept in the first screen.
        assertEquals(View.GONE, shop.findViewById(R.id.iv_zxing_new).getVisibility());
        ShopManagerActivity again = open(ShopManagerActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.iv_zxing_new).getVisibility());
    }

    @Test
    public void renameShopShowsEverywhereAndLoginReturnsIt() throws Exception {
        ActivityController<MainActivity> mc = mine();
        MainActivity main = mc.get();
        click(main, R.id.rl_shop);
        ActivityController<ShopManagerActivity> sc = next(main, ShopManagerActivity.class);
        click(sc.get(), R.id.rl_shopName);
        ShopNameActivity name = next(sc.get(), ShopNameActivity.class).get();
        // The counter shows how many of 20 characters are left: "山水茶庄" has 4, leaving 16.
        assertEquals("山水茶庄", text(name, R.id.et_name));
        assertEquals("16", text(name, R.id.tv_max));
        // Typing 24 characters keeps the first 20 and the counter reaches 0; "新茶庄" then leaves 17.
        type(name, R.id.et_name, "一二三四五六七八九十一二三四五六七八九十多余的字");
        assertEquals("一二三四五六七八九十一二三四五六七八九十", text(name, R.id.et_name));
        assertEquals("0", text(name, R.id.tv_max));
        type(name, R.id.et_name, "新茶庄");
        assertEquals("17", text(name, R.id.tv_max));
        ShadowToast.reset();
        click(name, R.id.save);
        assertEquals("已保存", toast());
        assertTrue(name.isFinishing());

        // Returning to the shop screen and then the main screen must show the new name on both,
        // and the server's login reply must carry it too.
        back(sc);
        assertEquals("新茶庄", text(sc.get(), R.id.tv_shopname));
        back(mc);
        assertEquals("新茶庄", text(main, R.id.tv_shopName));
        assertEquals("新茶庄", text(main, R.id.title));
        assertEquals("新茶庄", loginReply().get("sellerName").getAsString());

        // refused by the server: its message shows, the screen stays, nothing is stored
        SpUtils.getInstance().setUserId("999");
        name = open(ShopNameActivity.class);
        type(name, R.id.et_name, "别的名字");
        ShadowToast.reset();
        click(name, R.id.save);
        assertEquals("商家不存在，请重新登录", toast());
        assertFalse(name.isFinishing());
        assertEquals("新茶庄", SpUtils.getInstance().getUserName());

        // a stored name over 20 characters opens cut to 20
        SpUtils.getInstance().setUserName("一二三四五六七八九十一二三四五六七八九十多余");
        // The stored name has 22 characters, so the field shows the first 20 and the counter 0.
        name = open(ShopNameActivity.class);
        assertEquals("一二三四五六七八九十一二三四五六七八九十", text(name, R.id.et_name));
        assertEquals("0", text(name, R.id.tv_max));
    }

    @Test
    public void changeLogoUploadsAndShowsIt() throws Exception {
        MainActivity main = mine().get();
        click(main, R.id.rl_shop);
        ShopManagerActivity shop = next(main, ShopManagerActivity.class).get();
        // The seeded logo URL is kept so the wait below can tell when a new one has been stored.
        final String seedLogo = SpUtils.getInstance().getUserAvatar();
        // a picture that cannot be read is not uploaded, and says so
        pick(shop, R.id.rl_shopIcon, new File("/no/such.jpg"));
        assertEquals("上传图片失败", toast());
        pickPhoto(shop, R.id.rl_shopIcon);
        // Once the stored avatar differs from the seed logo, the login reply must give an /img/
        // URL on the test server whose picture has PICKED's colour.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !SpUtils.getInstance().getUserAvatar().equals(seedLogo);
            }
        });
        String logo = loginReply().get("sellerLogo").getAsString();
        assertTrue(logo, logo.startsWith(server.getBaseUrl() + "/img/"));
        assertServesPicked(logo);
        waitShowsPicture((ImageView) shop.findViewById(R.id.avatar));

        // the next login shows the uploaded picture
        SpUtils.getInstance().clear();
        MainActivity again = login();
        // After the store was cleared the avatar can only come from the login reply, so this shows
        // the server kept the uploaded URL.
        assertEquals(logo, SpUtils.getInstance().getUserAvatar());
        waitShowsPicture((ImageView) again.findViewById(R.id.avatar));
    }

    @Test
    public void editIntroIsSavedAndShownNextTime() throws Exception {
        MainActivity main = mine().get();
        click(main, R.id.rl_shop);
        ShopManagerActivity shop = next(main, ShopManagerActivity.class).get();
        click(shop, R.id.rl_shopDesc);
        ShopIntroActivity intro = next(shop, ShopIntroActivity.class).get();
        // The counter shows how many of 1000 characters are left: the seeded intro has 13, giving
        // 987.
        assertEquals("专注高山生态茶，产地直供。", text(intro, R.id.et_name));
        assertEquals("987", text(intro, R.id.tv_max));
        StringBuilder longText = new StringBuilder();
        // Builds 1005 digits (0 to 9 repeated). The field keeps 1000 and the counter reads 0.
        for (int i = 0; i < 1005; i++) {
            longText.append(i % 10);
        }
        type(intro, R.id.et_name, longText.toString());
        assertEquals(1000, text(intro, R.id.et_name).length());
        assertEquals("0", text(intro, R.id.tv_max));
        type(intro, R.id.et_name, "明前龙井，欢迎品鉴");
        ShadowToast.reset();
        click(intro, R.id.save);
        assertEquals("已保存", toast());
        assertTrue(intro.isFinishing());

        // Reopening shows the saved text, which has 9 characters so 991 are left, and the server's
        // login reply holds the same intro.
        click(shop, R.id.rl_shopDesc);
        intro = next(shop, ShopIntroActivity.class).get();
        assertEquals("明前龙井，欢迎品鉴", text(intro, R.id.et_name));
        assertEquals("991", text(intro, R.id.tv_max));
        assertEquals("明前龙井，欢迎品鉴", loginReply().get("sellerIntro").getAsString());

        // a stored intro over 1000 characters opens cut to 1000
        SpUtils.getInstance().setUserIntro(longText.toString());
        assertEquals(1000, text(open(ShopIntroActivity.class), R.id.et_name).length());
    }

    @Test
    public void publishingNeedsQrCodeWhichCanBeUploaded() throws Exception {
        MainActivity main = login();
        SpUtils.getInstance().setZxing(""); // a seller without a stored QR code
        click(main, R.id.ll_publish);
        // Tapping the group entry must start nothing and show a dialog asking for the QR code
        // first.
        click(main, R.id.rl_group);
        assertNull(shadowOf(main).peekNextStartedActivity());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("请先上传您的微信二维码", dialog.getContentView().getText().toString());
        // The positive button starts ZxingActivity, which shows the tv_zxing text and hides the
        // zxing image while no code is stored.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ZxingActivity qr = next(main, ZxingActivity.class).get();
        assertEquals(View.VISIBLE, qr.findViewById(R.id.tv_zxing).getVisibility());
        assertEquals(View.GONE, qr.findViewById(R.id.zxing).getVisibility());

        // refused by the server: its message shows and nothing is stored
        SpUtils.getInstance().setUserId("999");
        ShadowToast.reset();
        pickPhoto(qr, R.id.btn_zxing);
        assertEquals("商家不存在，请重新登录", toast());
        assertEquals("", SpUtils.getInstance().getZxing());
        // The text view stays visible because no code was stored.
        assertEquals(View.VISIBLE, qr.findViewById(R.id.tv_zxing).getVisibility());

        // With the seed seller id restored, the same upload succeeds. The server's codeImg URL
        // must serve PICKED's colour and equal the URL SpUtils stores.
        SpUtils.getInstance().setUserId(Seed.SELLER_ID);
        ShadowToast.reset();
        pickPhoto(qr, R.id.btn_zxing);
        assertEquals("已保存", toast());
        String url = loginReply().get("codeImg").getAsString();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/img/"));
        assertServesPicked(url);
        assertEquals(url, SpUtils.getInstance().getZxing());
        // The text view hides, the image loads on this screen, and a newly opened QR screen shows
        // it as well.
        assertEquals(View.GONE, qr.findViewById(R.id.tv_zxing).getVisibility());
        waitShowsPicture((ImageView) qr.findViewById(R.id.zxing));
        // shown again next time
        waitShowsPicture((ImageView) open(ZxingActivity.class).findViewById(R.id.zxing));

        // With a QR code stored, the same group entry now starts GroupDetailActivity directly.
        click(main, R.id.rl_group);
        assertEquals(GroupDetailActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
