/*
 * Hosts three news fragments in a ViewPager tied to a TabLayout. The screen also has a back
 * button, a search box that opens the search screen and an add icon that opens event publishing.
 * init finds the views and must run before initView, which fills the titles and fragments and
 * wires up the pager. When the intent extra "xinwen" is non-empty, the screen opens on the second
 * tab.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvotra.BeasFragment;
import com.lorvotra.Fragment.NewsFragment.Nfragment_Masssports;
import com.lorvotra.Fragment.NewsFragment.Nfragment_Notice;
import com.lorvotra.Fragment.NewsFragment.Nfragment_match;
import com.lorvotra.MyPagerAdapter;
import com.lorvotra.R;
import com.lorvotra.Utis.SetIndicatorWidth;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BasActivity {
    private LinearLayout back;
    private TabLayout tablayout;
    private ViewPager viewPager;
    /**
     * Tab titles, matched by index to the fragments list.
     */
    private List<String> titlelist;
    private List<BeasFragment> fragments;
    EditText editserach;
    ImageView image_add;
    String xinwen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        xinwen = getIntent().getStringExtra("xinwen");
        init();
        initView();
    }

    private void initView() {
        titlelist = new ArrayList<>();
        fragments = new ArrayList<>();
        titlelist.add("官方公告");
        titlelist.add("新闻速递");
        titlelist.add("赛事掠影");

        Nfragment_Notice nfragment_notice = new Nfragment_Notice();
        Nfragment_Masssports nfragment_masssports = new Nfragment_Masssports();
        Nfragment_match nfragment_match = new Nfragment_match();
        fragments.add(nfragment_notice);
        fragments.add(nfragment_masssports);
        fragments.add(nfragment_match);

        // Posted so that the indicator width is set on a later pass of the main thread, after
        // setupWithViewPager below has created the tabs.
        tablayout.post(new Runnable() {
            @Override
            public void run() {
                new SetIndicatorWidth().setIndicatorWidth(tablayout, 50);

            }
        });

        FragmentManager manager = getSupportFragmentManager();
        MyPagerAdapter adapter = new MyPagerAdapter(manager, titlelist, fragments);
        viewPager.setAdapter(adapter);
        // There are three pages, so a limit of 4 keeps every page alive instead of recreating
        // fragments on each swipe.
        viewPager.setOffscreenPageLimit(4);//设置显示缓存页面
        tablayout.setupWithViewPager(viewPager);
        image_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewsActivity.this, EventPublishingActivity.class));
            }
        });
        // Any non-empty value selects index 1; the extra's content is not read otherwise.
        if (!TextUtils.isEmpty(xinwen)) {
            viewPager.setCurrentItem(1);//设置新闻速递为初始item
        }
    }

    private void init() {
        editserach = (EditText) findViewById(R.id.editserach);

        back = (LinearLayout) findViewById(R.id.back);
        image_add = (ImageView) findViewById(R.id.image_add);
        tablayout = (TabLayout) findViewById(R.id.tablayout_n);
        viewPager = (ViewPager) findViewById(R.id.viewpager_n);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The search box only navigates to another screen; no typing is done here.
        editserach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewsActivity.this, SeachActivity.class));
            }
        });

    }
}
