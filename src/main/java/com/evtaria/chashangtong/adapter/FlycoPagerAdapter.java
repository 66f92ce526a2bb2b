/*
 * Supplies a fixed list of fragments and their tab titles to a pager. The page count comes from
 * the fragment list, so titles needs at least as many entries as fragments, or getPageTitle throws
 * for the extra positions.
 */
package com.evtaria.chashangtong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a SlidingTabLayout: page i is fragments[i], titled titles[i].
 */
public class FlycoPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private ArrayList<Fragment> fragments;

    public FlycoPagerAdapter(FragmentManager fm, String[] titles, ArrayList<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
