/*
 * Shows the splash screen and decides where the app goes next. Each onStart runs an update check.
 * Only when the check reports no update is a jump scheduled 3000 ms later. A logged-in user goes
 * to MainActivity; otherwise the user goes to the guide on first start, or to the login page.
 */
package com.evtaria.chashangtong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.utils.IntentUtils;
import com.evtaria.chashangtong.utils.LoginChecker;
import com.evtaria.chashangtong.utils.ScreenUtils;
import com.evtaria.chashangtong.utils.UpdateHelper;

public class SplashActivity extends BaseActivity {

    @Bind(R.id.iv)
    ImageView iv;
    Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkUpdate();
    }

    /**
     * Leaving the page cancels the pending jump; the next start checks again and schedules a new one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * 跳转到登录页面
     */
    private void toLoginPage() {
        // On first start the guide page takes the place of the login page.
        if (ScreenUtils.isFirstStart(this)) {
            IntentUtils.to(this, GuideActivity.class);//跳转到引导页
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Both branches finish the splash, and so does toHomePage, so Back does not land on it
        // again.
        finish();
    }

    /**
     * 跳转到主页
     */
    private void toHomePage() {
        IntentUtils.to(this, MainActivity.class);
        finish();
    }

    private void checkUpdate() {
        UpdateHelper helper = new UpdateHelper(this);
        // The result comes back through the listener set next. Any other outcome, such as an
        // available update, schedules no jump here.
        helper.checkNeedUpdate();
        helper.setOnNoUpdateListener(new UpdateHelper.OnNoUpdateListener() {
            @Override
            public void onNoUpdate() {
               // A new Handler is made for each no-update callback, and the field keeps the latest
               // one so onStop can clear it.
               handler = new Handler();//没有版本更新，3 秒后，进入主页或登录页
               handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (LoginChecker.isLogined()) {
                            toHomePage();
                        } else {
                            toLoginPage();
                        }
                    }
                },3000);
            }
        });
    }

}
