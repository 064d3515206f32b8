/*
 * Shows the user's orders as five swipeable pages under a tab strip. onCreate binds the views and
 * the back button, then initView builds matching lists of tab titles and fragments, gives both to
 * a pager adapter, and links the tab strip to the pager.
 */
package com.lorvotra.Activity.My;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvotra.Activity.BasActivity;
import com.lorvotra.BeasFragment;
import com.lorvotra.Fragment.MyName.Allfragment;
import com.lorvotra.Fragment.MyName.Curriculumfragment;
import com.lorvotra.Fragment.MyName.Myactivityfragment;
import com.lorvotra.Fragment.MyName.Mymatchfragment;
import com.lorvotra.Fragment.MyName.Sellingcardsfragment;
import com.lorvotra.MyPagerAdapter;
import com.lorvotra.R;
import com.lorvotra.Utis.SetIndicatorWidth;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：全部/赛事/活动/课程/售卡
 */
public class MycampaignActivity extends BasActivity {
    private LinearLayout back;
    private TabLayout tablayout;
    private ViewPager viewPager;
    private List<String> tablist;
    /**
     * Page fragments, in the same order as tablist.
     */
    private List<BeasFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycampaign);
        back = (LinearLayout) findViewById(R.id.back);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    // 标题和页卡按下标对应，两个列表顺序要一致
    private void initView() {
        tablist = new ArrayList<>();
        tablist.add("全部");
        tablist.add("赛事");
        tablist.add("活动");
        tablist.add("课程");
        tablist.add("售卡");
        fragments = new ArrayList<>();
        fragments.add(new Allfragment());
        fragments.add(new Mymatchfragment());
        fragments.add(new Myactivityfragment());
        fragments.add(new Curriculumfragment());
        fragments.add(new Sellingcardsfragment());

        // Posted so it runs after the tab strip has been laid out and its tab views exist.
        tablayout.post(new Runnable() {
            @Override
            public void run() {
                new SetIndicatorWidth().setIndicatorWidth(tablayout, 20);
            }
        });
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), tablist, fragments);
        viewPager.setAdapter(adapter);
        // With five pages, no page is more than four away from another, so a limit of 5 keeps
        // every page's fragment alive once created instead of rebuilding it when it is swiped off
        // screen.
        viewPager.setOffscreenPageLimit(5);
        // Called after setAdapter so the tab strip builds its tabs from the adapter's pages, and
        // tabs and pages follow each other in both directions.
        tablayout.setupWithViewPager(viewPager);
    }
}
