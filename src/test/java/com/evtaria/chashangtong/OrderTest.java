/*
 * Robolectric tests for the order screens. They cover the home tab's three-page order pager
 * (group, tea and auction lists), the today's-orders screen, the three order detail screens and
 * the standalone order list. The static helpers find a pager page's RecyclerView, its adapter data
 * and its bound row views, and use reflection to read or change the in-process backend's orders.
 * Any such change must happen before home() or login() opens a screen, because the screen loads
 * its data when it opens. Each test drives the UI through the inherited AppTest helpers and waits
 * for the asynchronous list loads by handing waitUntil a condition on row counts or text.
 */
package com.evtaria.chashangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtaria.chashangtong.activity.AuctionOrderDetailActivity;
import com.evtaria.chashangtong.activity.GroupOrderDetailActivity;
import com.evtaria.chashangtong.activity.MainActivity;
import com.evtaria.chashangtong.activity.MyOrderListActivity;
import com.evtaria.chashangtong.activity.OrderTodayActivity;
import com.evtaria.chashangtong.activity.TeaOrderDetailActivity;
import com.evtaria.chashangtong.adapter.FlycoPagerAdapter;
import com.evtaria.chashangtong.entity.OrderInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import teaserver.Seed;
import teaserver.TeaServer;

/** Orders on the Home tab, today's orders and the three order detail screens. */
public class OrderTest extends AppTest {

    // ---- helpers (also used by WalletTest) ----

    /** The list of page `page` of a pager whose adapter is a FlycoPagerAdapter. */
    static RecyclerView list(ViewPager vp, int page) {
        // Reaches the page's fragment through the FlycoPagerAdapter rather than the pager's child
        // views, so the cast fails for any other adapter type. If that fragment's view has been
        // destroyed, getView() returns null and this throws NullPointerException.
        return (RecyclerView) ((FlycoPagerAdapter) vp.getAdapter()).getItem(page).getView().findViewById(R.id.rv);
    }

    static List<?> rows(RecyclerView rv) {
        // Reads the data list of the BaseQuickAdapter behind the list; the cast fails for any
        // other adapter.
        return ((BaseQuickAdapter<?>) rv.getAdapter()).getData();
    }

    /**
     * Waits for an exact row count, not a minimum, so a list that overshoots n (a second page
     * arriving, say) keeps the condition false.
     */
    static void waitRows(final RecyclerView rv, final int n) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(rv).size() == n;
            }
        });
    }

    /** The bound row view at the position (scrolled into view). */
    static View row(RecyclerView rv, int pos) {
        // findViewByPosition returns null for a position that is not laid out, so the row is
        // scrolled into view first.
        rv.scrollToPosition(pos);
        // Idling the main looper runs the scroll and layout pass before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    static String text(View parent, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if no
        // view with that id exists under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static Object get(Object o, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, so a field declared in a
        // superclass is not found and NoSuchFieldException is thrown.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void set(Object o, String name, Object value) throws Exception {
        // The app only sees the new value if it reads the field after this call, which is why
        // tests change backend fields before opening a screen.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** The backend's orders of one type ("1" group, "2" tea, "3" auction) in seeding order. */
    static List<Object> serverOrders(String type) throws Exception {
        List<Object> list = new ArrayList<Object>();
        // Reads the backend's private orders map by reflection; each order's type field is
        // compared with equals, so a type that is not an equal String never matches.
        for (Object o : ((Map<?, ?>) get(server, "orders")).values()) {
            if (type.equals(get(o, "type"))) {
                list.add(o);
            }
        }
        return list;
    }

    /** Position of the backend order in the list. */
    static int indexOf(RecyclerView rv, Object serverOrder) throws Exception {
        // Matches by order id rather than position, because the app sorts the list under month
        // headers and that order need not match the backend's.
        List<?> data = rows(rv);
        for (int i = 0; i < data.size(); i++) {
            // Each row must be an OrderInfo; a null order id here throws NullPointerException.
            if (((OrderInfo) data.get(i)).getOrderId().equals(get(serverOrder, "id"))) {
                return i;
            }
        }
        throw new AssertionError("order not listed");
    }

    static MainActivity home() throws Exception {
        // Logs in, switches to the home tab, then idles the main looper so the tab switch and its
        // fragment work have run before tests look up the order pager.
        MainActivity main = login();
        click(main, R.id.ll_home);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Returns the same activity, so a call can wrap follow(...) and yield the screen once a field
     * filled from loaded data shows the expected text.
     */
    static <T extends Activity> T waitText(final T a, final int id, final String expected) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searches the whole window's decor view, so the id may be anywhere in the layout.
                return text(a.getWindow().getDecorView(), id).equals(expected);
            }
        });
        return a;
    }

    /** The list of page `page` after a recreation: the pager shows the fragments the manager restored. */
    static RecyclerView restoredList(FragmentActivity a, int pagerId, int page) {
        // Looks the fragment up by the tag format FragmentPagerAdapter gives the fragments it
        // adds. This finds the restored fragment only if the pager's adapter adds its fragments
        // that way.
        return (RecyclerView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + page)
                .getView().findViewById(R.id.rv);
    }

    // ---- tests ----

    @Test
    public void homeTabsListEveryOrderByTypeUnderMonthHeaders() throws Exception {
        // the oldest group order goes two months back
        Calendar c = Calendar.getInstance();
        // The day is set to 10 before subtracting months, so Calendar.add never has to clamp a
        // 31st into a shorter month. Starting from 31 July, for example, this gives 10 May.
        c.set(Calendar.DAY_OF_MONTH, 10);
        c.add(Calendar.MONTH, -2);
        // Formatted as yyyy-MM-dd HH:mm:ss in the default time zone and stored as the backdated
        // order's pay time.
        String old = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(c.getTime());
        set(serverOrders("1").get(6), "payTime", old);

        MainActivity main = home();
        ViewPager vp = (ViewPager) main.findViewById(R.id.orderVp);
        RecyclerView group = list(vp, 0);
        // Eight group orders are expected, the backdated one included.
        waitRows(group, 8);
        assertEquals("本月", text(row(group, 0), R.id.month));
        View first = row(group, indexOf(group, serverOrders("1").get(0)));
        assertEquals("交易完成", text(first, R.id.status));
        assertEquals("收货人:张伟", text(first, R.id.tv_name));
        assertEquals("￥98", text(first, R.id.tv_price));
        // A second row in the same month keeps its header view but makes it INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, row(group, 1).findViewById(R.id.month).getVisibility());
        // The backdated order is listed last, at row 7.
        View last = row(group, 7);
        assertEquals("拼团失败", text(last, R.id.status));
        assertEquals(View.VISIBLE, last.findViewById(R.id.month).getVisibility());
        // Calendar.MONTH is zero-based, so the header shows the month plus one: March gives 2,
        // which is shown as 3.
        assertEquals((c.get(Calendar.MONTH) + 1) + "月", text(last, R.id.month));

        // Switches pages without animation before reading the tea page's list.
        vp.setCurrentItem(1, false);
        RecyclerView tea = list(vp, 1);
        // The 14 tea rows fit within the 20-row page used in the next test, so one load fills this
        // list.
        waitRows(tea, 14);
        assertEquals("报名成功", text(row(tea, 0), R.id.status));

        vp.setCurrentItem(2, false);
        RecyclerView auction = list(vp, 2);
        waitRows(auction, 1);
        assertEquals("交易完成", text(row(auction, 0), R.id.status));
        assertEquals("收货人:陈静", text(row(auction, 0), R.id.tv_name));
    }

    @Test
    public void listsLoadTheNextPageAndStartAgainWhenThePageIsRebuilt() throws Exception {
        // 10 more tea sign-ups: 24 in all, two pages of 20
        Object tea = ((Map<?, ?>) get(server, "activities")).get("104");
        // Seed.teaOrder is private, so it is fetched by reflection with its exact parameter types:
        // server, activity object, int and String.
        Method add = Seed.class.getDeclaredMethod("teaOrder", TeaServer.class, tea.getClass(), int.class, String.class);
        add.setAccessible(true);
        for (int i = 0; i < 10; i++) {
            // The method is static, hence the null receiver. i % 6 cycles the int argument through
            // 0 to 5, and each pay time is (288 - i) hours back: i = 0 gives 12 days ago, i = 9
            // gives 279 hours ago.
            add.invoke(null, server, tea, i % 6, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(System.currentTimeMillis() - (12 * 24 - i) * 3600000L)));
        }
        MainActivity main = home();
        ViewPager vp = (ViewPager) main.findViewById(R.id.orderVp);
        vp.setCurrentItem(1, false);
        RecyclerView rv = list(vp, 1);
        // The first page holds 20 of the 24 orders; scrolling far past the end starts load-more,
        // which must add exactly the remaining 4.
        waitRows(rv, 20);
        rv.scrollBy(0, 100000);
        waitRows(rv, 24);
        // Collecting ids into a set checks that the second page repeats nothing from the first: 24
        // rows must give 24 distinct ids.
        Set<String> ids = new HashSet<String>();
        for (Object o : rows(rv)) {
            ids.add(((OrderInfo) o).getOrderId());
        }
        assertEquals(24, ids.size());

        // load-more past the end of the group list, then the pager drops the page two tabs away
        // and builds it again on return: the first page is listed again
        vp.setCurrentItem(0, false);
        final RecyclerView group = list(vp, 0);
        waitRows(group, 8);
        group.scrollBy(0, 100000);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The private loading flag lives on the list's parent view and is read from the
                // parent's runtime class. Waiting for it to turn false lets the load-more request
                // past the 8 group orders finish before the page is dropped.
                return !(Boolean) get(group.getParent(), "loading");
            }
        });
        vp.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // After a jump two tabs away, page 0's fragment has no view, which shows the pager
        // destroyed that page.
        assertEquals(null, ((FlycoPagerAdapter) vp.getAdapter()).getItem(0).getView());
        vp.setCurrentItem(0, false);
        // The list is looked up again because the old RecyclerView belonged to the destroyed view.
        // It must hold exactly 8 rows again, with no second page appended.
        waitRows(list(vp, 0), 8);
    }

    @Test
    public void todayOrdersShowOnlyTodaysOrders() throws Exception {
        MainActivity main = login();
        click(main, R.id.rl_orderToday);
        // The test expects 2 group rows, 2 tea rows and 1 auction row for today.
        OrderTodayActivity today = follow(main, OrderTodayActivity.class);
        ViewPager vp = (ViewPager) today.findViewById(R.id.orderVp);
        waitRows(list(vp, 0), 2);
        assertEquals("本月", text(row(list(vp, 0), 0), R.id.month));
        // Page 1 is read without switching tabs, because the pager keeps the neighbour of the
        // current page built; page 2 needs setCurrentItem first.
        waitRows(list(vp, 1), 2);
        vp.setCurrentItem(2, false);
        waitRows(list(vp, 2), 1);
    }

    @Test
    public void groupOrderDetailShowsTheOrderAndCopiesTheAddress() throws Exception {
        Object order = serverOrders("1").get(0);
        set(order, "payPrice", "294");
        MainActivity main = home();
        RecyclerView rv = list((ViewPager) main.findViewById(R.id.orderVp), 0);
        waitRows(rv, 8);
        int i = indexOf(rv, order);
        tap(rv, i, 0);
        // The tv_weixin field is filled from the loaded order, so waiting on it marks the detail
        // screen as loaded.
        GroupOrderDetailActivity d = waitText(follow(main, GroupOrderDetailActivity.class), R.id.tv_weixin, "清风");
        View v = d.getWindow().getDecorView();
        assertEquals("交易完成", text(v, R.id.title));
        assertEquals("收货号码:13911110001", text(v, R.id.tv_phone));
        assertEquals("收货姓名:张伟", text(v, R.id.tv_name));
        assertEquals("收货地址:杭州市西湖区龙井路1号", text(v, R.id.tv_orderAddress));
        assertEquals("明前龙井 250g 拼团", text(v, R.id.img_name));
        // The order number and pay time are checked against the list row's values rather than
        // fixed strings.
        assertEquals("订单编号:" + ((OrderInfo) rows(rv).get(i)).getOrderNum(), text(v, R.id.tv_orderNum));
        assertEquals("订单类型:拼团", text(v, R.id.tv_orderType));
        assertEquals("付款时间:" + ((OrderInfo) rows(rv).get(i)).getPayTime(), text(v, R.id.tv_payTime));
        // Only the leading "20" of the year is fixed, since the test does not set the order time.
        assertTrue(text(v, R.id.tv_orderTime).startsWith("下单时间:20"));
        assertEquals("付款方式:微信支付", text(v, R.id.tv_payWay));
        assertEquals("￥98", text(v, R.id.single_price));
        assertEquals("购买3份", text(v, R.id.tv_num));
        assertEquals("￥294", text(v, R.id.tv_sum));
        assertEquals("请尽快发货，谢谢", text(v, R.id.tv_tip));
        // ll_error stays GONE for a completed order; the next test checks the VISIBLE case.
        assertEquals(View.GONE, v.findViewById(R.id.ll_error).getVisibility());

        click(d, R.id.tv_copyAddress);
        assertEquals("已复制到剪贴板", toast());
        ClipboardManager cm = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip joins the phone, name and address lines with newlines, in the order shown on
        // screen.
        assertEquals("收货号码:13911110001\n收货姓名:张伟\n收货地址:杭州市西湖区龙井路1号",
                cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void groupOrderDetailTellsOfFailedGroupsStockProblemsAndPickup() throws Exception {
        // Group order 5 gets oversoldStatus "2", the value the list row and the detail screen both
        // show as a stock error.
        Object outOfStock = serverOrders("1").get(5);
        set(outOfStock, "oversoldStatus", "2");
        // three portions at 0.4: 1.2 / 0.4 is 2.9999999999999996 in double
        set(outOfStock, "unitPrice", "0.4");
        set(outOfStock, "payPrice", "1.2");
        MainActivity main = home();
        RecyclerView rv = list((ViewPager) main.findViewById(R.id.orderVp), 0);
        waitRows(rv, 8);
        assertEquals("库存异常", text(row(rv, indexOf(rv, outOfStock)), R.id.status));
        tap(rv, indexOf(rv, outOfStock), 0);
        // Here the error title is the field that signals the detail screen has loaded.
        GroupOrderDetailActivity d = waitText(follow(main, GroupOrderDetailActivity.class), R.id.error_title, "库存异常:");
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_error).getVisibility());
        assertEquals(d.getString(R.string.ordererror), text(d.getWindow().getDecorView(), R.id.tv_error));
        // The screen must show 3 portions, although 1.2 / 0.4 is just under 3 in double, so the
        // count must not come from truncating that quotient.
        assertEquals("购买3份", text(d.getWindow().getDecorView(), R.id.tv_num));

        // a failed group whose buyer picks the tea up
        tap(rv, indexOf(rv, serverOrders("1").get(7)), 0);
        // For this pickup order the phone and name lines switch to contact labels, and the address
        // line names the pickup method instead.
        d = waitText(follow(main, GroupOrderDetailActivity.class), R.id.tv_phone, "联系号码:13911110003");
        View v = d.getWindow().getDecorView();
        assertEquals("拼团失败:", text(v, R.id.error_title));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_error).getVisibility());
        assertEquals(d.getString(R.string.grouperror), text(v, R.id.tv_error));
        assertEquals("联系姓名:王强", text(v, R.id.tv_name));
        assertEquals("收货方式:买家上门自取", text(v, R.id.tv_orderAddress));
    }

    @Test
    public void teaAndAuctionOrderDetails() throws Exception {
        MainActivity main = home();
        ViewPager vp = (ViewPager) main.findViewById(R.id.orderVp);
        vp.setCurrentItem(1, false);
        waitRows(list(vp, 1), 14);
        tap(list(vp, 1), indexOf(list(vp, 1), serverOrders("2").get(0)), 0);
        TeaOrderDetailActivity tea = waitText(follow(main, TeaOrderDetailActivity.class), R.id.tv_weixin, "清风");
        View v = tea.getWindow().getDecorView();
        assertEquals("新茶免费试喝 铁观音", text(v, R.id.img_name));
        assertEquals("订单类型:样品派送", text(v, R.id.tv_orderType));
        // Tea sign-ups need no payment, so the pay-time line shows fixed text instead of a time.
        assertEquals("付款时间:无需付款", text(v, R.id.tv_payTime));
        assertEquals("收货地址:杭州市西湖区龙井路1号", text(v, R.id.tv_orderAddress));
        click(tea, R.id.tv_copyAddress);
        assertEquals("已复制到剪贴板", toast());

        vp.setCurrentItem(2, false);
        waitRows(list(vp, 2), 1);
        // The only auction order is at row 0, so no id lookup is needed.
        tap(list(vp, 2), 0, 0);
        AuctionOrderDetailActivity auction = waitText(follow(main, AuctionOrderDetailActivity.class),
                R.id.tv_weixin, "山间明月");
        v = auction.getWindow().getDecorView();
        assertEquals("宋聘号 仿古茶饼", text(v, R.id.img_name));
        assertEquals("订单类型:拍卖订单", text(v, R.id.tv_orderType));
        // An auction shows its closing price as the unit price, a count of 1, and the same figure
        // as the total.
        assertEquals("结拍价:￥320", text(v, R.id.single_price));
        assertEquals("购买1份", text(v, R.id.tv_num));
        assertEquals("￥320", text(v, R.id.tv_sum));
        assertEquals("收货地址:上海市徐汇区漕溪北路5号", text(v, R.id.tv_orderAddress));
    }

    @Test
    public void refreshesThatFailEmptyTheListStopTheSpinnerAndSaySo() throws Exception {
        MainActivity main = home();
        RecyclerView rv = list((ViewPager) main.findViewById(R.id.orderVp), 0);
        waitRows(rv, 8);
        // Applied to the home group list, with the ORDER_LIST address.
        ManageTest.failRefresh(rv, "ORDER_LIST");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class);
        intent.putExtra("activityId", "100");
        intent.putExtra("type", "group");
        // The same check on the standalone list for activity 100, type group, which starts with 3
        // orders.
        rv = (RecyclerView) open(MyOrderListActivity.class, intent).findViewById(R.id.rv);
        waitRows(rv, 3);
        ManageTest.failRefresh(rv, "ORDER_LIST");
    }

    @Test
    public void todayOrdersKeepTheirKindWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = login();
        click(main, R.id.rl_orderToday);
        // Built through an ActivityController from the intent the main screen started, instead of
        // follow, so the test can call recreate on it.
        ActivityController<OrderTodayActivity> c = Robolectric.buildActivity(OrderTodayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        waitRows(list((ViewPager) c.get().findViewById(R.id.orderVp), 0), 2);
        // recreate rebuilds the activity through its state save and restore; c.get() then returns
        // the new instance.
        c.recreate();
        RecyclerView rv = restoredList(c.get(), R.id.orderVp, 0);
        waitRows(rv, 2);
        tap(rv, 0, 0);
        // Tapping row 0 of the restored first page must open a group detail, which shows the page
        // still lists group orders.
        follow(c.get(), GroupOrderDetailActivity.class);
    }
}
