/*
 * Shows the user's group buys on three tabs, each a MyGroupFragment created with 1, 2 or 3 and
 * labelled in progress, succeeded or failed. setViews builds the fragment list and gives it, with
 * the titles, to a FlycoPagerAdapter. It then links the tab strip to the pager.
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
import com.evtaria.chashangtong.fragment.MyGroupFragment;

import java.util.ArrayList;

public class MyGroupActivity extends BaseActivity {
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
     * Titles pair with fragments by position, so their count and order must match the three
     * fragments added in setViews.
     */
    private String[] titles = new String[]{"进行中", "已成功", "已失败"};
    private FlycoPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mygroup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setViews();
    }

    private void setViews() {
        fragments.add(MyGroupFragment.getInstance(1));
        fragments.add(MyGroupFragment.getInstance(2));
        fragments.add(MyGroupFragment.getInstance(3));

        adapter = new FlycoPagerAdapter(getSupportFragmentManager(), titles, fragments);
        groupVp.setAdapter(adapter);
        // The tab strip reads its pages and titles from the pager's adapter, so it is attached
        // only after setAdapter.
        groupStl.setViewPager(groupVp);
        title.setText("我的拼团");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGroupActivity.this.finish();
            }
        });
    }
}
