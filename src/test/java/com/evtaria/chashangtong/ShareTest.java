/*
 * Checks that sharing to WeChat builds the right request from the success screen after publishing
 * a group and from the first running row of the tea, group and auction list screens. share and
 * shareRow read WXAPIFactory.sendCount, trigger the UI, wait for the count to grow and then return
 * WXAPIFactory.lastReq, so the request they return is the one that tap produced.
 * previewAndTutorials checks which preview URL the success screen loads into its web view for each
 * activity type. It also checks that two tutorial entries open TutorialActivity with the expected
 * title.
 */
package com.evtaria.chashangtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.evtaria.chashangtong.activity.GroupDetailActivity;
import com.evtaria.chashangtong.activity.MyAuctionActivity;
import com.evtaria.chashangtong.activity.MyGroupActivity;
import com.evtaria.chashangtong.activity.MyTeaSendActivity;
import com.evtaria.chashangtong.activity.SendSuccessActivity;
import com.evtaria.chashangtong.activity.TutorialActivity;
import com.evtaria.chashangtong.activity.WebViewActivity;
import com.evtaria.chashangtong.activity.ZxingActivity;
import com.evtaria.chashangtong.http.NetAddress;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ShareTest extends AppTest {
    /**
     * Every expected share URL ends with this member id and phone suffix, which comes after the
     * activity id.
     */
    private static final String USER = "&memberId=1&phoneNum=" + PHONE;

    @Test
    public void shareFromSendSuccess() throws Exception {
        SendSuccessActivity done = PublishTest.publishGroup(login());
        String id = done.getIntent().getStringExtra("activityId");
        // rl_sharef must send to a chat and rl_sharec to the timeline. The page URL is the group
        // share address, then the new activity id, then the user suffix.
        SendMessageToWX.Req req = share(done, R.id.rl_sharef);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(NetAddress.SHARE_URL + id + USER, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("明前普洱", req.message.title);
        assertEquals("春茶 200g", req.message.description);
        // The thumbnail must be non-empty and at most 32 × 1024 = 32768 bytes.
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 32 * 1024);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, share(done, R.id.rl_sharec).scene);
    }

    @Test
    public void shareFromRunningLists() throws Exception {
        login();
        // The first running row must be activity 104 on the tea list, 101 on the group list and
        // 107 on the auction list. Only the tea URL carries "&model=1" before the user suffix.
        SendMessageToWX.Req req = shareRow(MyTeaSendActivity.class, R.id.share_friend);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(NetAddress.SHARE_TEA_URL + "104&model=1" + USER, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("新茶免费试喝 铁观音", req.message.title);
        req = shareRow(MyGroupActivity.class, R.id.share_circle);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(NetAddress.SHARE_URL + "101" + USER, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        req = shareRow(MyAuctionActivity.class, R.id.share_friend);
        assertEquals(NetAddress.SHARE_AUCTION + "107" + USER, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("大红袍 母树后代 50g", req.message.title);
    }

    @Test
    public void previewAndTutorials() throws Exception {
        SendSuccessActivity done = PublishTest.publishGroup(login());
        String id = done.getIntent().getStringExtra("activityId");
        // For the published group the preview page is GROUP_PREVIEW followed by the activity id.
        assertEquals(NetAddress.GROUP_PREVIEW + id, preview(done));
        // Each pair maps a "type" extra to the preview prefix the success screen must choose. Both
        // use id 104, so only the prefix tells them apart.
        String[][] types = {{"tea", NetAddress.TEA_PREVIEW}, {"auction", NetAddress.AUCTION_PREVIEW}};
        for (String[] t : types) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), SendSuccessActivity.class);
            i.putExtra("activityId", "104");
            i.putExtra("type", t[0]);
            assertEquals(t[1] + "104", preview(open(SendSuccessActivity.class, i)));
        }
        // Both tutorial entries start TutorialActivity, whose title must match where it was opened
        // from.
        GroupDetailActivity g = open(GroupDetailActivity.class);
        click(g, R.id.ll_tutorial);
        assertEquals("拼团发布教程", PublishTest.text(follow(g, TutorialActivity.class), R.id.title));
        ZxingActivity z = open(ZxingActivity.class);
        click(z, R.id.btn_weixin);
        assertEquals("获取微信二维码", PublishTest.text(follow(z, TutorialActivity.class), R.id.title));
    }

    /**
     * Taps ll_look, opens the started WebViewActivity and returns the URL its web view last
     * loaded, as the Robolectric shadow records it.
     */
    private static String preview(Activity done) {
        click(done, R.id.ll_look);
        WebViewActivity w = follow(done, WebViewActivity.class);
        return shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static SendMessageToWX.Req share(Activity a, int button) throws Exception {
        // The count is read before the click so that earlier sends in the same test cannot end the
        // wait.
        final int before = WXAPIFactory.sendCount;
        click(a, button);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WXAPIFactory.sendCount > before;
            }
        });
        // After the wait, lastReq holds the request this click sent.
        return (SendMessageToWX.Req) WXAPIFactory.lastReq;
    }

    /** Taps 分享 on the first running row of a list screen and picks a target in the dialog. */
    private static SendMessageToWX.Req shareRow(Class<? extends Activity> cls, int target) throws Exception {
        final Activity my = open(cls);
        // A one-element array lets the anonymous Callable hand the found list back, since a
        // captured local must stay effectively final.
        final RecyclerView[] rv = new RecyclerView[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<View> views = new ArrayList<View>();
                // The whole view tree is searched and no list id is used, so the same code works
                // on all three list screens.
                PublishTest.collect(my.getWindow().getDecorView(), views);
                for (View v : views) {
                    // rows, not the empty view that shows until the list arrives
                    if (v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > 0
                            && ((RecyclerView) v).getChildAt(0).findViewById(R.id.rl_share) != null) {
                        rv[0] = (RecyclerView) v;
                        return true;
                    }
                }
                return false;
            }
        });
        // The current latest dialog is remembered so the wait ends only when tapping rl_share has
        // shown a new one.
        final Dialog old = ShadowDialog.getLatestDialog();
        tap(rv[0], 0, R.id.rl_share);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != old;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(old, dialog);
        final int before = WXAPIFactory.sendCount;
        // target chooses the destination inside the dialog, share_friend or share_circle. The send
        // counter is read first, for the same reason as in share.
        dialog.findViewById(target).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WXAPIFactory.sendCount > before;
            }
        });
        return (SendMessageToWX.Req) WXAPIFactory.lastReq;
    }
}
