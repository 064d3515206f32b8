/*
 * Builds the event screen: a search box, an add icon and a TabLayout bound to a ViewPager that
 * holds three child pages. onCreateView inflates the layout, init looks up the views and attaches
 * this fragment as click listener, and initView then builds parallel title and page lists, hands
 * them to MyPagerAdapter and links the tabs to the pager. Taps on the search box or the add icon
 * each open a separate activity.
 */
package com.lorvotra.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvotra.Activity.EventPublishingActivity;
import com.lorvotra.Activity.SeachActivity;
import com.lorvotra.BeasFragment;
import com.lorvotra.Fragment.CampaignFragment.Cfragment_Buytickets;
import com.lorvotra.Fragment.CampaignFragment.Cfragment_achievement;
import com.lorvotra.Fragment.CampaignFragment.Cfragment_signup;
import com.lorvotra.MyPagerAdapter;
import com.lorvotra.R;
import com.lorvotra.Utis.SetIndicatorWidth;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事：报名/购票/成绩 三个页卡
 */
public class fragment_rbCampaign extends BeasFragment implements View.OnClickListener {
    /**
     * Root view from onCreateView; init looks up every child view through it.
     */
    View inflate;
    private TabLayout tablayout;
    private ViewPager tyviewpager;
    private List<String> tablist;
    private List<BeasFragment> fragments;
    EditText editserach;
    ImageView image_add;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_rbcampaign_layout, container, false);
        // init must run before initView, because initView uses tablayout and tyviewpager, which
        // stay null until init finds them.
        init();
        initView();
        return inflate;
    }

    private void init() {
        editserach = inflate.findViewById(R.id.editserach);
        image_add = inflate.findViewById(R.id.image_add);
        tablayout = inflate.findViewById(R.id.tablayout);
        tyviewpager = inflate.findViewById(R.id.tyviewpager);
        editserach.setOnClickListener(this);
        image_add.setOnClickListener(this);
    }

    private void initView() {
        // tablist and fragments are parallel lists: MyPagerAdapter indexes both with one position,
        // so page 0 shows Cfragment_signup under the first title.
        tablist = new ArrayList<>();
        tablist.add("报名");
        tablist.add("购票");
        tablist.add("成绩");
        // Fixed mode spreads the three tabs across the full width instead of letting them scroll.
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        // 页卡顺序与标题顺序一致
        fragments = new ArrayList<>();
        fragments.add(new Cfragment_signup());
        fragments.add(new Cfragment_Buytickets());
        fragments.add(new Cfragment_achievement());

        //布局完成后设置下划线宽度
        tablayout.post(new Runnable() {
            @Override
            public void run() {
                // Because the call is posted, it runs after initView has returned, so
                // setupWithViewPager has already created the three tabs by then.
                new SetIndicatorWidth().setIndicatorWidth(tablayout, 40);
            }
        });
        // r7 的 Fragment 没有 getChildFragmentManager，页卡放在 Activity 的 FragmentManager 里
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getFragmentManager(), tablist, fragments);
        // With three pages a limit of 3 keeps every page alive: from any page the others are at
        // most two positions away, so swiping never tears a page down.
        tyviewpager.setOffscreenPageLimit(3);
        tyviewpager.setAdapter(myPagerAdapter);
        // setupWithViewPager removes any existing tabs, rebuilds them from the adapter's page
        // titles and keeps tab selection and swiping in step.
        tablayout.setupWithViewPager(tyviewpager);
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in init send clicks here; any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.editserach://搜索
                startActivity(new Intent(getActivity(), SeachActivity.class));
                break;
            case R.id.image_add://事件发布
                startActivity(new Intent(getActivity(), EventPublishingActivity.class));
                break;
        }
    }
}
