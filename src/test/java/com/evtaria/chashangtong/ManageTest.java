/*
 * Exercises the Mine-tab screens for group-buys, tea-sample giveaways and auctions against the
 * seeded backend: each test logs in, opens a list screen, waits for its rows, reads a row as its
 * visible texts joined by '|', taps the row or one of its buttons and follows the screen that tap
 * started. Helpers find the list inside a ViewPager page, poll the main looper until adapter and
 * layout settle, and post straight to the backend to set up or read state. failRefresh swaps a
 * static address in NetAddress for a silent socket and then an unknown method, restoring it in a
 * finally block.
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
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtaria.chashangtong.activity.AuctionRecordActivity;
import com.evtaria.chashangtong.activity.MainActivity;
import com.evtaria.chashangtong.activity.MyAuctionActivity;
import com.evtaria.chashangtong.activity.MyAuctionDetailActivity;
import com.evtaria.chashangtong.activity.MyGroupActivity;
import com.evtaria.chashangtong.activity.MyGroupDetailActivity;
import com.evtaria.chashangtong.activity.MyOrderListActivity;
import com.evtaria.chashangtong.activity.MyTeaSendActivity;
import com.evtaria.chashangtong.activity.MyTeaSendDetailActivity;
import com.evtaria.chashangtong.http.NetAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Mine tab: my group-buys, tea-sample giveaways and auctions (lists, details, shelf, orders, bids). */
public class ManageTest extends AppTest {

    // ---- helpers ----

    static RecyclerView list(Activity a, int page) {
        // Asks the pager's adapter for the fragment of that page index; its view must already
        // exist, otherwise getView() yields null and the lookup fails.
        ViewPager vp = (ViewPager) a.findViewById(R.id.groupVp);
        Fragment f = (Fragment) vp.getAdapter().instantiateItem(vp, page);
        return (RecyclerView) f.getView().findViewById(R.id.rv);
    }

    /** Waits until the list holds n items (header included) and is laid out. */
    static RecyclerView rows(final RecyclerView rv, final int n) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count alone is not enough, since a header or empty view can be counted while
                // data is still empty; data must be present and the RecyclerView must have child
                // views with no layout pending before rows can be read.
                return rv.getAdapter().getItemCount() == n && !((BaseQuickAdapter<?>) rv.getAdapter()).getData().isEmpty()
                        && rv.getChildCount() > 0 && !rv.isLayoutRequested();
            }
        });
        return rv;
    }

    static void texts(View v, StringBuilder sb) {
        // A hidden view is skipped together with everything under it, so the text shows only what
        // a user could see; INVISIBLE and GONE are both left out.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, so blank labels never produce '||'; buttons are TextViews,
        // so their labels are part of the text too.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Visible texts of a screen or row, joined by '|'. */
    static String text(View v) {
        // The leading '|' plus the '|' after every text make the result start and end with '|';
        // texts A and B give "|A|B|", so contains("|A|") works even for the first text.
        StringBuilder sb = new StringBuilder("|");
        texts(v, sb);
        return sb.toString();
    }

    static void match(String regex, String actual) {
        // matches must cover the whole string; the actual text is the failure message, so a
        // mismatch shows what was drawn.
        assertTrue(actual, actual.matches(regex));
    }

    static View row(RecyclerView rv, int pos) throws Exception {
        // Scrolling and then running the looper for 50 ms lays the row out so its view holder
        // exists; for a row that is off screen findViewHolderForAdapterPosition would otherwise
        // return null.
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void waitRowEndsWith(final RecyclerView rv, final int pos, final String end) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // row is fetched again on every poll, because the adapter rebinds the row after
                // the server answers and the old view may show stale text.
                return text(row(rv, pos)).endsWith(end);
            }
        });
    }

    /** Answers the shelf confirmation dialog. */
    static void confirm(DialogAction which) {
        // The latest dialog must be the shelf question; NEGATIVE is expected to leave the row
        // unchanged, POSITIVE to send the shelf change.
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否进行上下架操作?", d.getContentView().getText().toString());
        d.getActionButton(which).performClick();
    }

    /** Pull-down: what the spinner calls once the user has pulled far enough. */
    static void pullDown(RecyclerView rv) throws Exception {
        // Reads SwipeRefreshLayout's private listener by reflection and calls it directly,
        // skipping the gesture; the RecyclerView's direct parent must be the SwipeRefreshLayout,
        // and the spinner is not started by this call.
        Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(rv.getParent())).onRefresh();
    }

    /** Pull-up: scrolls to the end of the list. */
    static void pullUp(RecyclerView rv) {
        // A scroll far longer than any list brings its last row into view, which is where the list
        // asks for its next page.
        rv.scrollBy(0, 100000);
    }

    static String page(Activity a, int page, int n) throws Exception {
        return text(rows(list(a, page), n));
    }

    static void toTab(Activity a, int page) {
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.groupStl);
        // The tab strip's direct children must be the tabs in page order for the index to pick the
        // right tab.
        assertTrue(tabs.getChildAt(page).performClick());
    }

    static <T extends Activity> T opened(Activity from, Class<T> cls, final String expect) throws Exception {
        // The new screen loads its data by a request answered on a background thread, so the whole
        // window's text is polled until the expected text appears.
        final T a = follow(from, cls);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(a.getWindow().getDecorView()).contains(expect);
            }
        });
        return a;
    }

    /** A request straight to the backend (to set up or read its state). */
    static String call(String method, String json) throws Exception {
        // Posts the JSON to the shop_pass endpoint with the method in the query, as the app does;
        // setDoOutput makes HttpURLConnection send a POST, and the whole reply body is returned.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl()
                + "/service/teabubble/shop_pass?methods=" + method).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        String s = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return s;
    }

    static String detail(String id) throws Exception {
        // Seller 1 is the seeded seller; the tests read activityStatus from this reply, expecting
        // "2" after taking an item off the shelf and "1" after putting it back.
        return call("getActivityInfo", "{\"sellerId\":\"1\",\"activityId\":\"" + id + "\"}");
    }

    // ---- group-buys ----

    @Test
    public void myGroupBuys() throws Exception {
        MainActivity main = login();
        click(main, R.id.myGroup);
        MyGroupActivity g = follow(main, MyGroupActivity.class);
        // The running page holds the two seeded running group-buys, read below by position.
        RecyclerView running = rows(list(g, 0), 2);
        // 101 is off the shelf, 100 on it
        match("\\|凤凰单丛 蜜兰香\\|拼团价:￥128\\|已售:0份\\|剩余时间:(4天23小时5\\d分|5天0小时0分)\\|\\(还差5份\\)\\|已下架\\|分享\\|订单\\|上架\\|", text(row(running, 0)));
        match("\\|明前龙井 250g 拼团\\|拼团价:￥98\\|已售:3份\\|剩余时间:(2天23小时5\\d分|3天0小时0分)\\|\\(还差7份\\)\\|分享\\|订单\\|下架\\|", text(row(running, 1)));

        // childId 0 taps the row itself, which opens the detail; the wait text appears only once
        // the detail's data has arrived.
        tap(running, 1, 0);
        MyGroupDetailActivity d = opened(g, MyGroupDetailActivity.class, "还差7份");
        match(".*\\|已售:\\|3份\\|剩余时间:\\|(2天23小时5\\d分|3天0小时0分)\\|.*", text(d.getWindow().getDecorView()));
        assertTrue(text(d.getWindow().getDecorView()).contains("|商品原价|￥168|拼团价|￥98|参团数量|10|"));
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.rv_image)).getAdapter().getItemCount());

        // take 100 off the shelf; cancelling first changes nothing
        tap(running, 1, R.id.rl_sold);
        // The negative answer must send nothing, so the second tap brings up the same question and
        // only the positive answer changes the row.
        confirm(DialogAction.NEGATIVE);
        tap(running, 1, R.id.rl_sold);
        confirm(DialogAction.POSITIVE);
        waitRowEndsWith(running, 1, "|已下架|分享|订单|上架|");
        // The backend's own record is checked too, so a row changed only on screen would fail.
        assertTrue(detail("100").contains("\"activityStatus\":\"2\""));
        tap(running, 1, R.id.rl_sold);
        confirm(DialogAction.POSITIVE);
        // Putting it back is checked in one wait over both the server state and the row, since
        // either may lag the other.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return detail("100").contains("\"activityStatus\":\"1\"") && text(row(running, 1)).endsWith("|分享|订单|下架|");
            }
        });

        tap(running, 1, R.id.rl_order);
        MyOrderListActivity orders = follow(g, MyOrderListActivity.class);
        // Group 100 has three orders; the first must be a completed one.
        RecyclerView ol = rows((RecyclerView) orders.findViewById(R.id.rv), 3);
        assertTrue(text(row(ol, 0)).contains("|交易完成|收货人:张伟|"));

        // succeeded: the time the group took (created 3 days ago, full today)
        toTab(g, 1);
        // page waits for the succeeded page's single row after the tab switch; that page's
        // fragment is created only when the tab is shown.
        String done = page(g, 1, 1);
        match("\\|正山小种 红茶礼盒\\|拼团价:￥158\\|已售:3份\\|拼团耗时:(2天23小时\\d+分|3天0小时0分)\\|订单\\|", done);
        tap(list(g, 1), 0, 0);
        d = opened(g, MyGroupDetailActivity.class, "拼团耗时");
        match(".*\\|拼团耗时:\\|(2天23小时\\d+分|3天0小时0分)\\|.*", text(d.getWindow().getDecorView()));
        // On a succeeded or failed row the rl_sold view opens the order list instead of the shelf
        // question.
        tap(list(g, 1), 0, R.id.rl_sold);
        rows((RecyclerView) follow(g, MyOrderListActivity.class).findViewById(R.id.rv), 3);

        // failed
        toTab(g, 2);
        // A failed row shows an end time instead of a remaining time, so only the part up to that
        // label is compared.
        assertTrue(page(g, 2, 1).startsWith("|安吉白茶 试饮装|拼团价:￥58|已售:2份|结束时间:"));
        tap(list(g, 2), 0, 0);
        opened(g, MyGroupDetailActivity.class, "拼团失败");
        tap(list(g, 2), 0, R.id.rl_sold);
        ol = rows((RecyclerView) follow(g, MyOrderListActivity.class).findViewById(R.id.rv), 2);
        assertTrue(text(row(ol, 0)).contains("|拼团失败|"));
    }

    @Test
    public void groupListPagesAndRefreshes() throws Exception {
        // Twenty-one added group-buys plus the two seeded running ones make 23: the first page
        // holds 20 and one pull-up adds the last 3.
        for (int i = 0; i < 21; i++) {
            call("addTeaPin", "{\"sellerId\":\"1\",\"activityName\":\"新团" + i + "\",\"activityImgUrl\":\"x.jpg\","
                    + "\"price\":\"10\",\"marketPrice\":\"20\",\"stock\":5,\"endTime\":\"2099-01-01 00:00:00\"}");
        }
        login();
        ActivityController<MyGroupActivity> c = Robolectric.buildActivity(MyGroupActivity.class).setup();
        RecyclerView rv = rows(list(c.get(), 0), 20);
        // The last one added, 新团20, must be the first row.
        assertTrue(text(row(rv, 0)).startsWith("|新团20|"));
        pullUp(rv);
        rows(rv, 23);
        pullUp(rv);
        // A second pull-up at the end must load nothing; 300 ms gives any extra request time to
        // arrive before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertEquals(23, rv.getAdapter().getItemCount());

        // a change on the server shows after a pull-down, from the first page again
        call("setStatus", "{\"sellerId\":\"1\",\"activityId\":\"101\",\"status\":1}");
        // Pull-down reloads from the first page, so the count falls back to 20; after paging, row
        // 21 is group 101 again, now showing the take-down button because it is back on the shelf.
        pullDown(rv);
        rows(rv, 20);
        pullUp(rv);
        rows(rv, 23);
        assertTrue(text(row(rv, 21)).startsWith("|凤凰单丛 蜜兰香|") && text(row(rv, 21)).endsWith("|下架|"));

        // the page's view is re-created after the user went two tabs away: first page again
        ViewPager vp = (ViewPager) c.get().findViewById(R.id.groupVp);
        // Moving two pages away without animation and back builds page 0 anew, so list must be
        // called again: the old rv belongs to the destroyed view.
        vp.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        vp.setCurrentItem(0, false);
        rv = rows(list(c.get(), 0), 20);
        assertTrue(text(row(rv, 0)).startsWith("|新团20|"));
    }

    // ---- tea samples ----

    @Test
    public void myTeaGiveaways() throws Exception {
        MainActivity main = login();
        click(main, R.id.mySend);
        // Built from the intent the main screen started, so the giveaway screen gets the same
        // extras it would get from a real tap.
        ActivityController<MyTeaSendActivity> c = Robolectric.buildActivity(MyTeaSendActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        MyTeaSendActivity t = c.get();
        RecyclerView running = rows(list(t, 0), 1);
        // Four sign-ups against a stock of 20 leave the 16 shown in brackets; the detail shows the
        // stock of 20.
        match("\\|新茶免费试喝 铁观音\\|报名人数:4\\|剩余时间:(6天23小时5\\d分|7天0小时0分)\\|.*\\(剩余:16份\\)\\|分享\\|订单\\|下架\\|", text(row(running, 0)));
        tap(running, 0, 0);
        MyTeaSendDetailActivity d = opened(t, MyTeaSendDetailActivity.class, "报名人数:4");
        match(".*\\|库存人数:20\\|剩余时间:\\|(6天23小时5\\d分|7天0小时0分)\\|.*", text(d.getWindow().getDecorView()));
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.rv_image)).getAdapter().getItemCount());

        tap(running, 0, R.id.rl_order);
        // The order button of a giveaway lists its four sign-ups as orders.
        RecyclerView signUps = rows((RecyclerView) follow(t, MyOrderListActivity.class).findViewById(R.id.rv), 4);
        assertTrue(text(row(signUps, 0)).contains("|报名成功|收货人:张伟|"));

        tap(running, 0, R.id.rl_sold);
        confirm(DialogAction.POSITIVE);
        waitRowEndsWith(running, 0, "|已下架|分享|订单|上架|");
        // The running giveaway is activity 104, and its shelf change is checked on the server as
        // with group-buys.
        assertTrue(detail("104").contains("\"activityStatus\":\"2\""));

        toTab(t, 1);
        assertTrue(page(t, 1, 1).startsWith("|普洱小沱茶 免费领|报名人数:10|结束时间:"));
        tap(list(t, 1), 0, 0);
        opened(t, MyTeaSendDetailActivity.class, "报名人数:10");
        // On the ended tab rl_sold opens the sign-up list; ten rows match the ten sign-ups the row
        // shows.
        tap(list(t, 1), 0, R.id.rl_sold);
        rows((RecyclerView) follow(t, MyOrderListActivity.class).findViewById(R.id.rv), 10);
    }

    // ---- auctions ----

    @Test
    public void myAuctionsRunning() throws Exception {
        MainActivity main = login();
        click(main, R.id.myAuction);
        MyAuctionActivity a = follow(main, MyAuctionActivity.class);
        RecyclerView running = rows(list(a, 0), 2);
        // The auction without bids shows 暂无出价 instead of a current price; the other shows round 3,
        // matching its three bids.
        match("\\|大红袍 母树后代 50g\\|剩余时间:(11小时5\\d分|12小时0分)\\|起拍价:￥500\\|暂无出价\\|分享\\|出价记录\\|下架\\|", text(row(running, 0)));
        match("\\|2008年老班章 357g\\|剩余时间:(5小时5\\d分|6小时0分)\\|起拍价:￥100\\|当前价:￥180\\|\\(第3轮\\)\\|分享\\|出价记录\\|下架\\|", text(row(running, 1)));

        // With no bids the record button only toasts; a null next started activity shows no screen
        // was opened.
        tap(running, 0, R.id.rl_order);
        assertEquals("暂无出价记录", toast());
        assertNull(shadowOf(a).getNextStartedActivity());

        tap(running, 1, 0);
        MyAuctionDetailActivity d = opened(a, MyAuctionDetailActivity.class, "￥180");
        match(".*\\|当前价:\\|￥180\\|出价次数:\\|3次\\|剩余时间:\\|(5小时5\\d分|6小时0分)\\|.*", text(d.getWindow().getDecorView()));

        // bid record: highest first, marked; pull-up adds nothing more; phone a bidder
        tap(running, 1, R.id.rl_order);
        AuctionRecordActivity rec = follow(a, AuctionRecordActivity.class);
        // Four items: a header with the state and round count, then the three bids highest first,
        // of which only the first is marked highest.
        RecyclerView bids = rows((RecyclerView) rec.findViewById(R.id.rv), 4);
        assertEquals("|拍卖进行中|(共3轮出价)|", text(row(bids, 0)));
        match("\\|老白茶\\|王强\\|13911110003\\|\\d\\d-\\d\\d \\d\\d:\\d\\d\\|180\\|最高价\\|", text(row(bids, 1)));
        assertFalse(text(row(bids, 2)).contains("最高价"));
        // All three bids fit on the first page, so a pull-up must leave the count at four.
        pullUp(bids);
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        rows(bids, 4);
        // Position 2 is the second bid, so its phone view must dial that bidder's number.
        tap(bids, 2, R.id.tv_phone);
        Intent dial = shadowOf(rec).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13911110002", dial.getData().toString());

        // off the shelf (auction id sent as activityId)
        tap(running, 1, R.id.rl_sold);
        confirm(DialogAction.POSITIVE);
        waitRowEndsWith(running, 1, "|已下架|分享|出价记录|上架|");
        // The auction list is read back and must show status 2 for auction 106, which proves the
        // shelf call reached the server under that id.
        assertTrue(call("getAuctionList", "{\"sellerId\":\"1\",\"beginId\":0,\"count\":\"20\",\"status\":1}")
                .matches(".*\"auctionId\":\"106\".*\"activityStatus\":\"2\".*"));
    }

    @Test
    public void myAuctionsEnded() throws Exception {
        MainActivity main = login();
        click(main, R.id.myAuction);
        ActivityController<MyAuctionActivity> c = Robolectric.buildActivity(MyAuctionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        MyAuctionActivity a = c.get();
        toTab(a, 1);
        RecyclerView ended = rows(list(a, 1), 3);
        // Ended rows differ by payment: the unpaid one keeps its share button and has no order
        // button, the paid ones show an order button.
        match("\\|手工紫砂壶 配茶叶\\|结束时间:.*\\|结拍价:￥330\\|竞拍者:品茗人\\|待付款\\|分享\\|出价记录\\|", text(row(ended, 0)));
        match("\\|宋聘号 仿古茶饼\\|结束时间:.*\\|结拍价:￥320\\|竞拍者:山间明月\\|已付款\\|出价记录\\|订单\\|", text(row(ended, 1)));
        match("\\|白毫银针 2015 老白茶\\|.*\\|结拍价:￥450\\|竞拍者:茶香满屋\\|已付款\\|出价记录\\|订单\\|", text(row(ended, 2)));

        tap(ended, 0, 0);
        // The bracketed state in the detail follows the payment state of the row tapped.
        opened(a, MyAuctionDetailActivity.class, "(待付款)");
        tap(ended, 0, R.id.rl_sold);
        AuctionRecordActivity rec = follow(a, AuctionRecordActivity.class);
        // The unpaid auction's record has one bid, so the header plus one row make two items.
        assertEquals("|拍卖已结束|(共1轮出价)|", text(row(rows((RecyclerView) rec.findViewById(R.id.rv), 2), 0)));

        tap(ended, 1, 0);
        MyAuctionDetailActivity d = opened(a, MyAuctionDetailActivity.class, "(茶商通-付款)");
        assertTrue(text(d.getWindow().getDecorView()).contains("|结拍价:|￥320|出价次数:|2次|竞拍成功:|山间明月|"));
        tap(ended, 1, R.id.rl_order);
        rows((RecyclerView) follow(a, AuctionRecordActivity.class).findViewById(R.id.rv), 3);
        tap(ended, 1, R.id.rl_sold);
        MyOrderListActivity orders = follow(a, MyOrderListActivity.class);
        assertTrue(text(row(rows((RecyclerView) orders.findViewById(R.id.rv), 1), 0)).contains("|交易完成|收货人:陈静|"));

        // paid offline: no online order to open
        tap(ended, 2, R.id.rl_sold);
        // An auction paid offline has no order, so its order view only toasts and starts no
        // screen.
        assertEquals("本活动通过线下付款，没有生成线上订单。", toast());
        assertNull(shadowOf(a).getNextStartedActivity());

        toTab(a, 2);
        // A failed auction shows 流拍 for both the final price and the bidder.
        match("\\|冰岛古树 生茶 200g\\|结束时间:.*\\|结拍价:流拍\\|竞拍者:流拍\\|拍卖失败\\|", page(a, 2, 1));
        tap(list(a, 2), 0, 0);
        d = opened(a, MyAuctionDetailActivity.class, "已流拍");
        assertTrue(text(d.getWindow().getDecorView()).contains("|暂无出价|出价次数:|0次|拍卖状态:|已流拍|"));
    }

    // ---- all three lists ----

    /** Each list screen, the address of its list and the rows on its first page. */
    private static final Object[][] LISTS = {{MyGroupActivity.class, "GROUP_LIST", 2},
            {MyTeaSendActivity.class, "TEA_LIST", 1}, {MyAuctionActivity.class, "AUCTION_LIST", 2}};

    @Test
    @SuppressWarnings("unchecked")
    public void listsKeepTheirTabWhenRecreated() throws Exception {
        login();
        for (Object[] l : LISTS) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) l[0]).setup();
            // the same rows, drawn the same way (the remaining time may have moved on a minute)
            String first = page(c.get(), 0, (Integer) l[2]).replaceAll("剩余时间:[^|]*", "");
            // recreate goes through destroy and restore, so page reads the list of the new
            // activity and waits again for the same row count before comparing.
            c.recreate();
            assertEquals(first, page(c.get(), 0, (Integer) l[2]).replaceAll("剩余时间:[^|]*", ""));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void failedRefreshClearsRowsAndStopsTheSpinner() throws Exception {
        login();
        for (Object[] l : LISTS) {
            // Each list screen is opened and waited on, then put through failRefresh with the
            // NetAddress field holding its list address.
            failRefresh(rows(list(open((Class<? extends Activity>) l[0]), 0), (Integer) l[2]), (String) l[1]);
        }
        // The bid record is opened directly with the extras it reads, for auction 106 with three
        // bids, which gives four items.
        Intent bids = new Intent(RuntimeEnvironment.getApplication(), AuctionRecordActivity.class);
        bids.putExtra("activityId", "106");
        bids.putExtra("count", "3");
        bids.putExtra("status", 1);
        failRefresh(rows((RecyclerView) open(AuctionRecordActivity.class, bids).findViewById(R.id.rv), 4), "BID_LIST");
    }

    /**
     * A pull-down whose request is not answered for a while and then fails, then one answered with
     * a code other than GOOD.
     */
    static void failRefresh(RecyclerView rv, String address) throws Exception {
        final SwipeRefreshLayout sf = (SwipeRefreshLayout) rv.getParent();
        // The address is a public static field read and replaced by reflection; the saved value is
        // put back in finally so later tests reach the real backend.
        Field f = NetAddress.class.getField(address);
        String url = (String) f.get(null);
        // A loopback socket with a backlog of 1 that is never accepted on: the request connects
        // but gets no reply until the socket is closed, at which point it fails.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        try {
            f.set(null, "http://127.0.0.1:" + silent.getLocalPort() + "/");
            ShadowToast.reset();
            // The spinner is started by hand, because pullDown calls the listener without the
            // gesture that would start it.
            sf.setRefreshing(true);
            pullDown(rv);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // before any answer the old rows are gone: only the empty view or the header is left
            assertEquals(1, rv.getChildCount());
            // Closing the socket makes the pending request fail, which must toast and then stop
            // the spinner.
            silent.close();
            toast();
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            assertFalse(sf.isRefreshing());
            // The real backend with an unknown method does answer, but not with success, and that
            // too must stop the spinner.
            f.set(null, NetAddress.HEAD_URL + "?methods=nosuch");
            sf.setRefreshing(true);
            pullDown(rv);
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !sf.isRefreshing();
                }
            });
        } finally {
            // Closing a ServerSocket again has no effect, and this covers a failure thrown before
            // the first close.
            silent.close();
            f.set(null, url);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void shareWhenTheImageFails() throws Exception {
        String end = "\"endTime\":\"2099-01-01 00:00:00\"}";
        // One new item of each kind with the image path x.jpg; each becomes row 0, so every list
        // holds one row more than in LISTS.
        call("addTeaPin", "{\"sellerId\":\"1\",\"activityName\":\"无图\",\"activityImgUrl\":\"x.jpg\",\"price\":\"10\","
                + "\"marketPrice\":\"20\",\"stock\":5," + end);
        call("doAddTeaSamples", "{\"sellerId\":\"1\",\"activityName\":\"无图\",\"activityImgUrl\":\"x.jpg\",\"price\":\"10\",\"stock\":5," + end);
        call("addAuction", "{\"sellerId\":\"1\",\"auctionName\":\"无图\",\"auctionImg\":\"x.jpg\",\"reservePrice\":\"10\"," + end);
        login();
        for (Object[] l : LISTS) {
            RecyclerView rv = rows(list(open((Class<? extends Activity>) l[0]), 0), (Integer) l[2] + 1);
            // The dialog shown before the tap is kept so the wait can tell when a new dialog has
            // appeared.
            final Dialog old = ShadowDialog.getLatestDialog();
            tap(rv, 0, R.id.rl_share);
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() != old;
                }
            });
            // shown without a picture, on the UI thread like any other dialog
            View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The looper of the decor's handler must be the main looper, which holds only when the
            // dialog was attached on the UI thread.
            assertTrue("dialog not on the UI thread", decor.isAttachedToWindow() && decor.getHandler().getLooper() == Looper.getMainLooper());
        }
    }
}
