/*
 * Shows the sample-dispatch screen as two swipeable tabs. onCreate binds the views, then setViews
 * builds one MyTeaSendFragment per tab, hands them with the tab titles to a FlycoPagerAdapter on
 * the ViewPager, and links the SlidingTabLayout to that pager.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.adapter.FlycoPagerAdapter;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.fragment.MyTeaSendFragment;

import java.util.ArrayList;

/**
 * [样品派送]
 */
public class MyTeaSendActivity extends BaseActivity
{
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.groupStl)
    SlidingTabLayout groupStl;
    @Bind(R.id.groupVp)
    ViewPager groupVp;
    private FlycoPagerAdapter adapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Titles pair with fragments by index, so both lists must keep the same length and order.
     */
    private String[] titles = {"进行中", "已结束"};

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_myteasend;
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
        // Arguments 1 and 2 pair with titles[0] and titles[1] by position.
        fragments.add(MyTeaSendFragment.getInstance(1));
        fragments.add(MyTeaSendFragment.getInstance(2));
        adapter = new FlycoPagerAdapter(getSupportFragmentManager(), titles, fragments);
        groupVp.setAdapter(adapter);
        // Runs after setAdapter so the tab strip finds the pager already populated.
        groupStl.setViewPager(groupVp);
        title.setText("样品派送");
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
