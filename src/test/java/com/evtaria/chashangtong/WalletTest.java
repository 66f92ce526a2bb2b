/*
 * Exercises the wallet, withdrawal and money-history screens after login, using the list and text
 * helpers from OrderTest. openWallet keeps the wallet's controller in a field, so a test can pause
 * and resume the wallet after withdrawing, which reloads the balance. A withdrawal then shows up
 * first in the all-history tab and in tab 2, where its row opens a withdrawal detail. Income rows
 * open the order detail that matches their type.
 */
package com.evtaria.chashangtong;

import static com.evtaria.chashangtong.OrderTest.list;
import static com.evtaria.chashangtong.OrderTest.restoredList;
import static com.evtaria.chashangtong.OrderTest.row;
import static com.evtaria.chashangtong.OrderTest.rows;
import static com.evtaria.chashangtong.OrderTest.text;
import static com.evtaria.chashangtong.OrderTest.waitRows;
import static com.evtaria.chashangtong.OrderTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evtaria.chashangtong.activity.AuctionOrderDetailActivity;
import com.evtaria.chashangtong.activity.GroupOrderDetailActivity;
import com.evtaria.chashangtong.activity.MainActivity;
import com.evtaria.chashangtong.activity.MoneyDetailActivity;
import com.evtaria.chashangtong.activity.MyWalletActivity;
import com.evtaria.chashangtong.activity.PostDetailActivity;
import com.evtaria.chashangtong.activity.PostMoneyActivity;
import com.evtaria.chashangtong.entity.PaymentesInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** Wallet, withdrawal and the income and expense history. */
public class WalletTest extends AppTest {

    /**
     * Set by openWallet and later used to pause and resume the wallet so it reloads.
     */
    private ActivityController<MyWalletActivity> wallet;

    /** Mine tab → 我的钱包, once the balance is shown. */
    private MyWalletActivity openWallet(MainActivity main) throws Exception {
        // Builds the wallet from the intent the click started, so it gets the same extras;
        // waitText returns only once the loaded balance 1088.00 is shown.
        click(main, R.id.rl_myMoney);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), next.getComponent().getClassName());
        wallet = Robolectric.buildActivity(MyWalletActivity.class, next).setup();
        return waitText(wallet.get(), R.id.tv_myMoney, "1088.00");
    }

    private static void post(PostMoneyActivity pm, String amount) {
        type(pm, R.id.tv_amount, amount);
        // Cleared before each click, so the latest toast belongs to this attempt; with no toast it
        // stays null.
        ShadowToast.reset();
        click(pm, R.id.btn_post);
    }

    @Test
    public void withdrawLowersTheBalanceAndShowsInTheHistory() throws Exception {
        MyWalletActivity w = openWallet(login());
        assertEquals("13800000000", text(w.getWindow().getDecorView(), R.id.account));
        click(w, R.id.btn_post);
        PostMoneyActivity pm = follow(w, PostMoneyActivity.class);
        assertEquals("13800000000", text(pm.getWindow().getDecorView(), R.id.tv_aliNum));
        // The hint quotes the loaded balance as the upper limit.
        assertEquals("本次最高可提现1088.00元", ((EditText) pm.findViewById(R.id.tv_amount)).getHint().toString());
        post(pm, "88.5");
        assertEquals("提现成功", toast());
        assertTrue(pm.isFinishing());

        // back on the wallet: reloaded on resume
        wallet.pause().resume();
        // 1088.00 minus 88.50 gives 999.50.
        waitText(w, R.id.tv_myMoney, "999.50");

        click(w, R.id.rl_detail);
        MoneyDetailActivity md = follow(w, MoneyDetailActivity.class);
        ViewPager vp = (ViewPager) md.findViewById(R.id.moneyVp);
        RecyclerView all = list(vp, 0);
        // The withdrawal joins the 7 rows the history shows without it, giving 8, newest first.
        waitRows(all, 8);
        View first = row(all, 0);
        assertEquals("本月", text(first, R.id.month));
        assertEquals("今天", text(first, R.id.day));
        assertEquals("-￥88.50", text(first, R.id.num));
        assertEquals("提现到支付宝帐号:13800000000", text(first, R.id.num_detail));
        assertEquals("提现中", text(first, R.id.status));
        PaymentesInfo p = (PaymentesInfo) rows(all).get(0);
        // Characters 11 to 15 of the create time are the hour and minute; a row from today shows
        // these rather than a date.
        assertEquals(p.getCreateTime().substring(11, 16), text(first, R.id.time));

        // Tab 2 holds only this withdrawal, one row; it opens the withdrawal detail.
        vp.setCurrentItem(2, false);
        waitRows(list(vp, 2), 1);
        assertEquals("-￥88.50", text(row(list(vp, 2), 0), R.id.num));
        tap(list(vp, 2), 0, 0);
        PostDetailActivity pd = follow(md, PostDetailActivity.class);
        View v = pd.getWindow().getDecorView();
        assertEquals("提现详情", text(v, R.id.title));
        assertEquals("￥88.50", text(v, R.id.tv_payNum));
        assertEquals("13800000000", text(v, R.id.tv_aliNum));
        assertEquals(p.getFlowCode(), text(v, R.id.tv_orderNum));
        // The flow code of a withdrawal begins with TX.
        assertTrue(p.getFlowCode().startsWith("TX"));
        assertEquals(p.getCreateTime(), text(v, R.id.tv_orderTime));
        assertEquals("提现中", text(v, R.id.status));
    }

    @Test
    public void withdrawalAmountRules() throws Exception {
        MyWalletActivity w = openWallet(login());
        click(w, R.id.btn_post);
        PostMoneyActivity pm = follow(w, PostMoneyActivity.class);
        type(pm, R.id.tv_amount, "12.3456");
        // Extra decimals are cut off, not rounded: 12.3456 becomes 12.34, not 12.35.
        assertEquals("12.34", ((EditText) pm.findViewById(R.id.tv_amount)).getText().toString());
        // One cent over the 1088.00 balance is refused.
        post(pm, "1088.01");
        assertEquals("提现金额超过最大可提现金额", ShadowToast.getTextOfLatestToast());
        post(pm, "0.99");
        assertEquals(" 每次最低提现1元", ShadowToast.getTextOfLatestToast());
        // A lone point counts as below the minimum.
        post(pm, ".");
        assertEquals(" 每次最低提现1元", ShadowToast.getTextOfLatestToast());
        post(pm, "");
        // Empty input shows no toast at all, so the text stays null after the reset in post.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(pm.isFinishing());
        wallet.pause().resume();
        waitText(w, R.id.tv_myMoney, "1088.00");
        // The maximum itself is accepted: 1088.00 passes where 1088.01 failed.
        post(pm, "1088.00");
        assertEquals("提现成功", toast());
    }

    @Test
    public void withdrawBeforeTheWalletReplyIsStored() throws Exception {
        login();
        // Opened directly, without a wallet having loaded the balance first; a 10 withdrawal must
        // still succeed.
        PostMoneyActivity pm = open(PostMoneyActivity.class);
        post(pm, "10");
        assertEquals("提现成功", toast());
    }

    @Test
    public void historyTabsAndIncomeRowsOpenTheirOrders() throws Exception {
        login();
        MoneyDetailActivity md = open(MoneyDetailActivity.class);
        final ViewPager vp = (ViewPager) md.findViewById(R.id.moneyVp);
        final RecyclerView all = list(vp, 0);
        waitRows(all, 7);
        // Tab 1 also has 7 rows, the same count as tab 0.
        waitRows(list(vp, 1), 7);
        // the second row is from today too: its time, not its date
        PaymentesInfo second = (PaymentesInfo) rows(all).get(1);
        assertTrue(second.getCreateTime().startsWith(((PaymentesInfo) rows(all).get(0)).getCreateTime().substring(0, 10)));
        assertEquals(second.getCreateTime().substring(11, 16), text(row(all, 1), R.id.time));
        assertEquals("今天", text(row(all, 1), R.id.day));

        List<?> data = rows(all);
        for (int i = 0; i < data.size(); i++) {
            PaymentesInfo p = (PaymentesInfo) data.get(i);
            // Each row shows + before its cash, so all seven rows are income.
            assertTrue(text(row(all, i), R.id.num).equals("+￥" + p.getCash()));
        }
        // Indexes of the first row of type 1 and the first of type 3; a type missing from the data
        // leaves -1 and the tap below fails.
        int group = -1;
        int auction = -1;
        for (int i = 0; i < data.size(); i++) {
            String type = ((PaymentesInfo) data.get(i)).getType();
            if (group < 0 && type.equals("1")) {
                group = i;
            } else if (auction < 0 && type.equals("3")) {
                auction = i;
            }
        }
        tap(all, group, 0);
        GroupOrderDetailActivity g = follow(md, GroupOrderDetailActivity.class);
        // The row's order id is passed as the activityId extra.
        assertEquals(((PaymentesInfo) data.get(group)).getOrderId(), g.getIntent().getStringExtra("activityId"));
        waitText(g, R.id.tv_orderType, "订单类型:拼团");
        tap(all, auction, 0);
        AuctionOrderDetailActivity a = follow(md, AuctionOrderDetailActivity.class);
        waitText(a, R.id.tv_sum, "￥320");

        // load-more past the end, then the pager drops the page and builds it again
        all.scrollBy(0, 100000);
        // OrderTest.get reads the loading field of the list's parent; the wait ends once the
        // load-more attempt is over.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !(Boolean) OrderTest.get(all.getParent(), "loading");
            }
        });
        // Without smooth scrolling, going to tab 2 and back makes the pager build the first page
        // again, which must reload its 7 rows.
        vp.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        vp.setCurrentItem(0, false);
        waitRows(list(vp, 0), 7);
    }

    @Test
    public void historyRefreshThatFailsEmptiesTheListStopsTheSpinnerAndSaysSo() throws Exception {
        login();
        RecyclerView all = list((ViewPager) open(MoneyDetailActivity.class).findViewById(R.id.moneyVp), 0);
        waitRows(all, 7);
        // The check is shared with ManageTest and keyed by this screen's request name.
        ManageTest.failRefresh(all, "PAY_MENTS_LIST");
    }

    @Test
    public void historyKeepsItsTabsWhenTheScreenIsRecreated() throws Exception {
        login();
        ActivityController<MoneyDetailActivity> c = Robolectric.buildActivity(MoneyDetailActivity.class).setup();
        waitRows(list((ViewPager) c.get().findViewById(R.id.moneyVp), 0), 7);
        // Recreate rebuilds the activity; restoredList finds tab 0's list in the new pager, which
        // must load its 7 rows again.
        c.recreate();
        waitRows(restoredList(c.get(), R.id.moneyVp, 0), 7);
    }
}
