/*
 * Shows a three-tab order screen. onCreateView inflates the layout and binds the tab strip and
 * pager, then onActivityCreated fills the pager with three OrderFragment pages and links the tabs
 * to it. onDestroyView releases the bindings. The titles array and the fragments list are handed
 * to the adapter and to the tab strip together, so they must keep the same length and order.
 */
package com.evtaria.chashangtong.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.adapter.FlycoPagerAdapter;
import com.evtaria.chashangtong.base.BaseFragment;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {


    @Bind(R.id.orderStl)
    SlidingTabLayout orderStl;
    @Bind(R.id.orderVp)
    ViewPager orderVp;
    /**
     * Pages in tab order, so the page at index i is labelled by titles[i].
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = new String[]{"拼团订单", "样品订单", "拍卖订单"};
    private FlycoPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setViews();
    }
    /**
     * 设置页面
     */
    private void setViews() {
        // Each page is an OrderFragment with a distinct first argument (1, 2, 3) and the same
        // second argument 0, added in the order of titles.
        fragments.add(OrderFragment.getInstance(1, 0));
        fragments.add(OrderFragment.getInstance(2, 0));
        fragments.add(OrderFragment.getInstance(3, 0));
        // The child fragment manager is used because the pages live inside this fragment, so their
        // lifecycle follows this fragment rather than the activity.
        adapter = new FlycoPagerAdapter(getChildFragmentManager(), titles, fragments);
        orderVp.setAdapter(adapter);
        orderStl.setViewPager(orderVp, titles, mActivity, fragments);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, because the fragment can outlive its view and would
        // otherwise keep the old views.
        ButterKnife.unbind(this);
    }
}
