/*
 * Robolectric tests for publishing and editing group-buys, tea samples and auctions. Each form is
 * opened from the main screen's publish sheet or a running item's detail screen, then filled,
 * given photos and an end time, and saved; the detail screen is then reopened to check what the
 * backend stored. A save is followed by a one-second advance of the main looper and a wait for the
 * form to finish or its progress dialog to close. failSave swaps one static NetAddress field to a
 * failing address for a single save and restores it in a finally block, so later saves in the same
 * test reach the working backend again. The static helpers build photos as JPEG files and drive
 * the photo picker and the end-time wheels directly.
 */
package com.evtaria.chashangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtaria.chashangtong.activity.AuctionActivity;
import com.evtaria.chashangtong.activity.GroupDetailActivity;
import com.evtaria.chashangtong.activity.MainActivity;
import com.evtaria.chashangtong.activity.MyAuctionDetailActivity;
import com.evtaria.chashangtong.activity.MyGroupActivity;
import com.evtaria.chashangtong.activity.MyGroupDetailActivity;
import com.evtaria.chashangtong.activity.MyTeaSendDetailActivity;
import com.evtaria.chashangtong.activity.SendSuccessActivity;
import com.evtaria.chashangtong.activity.TeaSendActivity;
import com.evtaria.chashangtong.activity.ZxingActivity;
import com.evtaria.chashangtong.http.NetAddress;
import com.evtaria.chashangtong.utils.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class PublishTest extends AppTest {

    @Test
    public void publishGroupBuy() throws Exception {
        SendSuccessActivity done = publishGroup(login());
        // The success screen receives the type, title, new activity id and first image URL as
        // intent extras.
        Bundle extras = done.getIntent().getExtras();
        assertEquals("group", extras.getString("type"));
        assertEquals("明前普洱", extras.getString("title"));
        // the new group-buy opens in its detail screen with what was entered
        Activity d = detail(MyGroupDetailActivity.class, extras.getString("activityId"));
        assertEquals("明前普洱", text(d, R.id.et_name));
        assertEquals("春茶 200g", text(d, R.id.et_desc));
        // Both prices come back with the currency sign, and 88.5 keeps its decimal; the group size
        // shows as a bare number.
        assertEquals("￥120", text(d, R.id.et_price));
        assertEquals("￥88.5", text(d, R.id.et_num));
        assertEquals("6", text(d, R.id.et_groupNum));
        assertEquals(2, images(d).size());
        assertEquals(extras.getString("image"), images(d).get(0));
        // back leads to My group-buys, where it is listed under running
        done.onBackPressed();
        final Activity my = follow(done, MyGroupActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(my, "明前普洱");
            }
        });
    }

    @Test
    public void groupFormNamesEachMissingField() throws Exception {
        MainActivity main = login();
        GroupDetailActivity g = openForm(main, R.id.rl_group, GroupDetailActivity.class);
        // Each step gives the toast expected from a save, then what to supply: a view id as a
        // string plus text to type, or nulls for the photo and end-time steps, which are told
        // apart by the toast's prefix.
        String[][] steps = {
                {"活动名称不能为空", "" + R.id.et_name, "明前普洱"},
                {"图片不能为空", null, null},
                {"商品描述不能为空", "" + R.id.et_desc, "春茶"},
                {"商品原价不能为空", "" + R.id.et_price, "120"},
                {"拼团价不能为空", "" + R.id.et_num, "88"},
                {"参团数量不能为空", "" + R.id.et_groupNum, "0"},
                {"参团数量至少为1", "" + R.id.et_groupNum, "6"},
                {"结束时间不能为空", null, null}};
        // The steps must stay in this order, since each save must report the listed field once the
        // earlier ones are filled. A group size of 0 passes the empty check but fails the
        // at-least-one rule; 6 then passes.
        for (String[] step : steps) {
            click(g, R.id.save);
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            if (step[1] != null) {
                type(g, Integer.parseInt(step[1]), step[2]);
            } else if (step[0].startsWith("图片")) {
                addPhotos(g, photo("a", 40, 30));
            } else {
                pickLatest(g);
            }
        }
        // With every field valid, a network failure on the group-publish address keeps the form
        // open and toasts the HTTP error text.
        assertEquals("request failed , reponse's code is : 404", failSave(g, "ADD_GROUP_PIN", true));
        // Against the restored address the save succeeds: the form finishes and starts
        // SendSuccessActivity.
        click(g, R.id.save);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        waitFinished(g);
        assertEquals(SendSuccessActivity.class.getName(),
                shadowOf(g).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoGridDeletesReordersAndKeepsTheLimit() throws Exception {
        MainActivity main = login();
        GroupDetailActivity g = openForm(main, R.id.rl_group, GroupDetailActivity.class);
        RecyclerView rv = (RecyclerView) g.findViewById(R.id.rv_image);
        String a = photo("a", 40, 30);
        String b = photo("b", 30, 40);
        String c = photo("c", 30, 30);
        // Three photos taken from a picker that allowed 20 on the first add.
        assertEquals(20, addPhotos(g, a, b, c));
        List<?> data = ((BaseQuickAdapter) rv.getAdapter()).getData();
        // The grid data ends with an empty string, the add cell that addPhotos taps, so three
        // photos give four items.
        assertEquals(Arrays.asList(a, b, c, ""), data);
        // Deleting item 2 (photo c) changes the same list object that the following assertions
        // keep checking.
        tap(rv, 2, R.id.iv_delete);
        assertEquals(Arrays.asList(a, b, ""), data);
        // Dragging item 0 onto item 1 swaps a and b in the data.
        drag(rv, 0, 1);
        assertEquals(Arrays.asList(b, a, ""), data);
        // two photos left: the picker may add 18 more
        tap(rv, 2, 0);
        assertEquals(18, shadowOf(g).getNextStartedActivityForResult().intent.getIntExtra("MAX_COUNT", 0));
        // published in grid order: the portrait photo b first
        fill(g, "明前普洱", "春茶", "120", "88", "6");
        pickLatest(g);
        click(g, R.id.save);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        waitFinished(g);
        InputStream in = new URL(shadowOf(g).getNextStartedActivity().getStringExtra("image")).openStream();
        Bitmap first = BitmapFactory.decodeStream(in);
        in.close();
        // The first uploaded image is portrait (height > width), so it is b (30x40), not a
        // (40x30).
        assertTrue(first.getHeight() > first.getWidth());
    }

    @Test
    public void publishTeaSample() throws Exception {
        MainActivity main = login();
        TeaSendActivity t = openForm(main, R.id.rl_tea, TeaSendActivity.class);
        // The tea form has no group-size field, so that argument is null; et_num holds the sample
        // count.
        fill(t, "白毫银针试饮", "小样 10g", "50", "30", null);
        addPhotos(t, photo("a", 40, 30));
        pickLatest(t);
        type(t, R.id.et_num, "0");
        click(t, R.id.save);
        // A count of 0 fails the at-least-one rule before any request is made.
        assertEquals("派送数量至少为1", ShadowToast.getTextOfLatestToast());
        type(t, R.id.et_num, "30");
        click(t, R.id.save);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        waitFinished(t);
        Intent next = shadowOf(t).getNextStartedActivity();
        assertEquals("tea", next.getStringExtra("type"));
        Activity d = detail(MyTeaSendDetailActivity.class, next.getStringExtra("activityId"));
        assertEquals("白毫银针试饮", text(d, R.id.et_name));
        assertEquals("小样 10g", text(d, R.id.et_desc));
        assertEquals("50", text(d, R.id.et_price));
        assertEquals("30", text(d, R.id.et_num));
        // The end time picked on the form arrives unchanged on the detail screen.
        assertEquals(text(t, R.id.tv_endTime), text(d, R.id.tv_endTime));
    }

    @Test
    public void publishAuctionWithinADay() throws Exception {
        MainActivity main = login();
        AuctionActivity a = openForm(main, R.id.rl_auction, AuctionActivity.class);
        click(a, R.id.rule);
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        // The rules dialog's close view dismisses it.
        rules.findViewById(R.id.rule_close).performClick();
        assertFalse(rules.isShowing());
        fill(a, "老班章", "2008年 357g", "300", null, null);
        addPhotos(a, photo("a", 40, 30));
        pickLatest(a);
        // the latest end time the picker offers is one day ahead
        long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text(a, R.id.tv_endTime)).getTime();
        long ahead = end - System.currentTimeMillis();
        // pickLatest turns every wheel to its maximum, so the end time must fall 23 to 24 hours
        // ahead. For example, 23.5 h (84,600,000 ms) passes, and 24 h plus 1 ms fails.
        assertTrue(ahead <= 24 * 3600000L && ahead > 23 * 3600000L);
        // neither collateral choice starts checked: saving asks for one and publishes nothing
        Dialog before = ShadowDialog.getLatestDialog();
        click(a, R.id.save);
        assertEquals("请选择是否启用保证金", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The latest dialog is the same one as before the save, so no progress dialog opened and
        // no request started.
        assertEquals(before, ShadowDialog.getLatestDialog());
        a.findViewById(R.id.collateral).performClick();
        // With collateral chosen, one save that fails at the backend level (network false) keeps
        // the form open.
        failSave(a, "ADD_AUCTION", false);
        click(a, R.id.save);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        waitFinished(a);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("auction", next.getStringExtra("type"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyAuctionDetailActivity.class);
        i.putExtra("activityId", next.getStringExtra("activityId"));
        // State 1 is the same extra that detail() sets for running items.
        i.putExtra("state", 1);
        Activity d = loaded(MyAuctionDetailActivity.class, i);
        assertEquals("老班章", text(d, R.id.et_name));
        assertEquals("￥300", text(d, R.id.et_price));
        assertEquals(text(a, R.id.tv_endTime), text(d, R.id.tv_endTime));
        // The checkbox text confirms the collateral choice was stored.
        assertEquals("启用保证金", text(d, R.id.checkbox));
    }

    @Test
    public void publishingNeedsTheQrCodeAndBackAsksFirst() throws Exception {
        MainActivity main = login();
        // For each publish row, back first asks whether to cancel; the negative button keeps the
        // form and the positive button finishes it.
        for (int id : new int[]{R.id.rl_group, R.id.rl_tea, R.id.rl_auction}) {
            Activity form = openForm(main, id, null);
            form.onBackPressed();
            MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("是否取消发布?", ask.getContentView().getText().toString());
            ask.getActionButton(DialogAction.NEGATIVE).performClick();
            assertFalse(form.isFinishing());
            form.onBackPressed();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            assertTrue(form.isFinishing());
        }
        // With the stored QR code set to empty, the auction row asks for an upload and starts
        // nothing; accepting then opens ZxingActivity.
        SpUtils.getInstance().setZxing("");
        click(main, R.id.rl_auction);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("请先上传您的微信二维码", ask.getContentView().getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(ZxingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editRunningGroupBuy() throws Exception {
        login();
        Activity d = detail(MyGroupDetailActivity.class, "100");
        click(d, R.id.save);
        GroupDetailActivity g = follow(d, GroupDetailActivity.class);
        assertEquals("明前龙井 250g 拼团", text(g, R.id.et_name));
        // The edit form shows the price without the currency sign that the detail screen adds.
        assertEquals("168", text(g, R.id.et_price));
        assertEquals(text(d, R.id.tv_endTime), text(g, R.id.tv_endTime));
        RecyclerView rv = (RecyclerView) g.findViewById(R.id.rv_image);
        // Photo 1 is noted before grid item 0 is deleted, leaving only that photo.
        String kept = images(d).get(1);
        tap(rv, 0, R.id.iv_delete);
        // one photo kept: the picker may add 19 more
        assertEquals(19, addPhotos(g, photo("n", 40, 30)));
        // Only name, description and price are retyped; the group price and size keep their old
        // values.
        fill(g, "明前龙井 新茶", "新描述", "158", null, null);
        pickLatest(g);
        // a failed upload, then a rejected update: the form stays usable and keeps both photos
        failSave(g, "UPLOAD_PIC", false);
        failSave(g, "ACTIVITY_UPDATE", false);
        // After two failed saves the grid still holds the kept photo, the new one and the add cell
        // at index 2.
        assertEquals("", images(g).get(2));
        click(g, R.id.save);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        waitFinished(g);
        // The success screen gets the existing id 100, so the edit updated activity 100 instead of
        // creating a new one.
        assertEquals("100", shadowOf(g).getNextStartedActivity().getStringExtra("activityId"));
        Activity after = detail(MyGroupDetailActivity.class, "100");
        assertEquals("明前龙井 新茶", text(after, R.id.et_name));
        assertEquals("新描述", text(after, R.id.et_desc));
        assertEquals("￥158", text(after, R.id.et_price));
        // The group price was not retyped and keeps its old value.
        assertEquals("￥98", text(after, R.id.et_num));
        assertEquals(text(g, R.id.tv_endTime), text(after, R.id.tv_endTime));
        assertEquals(kept, images(after).get(0));
        // The kept photo stays first; the new upload comes second, at a URL ending /img/1.jpg.
        assertTrue(images(after).get(1).endsWith("/img/1.jpg"));
    }

    @Test
    public void editRunningTeaSampleAndAuction() throws Exception {
        login();
        Activity d = detail(MyTeaSendDetailActivity.class, "104");
        click(d, R.id.save);
        TeaSendActivity t = follow(d, TeaSendActivity.class);
        assertEquals("60", text(t, R.id.et_price));
        fill(t, "铁观音 试喝", "新描述", "66", null, null);
        pickLatest(t);
        addPhotos(t, photo("n", 40, 30));
        failSave(t, "UPLOAD_PIC", false);
        // An upload failure, then a network failure on the update, which toasts the HTTP error
        // text.
        assertEquals("request failed , reponse's code is : 404", failSave(t, "ACTIVITY_UPDATE", true));
        click(t, R.id.save);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        waitFinished(t);
        Activity after = detail(MyTeaSendDetailActivity.class, "104");
        assertEquals("铁观音 试喝", text(after, R.id.et_name));
        assertEquals("新描述", text(after, R.id.et_desc));
        assertEquals("66", text(after, R.id.et_price));
        assertEquals(text(t, R.id.tv_endTime), text(after, R.id.tv_endTime));

        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyAuctionDetailActivity.class);
        i.putExtra("activityId", "107");
        i.putExtra("state", 1);
        d = loaded(MyAuctionDetailActivity.class, i);
        click(d, R.id.save);
        AuctionActivity a = follow(d, AuctionActivity.class);
        assertEquals("500", text(a, R.id.et_price));
        // For an auction being edited the price field is not focusable, and tapping the end time
        // opens no picker: no fragment is tagged "all".
        assertFalse(a.findViewById(R.id.et_price).isFocusable());
        a.findViewById(R.id.tv_endTime).performClick();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("all"));
        type(a, R.id.et_name, "大红袍 新品");
        // One photo is already stored, so the picker allows 19 more.
        assertEquals(19, addPhotos(a, photo("n", 40, 30)));
        // Three failures in turn (the upload, a network failure on the update, a backend-level
        // failure on the update) must each leave the form open.
        failSave(a, "UPLOAD_PIC", false);
        failSave(a, "UPDATE_AUCTION", true);
        failSave(a, "UPDATE_AUCTION", false);
        click(a, R.id.save);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        waitFinished(a);
        after = loaded(MyAuctionDetailActivity.class, i);
        assertEquals("大红袍 新品", text(after, R.id.et_name));
        assertEquals(2, images(after).size());
        // The end time stays the original shown on the detail screen, since the picker never
        // opened.
        assertEquals(text(d, R.id.tv_endTime), text(after, R.id.tv_endTime));
    }

    /**
     * Saves while one address fails (404 if network, else a SYS-001 reply): the form stays and its
     * progress dialog closes. Returns the latest toast.
     */
    private static String failSave(Activity form, String address, boolean network) throws Exception {
        // Reads the public static address field by name; the finally block restores it even if the
        // click or the wait throws.
        Field f = NetAddress.class.getField(address);
        String url = (String) f.get(null);
        f.set(null, network ? server.getBaseUrl() + "/nowhere" : NetAddress.HEAD_URL + "?methods=nosuch");
        try {
            click(form, R.id.save);
            // The progress dialog is taken right after the click, so the wait follows that same
            // dialog until it closes.
            final Dialog progress = ShadowDialog.getLatestDialog();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !progress.isShowing();
                }
            });
        } finally {
            f.set(null, url);
        }
        // A failed save must leave the form open; the returned toast lets callers check the error
        // text.
        assertFalse(form.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- helpers (also used by ShareTest) ----

    /** Publishes a group-buy with two photos through the main screen's sheet. */
    static SendSuccessActivity publishGroup(MainActivity main) throws Exception {
        GroupDetailActivity g = openForm(main, R.id.rl_group, GroupDetailActivity.class);
        fill(g, "明前普洱", "春茶 200g", "120", "88.5", "6");
        // Two photos, one 40x30 landscape and one 30x40 portrait, in that grid order.
        addPhotos(g, photo("a", 40, 30), photo("b", 30, 40));
        pickLatest(g);
        click(g, R.id.save);
        // The main looper is advanced one second before waiting for the form to finish.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        waitFinished(g);
        return follow(g, SendSuccessActivity.class);
    }

    /** Opens the publish sheet and the form behind one of its rows (cls null: any class). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openForm(MainActivity main, int row, Class<T> cls) {
        // The publish sheet must be open before its row can be clicked. With cls null, the class
        // comes from the started intent, and the unchecked cast assumes it matches T.
        click(main, R.id.ll_publish);
        click(main, row);
        Intent next = shadowOf(main).getNextStartedActivity();
        return open(cls != null ? cls : (Class<T>) classOf(next), next);
    }

    private static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class becomes an AssertionError, so callers need not handle the checked
            // exception.
            throw new AssertionError(e);
        }
    }

    static void fill(Activity a, String name, String desc, String price, String num, String groupNum) {
        type(a, R.id.et_name, name);
        type(a, R.id.et_desc, desc);
        type(a, R.id.et_price, price);
        // num and groupNum may be null, which leaves those fields untouched for forms that lack
        // them or should keep their old values.
        if (num != null) {
            type(a, R.id.et_num, num);
        }
        if (groupNum != null) {
            type(a, R.id.et_groupNum, groupNum);
        }
    }

    /** Opens a detail screen as the running list does and waits for its data. */
    static Activity detail(Class<? extends Activity> cls, String id) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        i.putExtra("activityId", id);
        i.putExtra("state", 1);
        return loaded(cls, i);
    }

    static Activity loaded(Class<? extends Activity> cls, Intent i) throws Exception {
        final Activity d = open(cls, i);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Data counts as loaded once et_name is non-empty, so this works only for screens
                // whose name field starts out empty.
                return text(d, R.id.et_name).length() > 0;
            }
        });
        return d;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static List<String> images(Activity a) {
        // The returned list includes the trailing add-cell entry, so its size is the photo count
        // plus one.
        return ((BaseQuickAdapter<String>) ((RecyclerView) a.findViewById(R.id.rv_image)).getAdapter()).getData();
    }

    static void waitFinished(final Activity a) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    static boolean shows(Activity a, String s) {
        ArrayList<View> views = new ArrayList<View>();
        // Walks every view under the decor view and matches the whole text exactly, not
        // substrings.
        collect(a.getWindow().getDecorView(), views);
        for (View v : views) {
            if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    static String photo(String name, int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Writes a solid-colour w x h JPEG named name.jpg into the cache directory, replacing any
        // file of that name, and returns its absolute path.
        b.eraseColor(0xff336699);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f.getAbsolutePath();
    }

    /** Taps the add cell (last) and answers the picker; returns how many photos it allowed. */
    static int addPhotos(Activity a, String... paths) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_image);
        // The last adapter item is the add cell. The picker intent's MAX_COUNT is read from the
        // started intent, and the paths go back under SELECTED_PHOTOS.
        tap(rv, rv.getAdapter().getItemCount() - 1, 0);
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        data.putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<String>(Arrays.asList(paths)));
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, data);
        // Idling applies the result so the grid data includes the new paths before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return started.getIntExtra("MAX_COUNT", 0);
    }

    /** Long-presses a photo and drags it a little past the cell at index to. */
    static void drag(RecyclerView rv, int from, int to) {
        // Idles half a second first so pending layout settles before cell positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        View a = rv.getLayoutManager().findViewByPosition(from);
        View b = rv.getLayoutManager().findViewByPosition(to);
        float ax = a.getLeft() + a.getWidth() / 2f;
        float ay = a.getTop() + a.getHeight() / 2f;
        float bx = b.getLeft() + b.getWidth() / 2f;
        float by = b.getTop() + b.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN event at the source centre, then a long click on its photo, starts the drag.
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, ax, ay, 0));
        a.findViewById(R.id.iv_pic).performLongClick();
        // Four MOVE steps at i/3 of the way, so the last one lands a third past the target centre:
        // from x = 0 to x = 90 the moves reach 30, 60, 90 and 120.
        for (int i = 1; i <= 4; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE,
                    ax + (bx - ax) * i / 3, ay + (by - ay) * i / 3, 0));
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        // UP at the target centre ends the drag, and the one-second idle lets the swap settle.
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, bx, by, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** Opens the end-time picker, turns every wheel to its latest value and confirms. */
    static void pickLatest(FragmentActivity a) {
        a.findViewById(R.id.tv_endTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The end-time picker is the dialog fragment tagged "all"; this throws
        // NullPointerException if none is shown.
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("all");
        ArrayList<View> views = new ArrayList<View>();
        collect(d.getDialog().getWindow().getDecorView(), views);
        for (View v : views) {
            if (v instanceof NumberPicker) {
                NumberPicker p = (NumberPicker) v;
                // setValueInternal is a hidden NumberPicker method, reached by reflection. Its
                // boolean argument asks for change notification, so the wheel's listener sees each
                // new value.
                ReflectionHelpers.callInstanceMethod(NumberPicker.class, p, "setValueInternal",
                        ClassParameter.from(int.class, p.getMaxValue()), ClassParameter.from(boolean.class, true));
            }
        }
        // The confirm view is clicked only after every wheel has been set.
        for (View v : views) {
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void collect(View v, List<View> out) {
        out.add(v);
        // A NumberPicker's own children are not walked, so its inner text field never matches in
        // shows or in the confirm search.
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
