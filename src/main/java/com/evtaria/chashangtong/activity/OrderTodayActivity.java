/*
 * Shows today's orders in three tabs: setViews creates one OrderFragment per tab, wraps them with
 * the titles in a FlycoPagerAdapter on the ViewPager, and connects the SlidingTabLayout; the back
 * view finishes the activity.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.adapter.FlycoPagerAdapter;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.fragment.OrderFragment;

import java.util.ArrayList;

/**
 * [当日订单]
 */
public class OrderTodayActivity extends BaseActivity
{
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.orderStl)
    SlidingTabLayout orderStl;
    @Bind(R.id.orderVp)
    ViewPager orderVp;

    private FlycoPagerAdapter adapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * titles[i] labels fragments[i], so the two lists must stay the same length.
     */
    private String[] titles = {"拼团订单", "样品订单", "拍卖订单"};

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_ordertoday;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setViews();
    }

    private void setViews()
    {
        // The first argument, 1 to 3, matches the tab position; the second is 1 for all three
        // tabs.
        fragments.add(OrderFragment.getInstance(1,1));
        fragments.add(OrderFragment.getInstance(2,1));
        fragments.add(OrderFragment.getInstance(3,1));
        adapter = new FlycoPagerAdapter(getSupportFragmentManager(), titles, fragments);
        orderVp.setAdapter(adapter);
        // This overload also takes the titles, the activity and the fragments, so the tab strip
        // gets the same titles as the adapter.
        orderStl.setViewPager(orderVp, titles, this, fragments);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
}
