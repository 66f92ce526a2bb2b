/*
 * Drives the rules screens and the customer-service phone links, starting from the login helpers,
 * and checks each screen's title, the asset page each rules row loads and the dial intent each
 * phone view starts. Each check reads what the tapped screen started last, so every click must be
 * followed by its check before the next click on the same screen.
 */
package com.evtaria.chashangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtaria.chashangtong.activity.LoginActivity;
import com.evtaria.chashangtong.activity.MainActivity;
import com.evtaria.chashangtong.activity.PostDetailActivity;
import com.evtaria.chashangtong.activity.ReliefActivity;
import com.evtaria.chashangtong.activity.ReliefDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

/** Rules pages and phoning customer service. */
public class HelpTest extends AppTest {

    /**
     * The three arrays are read by the same index: row i must open a detail screen titled
     * titles[i] that loads pages[i] from the app assets, and that asset must carry the same title
     * as an h3 heading, so all three must keep the order and length of the four rows.
     */
    @Test
    public void rulesOpenEachItsOwnPage() throws Exception {
        MainActivity main = login();
        click(main, R.id.rl_relief);
        ReliefActivity relief = follow(main, ReliefActivity.class);
        assertEquals("平台规则", ((TextView) relief.findViewById(R.id.title)).getText().toString());
        int[] rows = {R.id.rl_relief1, R.id.rl_relief2, R.id.rl_relief3, R.id.rl_relief4};
        String[] titles = {"平台规范", "商品规范", "命名规范", "删除规范"};
        String[] pages = {"platformStandard.html", "productStandard.html", "nameStandard.html", "deleteStandard.html"};
        for (int i = 0; i < 4; i++) {
            click(relief, rows[i]);
            // follow takes the next started activity off the relief screen, so each row click is
            // matched with exactly the screen it started, not one from an earlier row.
            ReliefDetailActivity d = follow(relief, ReliefDetailActivity.class);
            assertEquals(titles[i], ((TextView) d.findViewById(R.id.title)).getText().toString());
            WebView web = (WebView) d.findViewById(R.id.tv_standard);
            // The WebView shadow records the last URL it was asked to load, which shows the page
            // came from the assets folder and not only that the detail screen opened.
            assertEquals("file:///android_asset/" + pages[i], shadowOf(web).getLastLoadedUrl());
            InputStream in = d.getAssets().open(pages[i]);
            // With the \A delimiter Scanner returns the whole stream as one token, so html is the
            // full file text.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            assertTrue(html.contains("<h3>" + titles[i] + "</h3>"));
        }
    }

    /**
     * Reads the intent the screen started last; it must be a dial action whose tel: URI holds the
     * number exactly as given, so a number with extra text or spacing fails.
     */
    private static void assertDials(Activity from, String number) {
        Intent dial = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getData().toString());
    }

    @Test
    public void customerServiceNumbersOpenTheDialer() throws Exception {
        MainActivity main = login();
        assertEquals("400-555-0100", ((TextView) main.findViewById(R.id.ai)).getText().toString());
        click(main, R.id.rl_mobile);
        assertDials(main, "400-555-0100");

        // The login screen is opened directly, without logging out, since only its phone view is
        // checked.
        LoginActivity login = open(LoginActivity.class);
        assertEquals("555-010-0199", ((TextView) login.findViewById(R.id.mobile)).getText().toString());
        click(login, R.id.mobile);
        assertDials(login, "555-010-0199");

        // The withdrawal detail is opened with its extras set by hand; status "2" must be drawn as
        // a successful withdrawal, and the phone label carries a prefix that the dialled number
        // must not contain.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("status", "2").putExtra("Account", "13800000000").putExtra("cash", "50.00")
                .putExtra("createTime", "2026-01-05 10:00:00").putExtra("flowCode", "TX1");
        PostDetailActivity detail = open(PostDetailActivity.class, intent);
        assertEquals("提现成功", ((TextView) detail.findViewById(R.id.status)).getText().toString());
        assertEquals("客服电话:400-000-0000", ((TextView) detail.findViewById(R.id.phone)).getText().toString());
        click(detail, R.id.phone);
        assertDials(detail, "400-000-0000");
    }
}
