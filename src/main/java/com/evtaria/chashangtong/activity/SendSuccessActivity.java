/*
 * Shows the screen that follows a successful publish. onCreate reads the item's id, title,
 * description, type and image from the intent and builds a share link from the type. The share
 * buttons load the image as a bitmap through a task queue, then send the link, title, description
 * and bitmap to WeChat back on the UI thread. The look button opens a web page for the item. Both
 * the back button and system back open the list screen that matches the type, then close this one.
 * The fields set in onCreate are the shared state that every later handler reads.
 */
package com.evtaria.chashangtong.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.http.NetAddress;
import com.evtaria.chashangtong.http.OkHttpUtil;
import com.evtaria.chashangtong.utils.IntentUtils;
import com.evtaria.chashangtong.utils.ShareUtils;

import java.util.concurrent.ExecutionException;

public class SendSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.rl_sharef)
    RelativeLayout rlSharef;
    @Bind(R.id.rl_sharec)
    RelativeLayout rlSharec;
    @Bind(R.id.ll_look)
    LinearLayout llLook;
    /**
     * Each of these stays null when its extra is missing from the intent.
     */
    private String activityId, name, desc, type, image;
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the listener calls below, because the bound fields are null until bind
        // fills them.
        ButterKnife.bind(this);
        back.setOnClickListener(this);
        rlSharec.setOnClickListener(this);
        rlSharef.setOnClickListener(this);
        llLook.setOnClickListener(this);
        title.setText("发布成功");
        if (getIntent() != null) {
            activityId = getIntent().getStringExtra("activityId");
            name = getIntent().getStringExtra("title");
            desc = getIntent().getStringExtra("desc");
            type = getIntent().getStringExtra("type");
            image = getIntent().getStringExtra("image");
        }
        // Needs the type extra to be present. "tea" builds the tea link with "&model=1" appended,
        // "group" builds the group link, and any other value builds the auction link. For example,
        // type "tea" with id 12 gives SHARE_TEA_URL + "12&model=1".
        if (type.equals("tea"))
            url = NetAddress.SHARE_TEA_URL+activityId+"&model=1";
        else if (type.equals("group"))
            url = NetAddress.SHARE_URL+activityId;
        else
            url = NetAddress.SHARE_AUCTION+activityId;
    }

    /**
     * rl_sharef passes true and rl_sharec passes false; isfriend goes through unchanged as the
     * first argument of toWechat.
     */
    private void sharefriend(final boolean isfriend) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // get() blocks until Glide has a 200×200 centre-cropped bitmap. That is why
                    // this runs inside a queued runnable and not directly in the click handler.
                    final Bitmap bmp = Glide.with(SendSuccessActivity.this)
                            .load(image)
                            .asBitmap()
                            .centerCrop()
                            .into(200, 200)
                            .get();
                    // Showing the dialog and starting the share are UI work, so they are posted
                    // back to the main thread once the bitmap is ready.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog("请稍候");
                            if (isfriend) {
                                ShareUtils.toWechat(true, url, name, desc, bmp, SendSuccessActivity.this);
                            } else {
                                ShareUtils.toWechat(false, url, name, desc, bmp, SendSuccessActivity.this);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    // If the image load is interrupted, nothing is shared and no progress dialog
                    // appears.
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    // A missing or failed image is shared with the app logo, as the lists do.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShareUtils.toWechat(isfriend, url, name, desc, null, SendSuccessActivity.this);
                        }
                    });
                }
            }
        };

        // The runnable is handed to OkHttpUtil's task queue, so the blocking image load happens
        // there and not in onClick.
        OkHttpUtil.getInstance().addTask(runnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_look:
                // The web page receives the same id and type that this screen was started with.
                Bundle bundle = new Bundle();
                bundle.putString("activityId", activityId);
                bundle.putString("type", type);
                IntentUtils.to(this, WebViewActivity.class, bundle);
                break;
            case R.id.rl_sharef:
                sharefriend(true);
                break;
            case R.id.rl_sharec:
                sharefriend(false);
                break;
            case R.id.back:
                // Uses the same type-to-list mapping as onBackPressed: "tea", "group", else
                // auction.
                if (type.equals("tea"))
                    IntentUtils.to(this, MyTeaSendActivity.class);
                else if (type.equals("group"))
                    IntentUtils.to(this, MyGroupActivity.class);
                else
                    IntentUtils.to(this, MyAuctionActivity.class);
                // Closing this screen after opening the list means going back from the list does
                // not return to the success screen.
                finish();
                break;
        }
    }

    /**
     * super is not called, so system back always opens the matching list screen and then finishes,
     * just as the back button does.
     */
    @Override
    public void onBackPressed() {
        if (type.equals("tea"))
            IntentUtils.to(this, MyTeaSendActivity.class);
        else if (type.equals("group"))
            IntentUtils.to(this, MyGroupActivity.class);
        else
            IntentUtils.to(this, MyAuctionActivity.class);
        finish();
    }
}
