/*
 * Runs the main screen: a bottom bar with two tabs that show a home or a mine fragment inside
 * R.id.content, and a publish button that raises a bottom sheet with three entries. switchTabs
 * greys every tab, hides whichever tab fragments exist, and then shows or lazily adds the chosen
 * one, all in one transaction. The index field remembers the last tab picked, so dismissing the
 * sheet can restore it. Each sheet entry opens its screen only when a stored QR code is present;
 * otherwise a dialog offers the upload screen. Back must be pressed twice within three seconds to
 * leave.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.fragment.HomeFragment;
import com.evtaria.chashangtong.fragment.MineFragment;
import com.evtaria.chashangtong.utils.IntentUtils;
import com.evtaria.chashangtong.utils.SpUtils;
import com.evtaria.chashangtong.view.bottomsheet.BottomSheetLayout;

public class MainActivity extends BaseActivity {
    @Bind(R.id.tv_home)
    TextView tvHome;
    @Bind(R.id.ll_home)
    LinearLayout llHome;
    @Bind(R.id.ll_publish)
    LinearLayout llPublish;
    @Bind(R.id.tv_mine)
    TextView tvMine;
    @Bind(R.id.ll_mine)
    LinearLayout llMine;
    @Bind(R.id.iv_publish)
    ImageView ivPublish;
    @Bind(R.id.iv_hometab)
    ImageView ivHometab;
    @Bind(R.id.iv_mytab)
    ImageView ivMytab;
    @Bind(R.id.bottomsheet)
    BottomSheetLayout bottomsheet;

    private FragmentManager manager;
    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    /**
     * Holds the time in ms of the last back press that only showed the hint. It starts at 0, so
     * the first press is always far outside the 3000 ms window.
     */
    private long lastBackTime;
    /**
     * Inflated once in setSheetView and reused each time publish shows the sheet.
     */
    private View sheetView;
    private ImageView iv_dismiss;
    private RelativeLayout group;
    private RelativeLayout teaSend;
    private RelativeLayout auction;

    /**
     * Holds the last tab the user chose: 0 for home, 2 for mine. Publish never changes it. It
     * starts at 2 to match the tab onCreate opens, and it is what the dismiss button passes back
     * to switchTabs.
     */
    private int index = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes after super.onCreate and before setSheetView and setOnClick, which both
        // read the bound bar views and bottomsheet.
        ButterKnife.bind(this);
        manager = getSupportFragmentManager();
        // After a recreation the manager has restored the tabs already added; take them back so
        // they are shown and hidden instead of added a second time.
        homeFragment = (HomeFragment) manager.findFragmentByTag("home");
        mineFragment = (MineFragment) manager.findFragmentByTag("mine");
        // Must run before setOnClick, which attaches listeners to iv_dismiss and the three sheet
        // rows; these are null until this method fills them.
        setSheetView();
        setOnClick();
        // Opens the mine tab first, in line with index starting at 2.
        switchTabs(2);
    }

    private void setSheetView() {
        // bottomsheet is passed only so the inflated views get fitting layout params. attachToRoot
        // is false, so the sheet view joins the hierarchy only when showWithSheetView is called.
        sheetView = LayoutInflater.from(this).inflate(R.layout.publish_sheet, bottomsheet, false);
        iv_dismiss = (ImageView) sheetView.findViewById(R.id.dismiss_sheet);

        group = (RelativeLayout) sheetView.findViewById(R.id.rl_group);
        teaSend = (RelativeLayout) sheetView.findViewById(R.id.rl_tea);
        auction = (RelativeLayout) sheetView.findViewById(R.id.rl_auction);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private void setOnClick() {
        // One listener serves the bar and the sheet rows, dispatching on the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_home:
                        switchTabs(0);
                        index = 0;
                        break;
                    case R.id.ll_publish:
                        // Publish does not call switchTabs, so the current tab stays highlighted
                        // and its fragment stays shown behind the sheet.
                        bottomsheet.showWithSheetView(sheetView);
                        break;
                    case R.id.ll_mine:
                        switchTabs(2);
                        index = 2;
                        break;
                    case R.id.rl_group:
                        openIfZxingSet(GroupDetailActivity.class);
                        break;
                    case R.id.rl_tea:
                        openIfZxingSet(TeaSendActivity.class);
                        break;
                    case R.id.rl_auction:
                        openIfZxingSet(AuctionActivity.class);
                        break;


                    case R.id.dismiss_sheet:
                        // Closing the sheet redraws the tab held in index. For example, after home
                        // was picked (index 0), home is shown again.
                        bottomsheet.dismissSheet();
                        switchTabs(index);
                        break;

                }
            }
        };
        llHome.setOnClickListener(listener);
        llPublish.setOnClickListener(listener);
        llMine.setOnClickListener(listener);
        iv_dismiss.setOnClickListener(listener);
        teaSend.setOnClickListener(listener);
        group.setOnClickListener(listener);
        auction.setOnClickListener(listener);

    }

    /**
     * 判断有没有二唯码
     */
    private void openIfZxingSet(Class<?> cls) {
        // An empty stored value counts as no QR code and leads to the dialog.
        if (!SpUtils.getInstance().getZxing().isEmpty()) {
            IntentUtils.to(this, cls);
        } else {
            new MaterialDialog.Builder(this)
                    .title("操作提示:")
                    .titleColor(getResources().getColor(R.color.black))
                    .content("请先上传您的微信二维码")
                    .contentColor(getResources().getColor(R.color.gray_phone))
                    .positiveText("去上传")
                    .positiveColor(getResources().getColor(R.color.colorBlue))
                    .negativeText("取消")
                    .negativeColor(getResources().getColor(R.color.colorBlue))
                    .backgroundColor(getResources().getColor(R.color.white))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Goes to the upload screen only. The entry the user tapped is not
                            // opened afterwards, so it must be tapped again once a code is stored.
                            IntentUtils.to(MainActivity.this, ZxingActivity.class);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * The parameter shadows the index field. Only 0 and 2 are handled; any other value still
     * commits a transaction that hides both fragments and leaves every tab grey.
     */
    private void switchTabs(int index) {
        resetTabs();
        FragmentTransaction ft = manager.beginTransaction();
        hide(ft);
        switch (index) {
            case 0:
                ivHometab.setImageResource(R.mipmap.hometab);
                tvHome.setTextColor(getResources().getColor(R.color.colorBlue));
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    // The tag matches the lookup in onCreate, so after recreation this fragment is
                    // found and shown instead of added twice.
                    ft.add(R.id.content, homeFragment, "home");
                } else {
                    ft.show(homeFragment);
                }

                break;
            case 2:

                //设置对应的图片，颜色。。。
                ivMytab.setImageResource(R.mipmap.mytab);
                tvMine.setTextColor(getResources().getColor(R.color.colorBlue));
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    ft.add(R.id.content, mineFragment, "mine");
                } else {
                    ft.show(mineFragment);
                }
                break;


        }
        ft.commit();

    }

    /**
     * Puts every tab back to its grey state, so switchTabs only has to colour the chosen one.
     */
    private void resetTabs() {
        ivHometab.setImageResource(R.mipmap.hometab_gray);
        tvHome.setTextColor(getResources().getColor(R.color.grayTab));
        ivPublish.setImageResource(R.mipmap.desctab);
        ivMytab.setImageResource(R.mipmap.mytab_gray);
        tvMine.setTextColor(getResources().getColor(R.color.grayTab));
    }

    /**
     * Hides each fragment already created. The one about to be shown is hidden and then shown in
     * the same transaction. A fragment still null is simply skipped and added later by switchTabs.
     */
    private void hide(FragmentTransaction transaction) {

        if (homeFragment != null)
            transaction.hide(homeFragment);
        if (mineFragment != null)
            transaction.hide(mineFragment);

    }


    @Override
    public void onBackPressed() {
        // For example, a press at 10000 ms shows the hint and stores 10000. A press at 12500 (2500
        // < 3000) exits, while a press at 13500 shows the hint again and restarts the window.
        if (System.currentTimeMillis() - lastBackTime < 3000) {
            super.onBackPressed();
        } else {
            showToast("再次点击退出");
            lastBackTime = System.currentTimeMillis();
        }
    }
}
