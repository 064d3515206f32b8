/*
 * Feeds a ViewPager from two lists supplied by the caller: getItem and getCount read the fragment
 * list, and getPageTitle reads the title list at the same position. Both lists are held by
 * reference, so later changes to them show through here.
 */
package com.lorvotra;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

//ViewPager 的 Fragment 适配器，标题给 TabLayout 用
public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private List<BeasFragment> fragments;

    public MyPagerAdapter(FragmentManager fm, List<String> titles, List<BeasFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance stored in the list each time; no new fragment is created here.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles is indexed with the same position as fragments, so a title list shorter than the
        // fragment list throws IndexOutOfBoundsException here.
        return titles.get(position);
    }
}
