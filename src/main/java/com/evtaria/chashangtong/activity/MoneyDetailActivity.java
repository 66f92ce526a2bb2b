/*
 * Shows a money detail screen with three tabbed pages, each a MoneyDetailFragment. onCreate binds
 * the views and then builds the pages, the pager adapter and the tab strip. Tabs and pages are
 * paired by list position with the titles array, and the back button finishes the activity.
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
import com.evtaria.chashangtong.fragment.MoneyDetailFragment;

import java.util.ArrayList;

public class MoneyDetailActivity extends BaseActivity {
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.moneyStl)
    SlidingTabLayout moneyStl;
    @Bind(R.id.moneyVp)
    ViewPager moneyVp;

    private FlycoPagerAdapter adapter;
    /**
     * The order must match the fragments added in setViews, because the adapter and tab strip pair
     * a title with the page at the same position.
     */
    private String[] titles = {"全部", "收入", "支出"};
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moneydetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setViews();
    }

    private void setViews() {
        // The page at position i gets the argument i + 1. The list is filled only here, once per
        // onCreate, so it always holds exactly three pages.
        fragments.add(MoneyDetailFragment.getInstance(1));
        fragments.add(MoneyDetailFragment.getInstance(2));
        fragments.add(MoneyDetailFragment.getInstance(3));
        adapter = new FlycoPagerAdapter(getSupportFragmentManager(), titles, fragments);
        moneyVp.setAdapter(adapter);
        // Ties the tab strip to the pager, passing the same titles and fragments so tab i selects
        // page i.
        moneyStl.setViewPager(moneyVp, titles, MoneyDetailActivity.this, fragments);
        title.setText("收支明细");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
