/*
 * Shows the user's auctions in three tabbed pages, each a MyAuctionFragment, with a back button
 * that finishes the activity. onCreate binds the views and then builds the pages and adapter and
 * attaches the tab strip. Titles and pages pair by list position. onDestroy logs before teardown.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.adapter.FlycoPagerAdapter;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.fragment.MyAuctionFragment;

import java.util.ArrayList;

public class MyAuctionActivity extends BaseActivity {
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.groupStl)
    SlidingTabLayout groupStl;
    @Bind(R.id.groupVp)
    ViewPager groupVp;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Must stay in the same order as the fragments added in setViews, since the adapter pairs them
     * by position.
     */
    private String[] titles = {"进行中", "已结束", "已流拍"};
    private FlycoPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_auction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setViews();
    }

    private void setViews() {

        // The page at position i gets the argument i + 1. The list is filled once per onCreate,
        // giving three pages.
        fragments.add(MyAuctionFragment.getInstance(1));
        fragments.add(MyAuctionFragment.getInstance(2));
        fragments.add(MyAuctionFragment.getInstance(3));
        adapter = new FlycoPagerAdapter(getSupportFragmentManager(), titles, fragments);
        groupVp.setAdapter(adapter);
        // Only the pager is passed here, so the tab labels come from the pager's adapter, which
        // was built with titles on the line above. The adapter must be set first.
        groupStl.setViewPager(groupVp);
        title.setText("我的拍卖");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Logs under the class name just before the base teardown runs.
        Log.i("MyAuctionActivity", "destroy");
        super.onDestroy();
    }
}
